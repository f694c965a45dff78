/*
 * Fades in the child info image on the child widget layout over five frames, 30 ms apart, by
 * partial updates to one app widget. Once the fade ends it starts AnimationContactIconBtnsThread
 * for the same widget.
 */
package com.zenrarex.skt.widget.Thread;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.R;

public class AnimationMainContactThread extends Thread implements Runnable {
    private Context m_context;
    private int m_appWidgetId;
    private AnimationContactIconBtnsThread BtnThread = null;
    private final int[] m_arrAlpha = {20, 50, 80, 150, 255};

    public AnimationMainContactThread(Context context, int nAppWidgetID){
        this.m_context = context;
        this.m_appWidgetId = nAppWidgetID;

    }

    @Override
    public void run() {
        RemoteViews views;

        for(int i =  5 ;i >= 1; i--){
            // The alpha 255 / i gives 51, 63, 85, 127 and 255 as i falls from 5 to 1.
            int nAlpha = 255 /  i;
            views = new RemoteViews( m_context.getPackageName(), R.layout.layout_widget_child);
            // The baseline layout is made visible on every frame along with the fading image.
            views.setViewVisibility(R.id.layout_baseline, View.VISIBLE);
            views.setViewVisibility(R.id.iv_childinfo, View.VISIBLE);
            views.setInt(R.id.iv_childinfo, "setAlpha", nAlpha);

            AppWidgetManager app = AppWidgetManager.getInstance(m_context);
            app.partiallyUpdateAppWidget(m_appWidgetId, views);

            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // The button thread starts only after the loop, so the button animation begins once this
        // fade is finished.
        BtnThread = new AnimationContactIconBtnsThread(m_context, m_appWidgetId);
        BtnThread.start();
    }
}
