/*
 * Grows and fades in the app button on the child widget layout over four frames, 30 ms apart, by
 * partial updates to one app widget. After the loop it recycles the source bitmap and waits 100
 * ms. It then starts AnimationMyInfoTimeThread with the same widget and over flag.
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

public class AnimationMyInfoIconBtnsThread extends Thread implements Runnable{
    private Context m_context;
    private int m_appWidgetId;
    private boolean m_IsOver;
    private AnimationMyInfoTimeThread MyTimeThread = null;

    public AnimationMyInfoIconBtnsThread(Context context, int nAppWidgetID , boolean IsOver){
        this.m_context = context;
        this.m_appWidgetId = nAppWidgetID;
        m_IsOver = IsOver;
    }

    @Override
    public void run() {
        int nBtnSize = xkMan.GetContext().getResources().getDimensionPixelSize(R.dimen.Img_Sub_Icon_Size);
        Bitmap bmPermitApp = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_app);
        Bitmap bmReSizedPermitApp = null;

        RemoteViews views;

        // As i falls from 4 to 1, the size goes from a quarter to full and the alpha goes 63, 85,
        // 127, 255.
        for(int i =  4 ;i >= 1; i--) {
            views = new RemoteViews(m_context.getPackageName() , R.layout.layout_widget_child);

            int nSize = nBtnSize / i;
            int nAlpha = 255 / i;
            bmReSizedPermitApp = Bitmap.createScaledBitmap(bmPermitApp, nSize, nSize, true);
            views.setViewVisibility(R.id.btn_app, View.VISIBLE);
            views.setImageViewBitmap(R.id.btn_app, bmReSizedPermitApp);
            views.setInt(R.id.btn_app, "setAlpha", nAlpha);

            AppWidgetManager app = AppWidgetManager.getInstance(m_context);
            app.partiallyUpdateAppWidget(m_appWidgetId, views);

            // The scaled copy is recycled right after its frame is sent, and the next frame makes
            // a new one.
            bmReSizedPermitApp.recycle();

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        bmPermitApp.recycle();

        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The time thread starts only after the button reaches full size and the 100 ms pause.
        MyTimeThread = new AnimationMyInfoTimeThread(m_context, m_appWidgetId, m_IsOver);
        MyTimeThread.start();
    }
}
