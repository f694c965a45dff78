/*
 * Plays a ten-frame animation on the child widget layout in which four buttons grow and fade in
 * one after another: call, message, data send, then profile. Each frame is pushed to one app
 * widget by a partial update, 40 ms apart. Each button is active for four frames, and each window
 * starts two frames after the previous one, so the windows overlap. Inside its window a button's
 * size and alpha are the full size and 255 divided by a divisor that falls from 4 to 1. Source
 * bitmaps are decoded once and the scaled copies are recycled after each frame is sent. At the end
 * the sources are recycled and xkMan.m_IsLoad is cleared.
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

public class AnimationContactIconBtnsThread  extends Thread implements Runnable{
    private Context m_context;
    private int m_appWidgetId;

    public AnimationContactIconBtnsThread(Context context, int nAppWidgetID){
        this.m_context = context;
        this.m_appWidgetId = nAppWidgetID;
    }

    @Override
    public void run() {
        // Full button size in pixels; each button's last frame divides by 1, so every button ends
        // at exactly this size.
        int nBtnSize = xkMan.GetContext().getResources().getDimensionPixelSize(R.dimen.Img_Sub_Icon_Size);
        Bitmap bmCall = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_tel);
        Bitmap bmMsg = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_message);
        Bitmap bmDataSend = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_gift);
        Bitmap bmProfile = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_profile);

        Bitmap bmResizedCall = null;
        Bitmap bmResizedMsg = null;
        Bitmap bmResizedDataSend = null;
        Bitmap bmResizedProfile = null;

        RemoteViews views;

        // Counting i down makes every divisor shrink, so icons grow and become more opaque over
        // time; for call (i - 6), i=10 gives a quarter size and alpha 63, i=7 gives full size and
        // alpha 255.
        for(int i =  10 ;i >= 1; i--){
            // A new RemoteViews each frame holds only this frame's actions, which
            // partiallyUpdateAppWidget applies on top of the widget's current views.
            views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);

            //print call
            if (i >= 7){
                int nSize = nBtnSize / (i - 6);
                int nAlpha = 255 / (i - 6);
                bmResizedCall = Bitmap.createScaledBitmap(bmCall, nSize, nSize, true);
                views.setViewVisibility(R.id.btn_call, View.VISIBLE);
                views.setImageViewBitmap(R.id.btn_call, bmResizedCall);
                views.setInt(R.id.btn_call, "setAlpha", nAlpha);
            }

            //print msg
            if(i <= 8 && i >= 5){
                // Message runs from i=8 to i=5, two frames behind call; at i=6 the divisor is 2,
                // giving half size and alpha 127.
                int nSize = nBtnSize / (i - 4);
                int nAlpha = 255 / (i - 4);
                bmResizedMsg = Bitmap.createScaledBitmap(bmMsg, nSize, nSize, true);
                views.setViewVisibility(R.id.btn_sms, View.VISIBLE);
                views.setImageViewBitmap(R.id.btn_sms, bmResizedMsg);
                views.setInt(R.id.btn_sms, "setAlpha", nAlpha);
            }

            //print data send
            if(i <= 6 && i >= 3){
                int nSize = nBtnSize / (i - 2);
                int nAlpha = 255 / ( i - 2);
                bmResizedDataSend = Bitmap.createScaledBitmap(bmDataSend, nSize, nSize, true);
                views.setViewVisibility(R.id.iv_data_send, View.VISIBLE);
                views.setImageViewBitmap(R.id.iv_data_send, bmResizedDataSend);
                views.setInt(R.id.iv_data_send, "setAlpha", nAlpha);
            }

            //print profile
            if(i <= 4){
                // Profile's window is i from 4 to 1, so i itself is the divisor without any
                // offset.
                int nSize = nBtnSize / i;
                int nAlpha = 255 / i;
                bmResizedProfile = Bitmap.createScaledBitmap(bmProfile, nSize, nSize, true);
                views.setViewVisibility(R.id.iv_profile, View.VISIBLE);
                views.setImageViewBitmap(R.id.iv_profile, bmResizedProfile);
                views.setInt(R.id.iv_profile, "setAlpha", nAlpha);
            }



            AppWidgetManager app = AppWidgetManager.getInstance(m_context);
            app.partiallyUpdateAppWidget(m_appWidgetId, views);

            // These are the same window tests used above, so only bitmaps created in this frame
            // are recycled; this never touches a null or an earlier, already recycled bitmap.
            if (i >= 7) bmResizedCall.recycle();
            if (i <= 8 && i >= 5) bmResizedMsg.recycle();
            if (i <= 6 && i >= 3) bmResizedDataSend.recycle();
            if (i <= 4) bmResizedProfile.recycle();

            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        bmCall.recycle();
        bmMsg.recycle();
        bmDataSend.recycle();
        bmProfile.recycle();

        // This shared flag is cleared only after the last frame and the source recycling.
        xkMan.m_IsLoad = false;
    }
}
