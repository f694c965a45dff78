/*
 * Plays a twelve-frame animation on the parent widget layout in which five buttons grow and fade
 * in one after another: call, message, location, data send, then profile. Frames are pushed to one
 * app widget by partial updates 40 ms apart. Each button is active for four frames, and each
 * window starts two frames after the previous one. Inside its window a button's size and alpha are
 * the full size and 255 divided by a divisor that falls from 4 to 1. Source bitmaps are decoded
 * once, scaled copies are recycled after each frame is sent, and the sources are recycled before
 * xkMan.m_IsLoad is cleared.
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

public class AnimationIconBtnsThread extends Thread implements Runnable {
    private Context m_context;
    private int m_appWidgetId;

    public AnimationIconBtnsThread(Context context, int nAppWidgetID){
        this.m_context = context;
        this.m_appWidgetId = nAppWidgetID;
    }

    @Override
    public void run() {
        // Every button reaches this full pixel size on the last frame of its window, where the
        // divisor is 1.
        int nBtnSize = xkMan.GetContext().getResources().getDimensionPixelSize(R.dimen.Img_Sub_Icon_Size);
        Bitmap bmCall = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_tel);
        Bitmap bmLocation = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_location);
        Bitmap bmMsg = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_message);
        Bitmap bmDataSend = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_gift);
        Bitmap bmProfile = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_profile);

        Bitmap bmResizedCall = null;
        Bitmap bmResizedMsg = null;
        Bitmap bmResizedLocation = null;
        Bitmap bmResizedDataSend = null;
        Bitmap bmResizedProfile = null;

        RemoteViews views;

        // With twelve frames and windows two frames apart, the five four-frame windows fit
        // exactly: call 12-9, message 10-7, location 8-5, data send 6-3, profile 4-1.
        for(int i =  12 ;i >= 1; i--){
            views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_parent);
            //print call
            if (i >= 9){
                // The divisor i - 8 runs 4, 3, 2, 1; at i=11 the icon is a third of full size with
                // alpha 85.
                int nSize = nBtnSize / (i - 8);
                int nAlpha = 255 / (i - 8);
                bmResizedCall = Bitmap.createScaledBitmap(bmCall, nSize, nSize, true);
                views.setViewVisibility(R.id.btn_call, View.VISIBLE);
                views.setImageViewBitmap(R.id.btn_call, bmResizedCall);
                views.setInt(R.id.btn_call, "setAlpha", nAlpha);
            }

            //print msg
            if(i <= 10 && i >= 7){
                int nSize = nBtnSize / (i - 6);
                int nAlpha = 255 / (i - 6);
                bmResizedMsg = Bitmap.createScaledBitmap(bmMsg, nSize, nSize, true);
                views.setViewVisibility(R.id.btn_sms, View.VISIBLE);
                views.setImageViewBitmap(R.id.btn_sms, bmResizedMsg);
                views.setInt(R.id.btn_sms, "setAlpha", nAlpha);
            }

            //print location
            if(i <= 8 && i >= 5){
                // Location takes the middle slot; at i=8 it first appears at a quarter size with
                // alpha 63, while message is already at its final full size.
                int nSize = nBtnSize / (i - 4);
                int nAlpha = 255 / (i - 4);
                bmResizedLocation = Bitmap.createScaledBitmap(bmLocation, nSize, nSize, true);
                views.setViewVisibility(R.id.btn_position, View.VISIBLE);
                views.setImageViewBitmap(R.id.btn_position, bmResizedLocation);
                views.setInt(R.id.btn_position, "setAlpha", nAlpha);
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
                // Profile uses i directly, so at i=1 it is full size and fully opaque.
                int nSize = nBtnSize / i;
                int nAlpha = 255 / i;
                bmResizedProfile = Bitmap.createScaledBitmap(bmProfile, nSize, nSize, true);
                views.setViewVisibility(R.id.iv_profile, View.VISIBLE);
                views.setImageViewBitmap(R.id.iv_profile, bmResizedProfile);
                views.setInt(R.id.iv_profile, "setAlpha", nAlpha);
            }



            // Only the actions gathered in this frame's RemoteViews are applied; views set in
            // earlier frames keep their last state.
            AppWidgetManager app = AppWidgetManager.getInstance(m_context);
            app.partiallyUpdateAppWidget(m_appWidgetId, views);

            // These repeat the window tests, so a scaled bitmap is recycled only in a frame that
            // created it, and nulls or already recycled bitmaps from earlier frames are never
            // touched.
            if (i >= 9) bmResizedCall.recycle();
            if (i <= 10 && i >= 7) bmResizedMsg.recycle();
            if (i <= 8 && i >= 5) bmResizedLocation.recycle();
            if (i <= 6 && i >= 3) bmResizedDataSend.recycle();
            if (i <= 4) bmResizedProfile.recycle();

            // The 40 ms pause between frames sets the pace, so the whole animation takes about
            // half a second.
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        bmCall.recycle();
        bmLocation.recycle();
        bmMsg.recycle();
        bmDataSend.recycle();
        bmProfile.recycle();

        // The flag is cleared only after every frame is sent and all sources are recycled.
        xkMan.m_IsLoad = false;
    }
}
