/*
 * Fades in the child info and status images on the parent widget layout over five frames, using
 * the fixed alpha table. It then sends one update that shows the used time as five digit images,
 * waits 100 ms, and starts AnimationUsedTimeProgressThread. The percent and over flag from the
 * constructor are passed to that thread unchanged. GetUsedTime reads allowed and used time from
 * xkMan.m_MainChild and chooses green or red digit images by comparing them.
 */
package com.zenrarex.skt.widget.Thread;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;

public class AnimationMainIconThread extends  Thread implements Runnable {
    private Context m_context;
    private int m_appWidgetId;
    /**
     * Not used here; it is handed on to the progress thread.
     */
    private int m_nPercent;
    private boolean m_IsOver;
    /**
     * Alpha for each fade frame, read in ascending order so the images go from faint to opaque.
     */
    private final int[] m_arrAlpha = {20, 50, 80, 150, 255};

    public AnimationMainIconThread(Context context, int nAppWidgetID, int nPercent, boolean IsOver){

        this.m_context = context;
        this.m_appWidgetId = nAppWidgetID;
        this.m_nPercent = nPercent;
        this.m_IsOver = IsOver;
    }

    @Override
    public void run() {
        // Decoded once and set on the status image in every frame.
        Bitmap bmStatus = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bg_use_time_p);
        RemoteViews views;

        for (int i = 1; i <= 5; i++) {
            // i runs from 1 to 5, so the index covers the table from 0 to 4.
            int nAlpha = m_arrAlpha[i - 1];

            views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_parent);


            views.setViewVisibility(R.id.iv_childinfo, View.VISIBLE);
            views.setInt(R.id.iv_childinfo, "setAlpha", nAlpha);

            views.setViewVisibility(R.id.iv_status, View.VISIBLE);
            views.setImageViewBitmap(R.id.iv_status, bmStatus);
            views.setInt(R.id.iv_status, "setAlpha", nAlpha);

            AppWidgetManager app = AppWidgetManager.getInstance(m_context);
            app.partiallyUpdateAppWidget(m_appWidgetId, views);

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // A fresh RemoteViews holds only the time digit actions, so the partial update leaves the
        // faded-in images as they are.
        views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_parent);
        views = GetUsedTime(views);

        AppWidgetManager appwidget = AppWidgetManager.getInstance(m_context);
        appwidget.partiallyUpdateAppWidget(m_appWidgetId, views);

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Started only after the time digits are shown and the 100 ms pause, so the progress
        // animation follows them.
        AnimationUsedTimeProgressThread ProgressThread = new AnimationUsedTimeProgressThread( m_context , m_appWidgetId , m_nPercent , m_IsOver);
        ProgressThread.start();

    }

    /**
     * Sets the five used-time image views to hour digits, a colon and minute digits. It returns
     * the same RemoteViews it was given.
     */
    private RemoteViews GetUsedTime(RemoteViews rv)
    {
        int nAllowTime = xkMan.m_MainChild.GetAllowTime();
        int nUsedTime = xkMan.m_MainChild.GetUsedTime();

        rv.setViewVisibility(R.id.layout_usedtime, View.VISIBLE);
        // A negative value means used time is over the allowed time; zero still counts as within
        // it and shows green.
        int nTime     = nAllowTime - nUsedTime;
        // green digits within the allowed time, red once it is exceeded
        if( nTime >=0 )
        {
            // The used time is split as minutes into hours and minutes; for example 125 gives "02"
            // and "05", shown as 0 2 : 0 5. At 100 hours or more the string has three characters
            // and only the first two are shown.
            int nHour   = nUsedTime/60;
            int nMin    = nUsedTime%60;

            String strHour  = String.format("%02d",nHour);
            String strMin   = String.format("%02d",nMin);

            rv.setImageViewResource(R.id.iv_usedtime_1, xkMan.GetTimeImgGreen(strHour.substring(0,1)));
            rv.setImageViewResource(R.id.iv_usedtime_2, xkMan.GetTimeImgGreen(strHour.substring(1,2)));
            rv.setImageViewResource(R.id.iv_usedtime_3, R.drawable.num_g_colon);
            rv.setImageViewResource(R.id.iv_usedtime_4, xkMan.GetTimeImgGreen(strMin.substring(0,1)));
            rv.setImageViewResource(R.id.iv_usedtime_5, xkMan.GetTimeImgGreen(strMin.substring(1,2)));

        }
        else
        {
            // This branch shows the used time, not the overrun, with the same digits as the green
            // branch; only the image set differs.
            int nHour   = nUsedTime/60;
            int nMin    = nUsedTime%60;

            String strHour  = String.format("%02d",nHour);
            String strMin   = String.format("%02d",nMin);

            rv.setImageViewResource(R.id.iv_usedtime_1, xkMan.GetTimeImgRed(strHour.substring(0,1)));
            rv.setImageViewResource(R.id.iv_usedtime_2, xkMan.GetTimeImgRed(strHour.substring(1,2)));
            rv.setImageViewResource(R.id.iv_usedtime_3, R.drawable.num_r_colon);
            rv.setImageViewResource(R.id.iv_usedtime_4, xkMan.GetTimeImgRed(strMin.substring(0,1)));
            rv.setImageViewResource(R.id.iv_usedtime_5, xkMan.GetTimeImgRed(strMin.substring(1,2)));

        }

        return rv;
    }
}
