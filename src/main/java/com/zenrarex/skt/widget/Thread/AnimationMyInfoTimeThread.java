/*
 * Shows the child's used and allowed time in the widget on its own thread. It reads both values in
 * minutes from xkMan.m_ChildMyInfo, splits them into two-digit hours and minutes, and sets one
 * digit image per slot through xkMan.GetTimeImgBig and GetTimeImgSmall. It then fades in the
 * digits and a rendered "사용 시간" caption over three partial updates and pauses. Last, it starts
 * AnimationMyInfoMsgBoxThread, which shows the status box.
 */
package com.zenrarex.skt.widget.Thread;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;

// 자녀 메인화면 -> 사용시간 / 허용시간 애니메이션
public class AnimationMyInfoTimeThread extends Thread implements Runnable 
{
	private Context m_context = null;
	private final int[] m_arrAlpha = { 85, 170, 255 };
	private int m_appWidgetId;
	private boolean m_IsOver = true;
	private AnimationMyInfoMsgBoxThread MsgBoxThread = null;
	
	public AnimationMyInfoTimeThread(Context mContext, int nAppWidgetID, boolean IsOver)
    {
		m_context = mContext;
		m_appWidgetId = nAppWidgetID;
		m_IsOver = IsOver;				
    }

    @Override
    public void run() 
    {
		/////////////////////////////////////////////////////////
		// 허용시간, 사용시간 표출
		String strAllowTime = "00";
		// If a read throws, any value not yet read stays "00", which is zero minutes.
		String strUsedTime = "00";
		try
		{
			strAllowTime = xkMan.m_ChildMyInfo.GetAllowTime();
			strUsedTime = xkMan.m_ChildMyInfo.GetUsedTime();
		}
		catch (Exception ex)
		{
		}
		// Both strings must be plain integers; anything else throws here and ends the thread
		// before any update.
		int nAllowTime = Integer.parseInt(strAllowTime);
		int nUsedTime = Integer.parseInt(strUsedTime);
		
		// Minutes are split into hours and a remainder, e.g. 135 gives 2 and 15, shown as 02:15.
		int nAllowHour = nAllowTime / 60;
		int nAllowMin = nAllowTime % 60;
		int nUsedHour = nUsedTime / 60;
		int nUsedMin = nUsedTime % 60;
		
		String strAllowHour = String.format("%02d", nAllowHour);
		String strAllowMin = String.format("%02d", nAllowMin);
		String strUsedHour = String.format("%02d", nUsedHour);
		String strUsedMin = String.format("%02d", nUsedMin);	
				
		RemoteViews view = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
		// Each character of the zero-padded strings is mapped to a drawable id, and only the first
		// two characters are read, so the big row shows used time as HH:MM.
		view.setImageViewResource(R.id.remain_time1, xkMan.GetTimeImgBig(strUsedHour.substring(0, 1)));
		view.setImageViewResource(R.id.remain_time2, xkMan.GetTimeImgBig(strUsedHour.substring(1, 2)));					
		view.setImageViewResource(R.id.remain_time3, R.drawable.time_big_colon);					
		view.setImageViewResource(R.id.remain_time4, xkMan.GetTimeImgBig(strUsedMin.substring(0, 1)));					
		view.setImageViewResource(R.id.remain_time5, xkMan.GetTimeImgBig(strUsedMin.substring(1, 2)));
				
		// The small row reads /HH:MM for the allowed time.
		view.setImageViewResource(R.id.remain_stime1, R.drawable.num_s_slash);
		view.setImageViewResource(R.id.remain_stime2, xkMan.GetTimeImgSmall(strAllowHour.substring(0, 1)));								
		view.setImageViewResource(R.id.remain_stime3, xkMan.GetTimeImgSmall(strAllowHour.substring(1, 2)));					
		view.setImageViewResource(R.id.remain_stime4, R.drawable.num_s_colon);							
		view.setImageViewResource(R.id.remain_stime5, xkMan.GetTimeImgSmall(strAllowMin.substring(0, 1)));					
		view.setImageViewResource(R.id.remain_stime6, xkMan.GetTimeImgSmall(strAllowMin.substring(1, 2)));
		
		AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, view);
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		/////////////////////////////////////////////////////////
		// 시간 표시 페이드인
		int nImgWidth = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_Remain_Time_Width);
		int nImgHeight = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_Remain_Time_Height);
		float nTextSize = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_Txt_Time);
		// On each of the three passes the caption bitmap is redrawn and sent with the same alpha
		// for every digit view, so caption and digits brighten together.
		for (int i = 1 ; i <= 3 ; i++) 
		{
			int nAlpha = m_arrAlpha[i - 1];
			RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
			views.setViewVisibility(R.id.layout_remain_time, View.VISIBLE);
			views.setViewVisibility(R.id.layout_stime, View.VISIBLE);
			views.setViewVisibility(R.id.tv_time, View.VISIBLE);
			
			Bitmap bm = Bitmap.createBitmap(nImgWidth, nImgHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bm);
			Paint paint = new Paint();
			paint.setColor(xkMan.GetContext().getResources().getColor(R.color.White));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(nTextSize);
			paint.setTypeface(xkMan.m_font);	
			paint.setAntiAlias(true);
			// Centered horizontally, with the baseline at about 77% of the bitmap height.
			canvas.drawText("사용 시간", nImgWidth / 2, nImgHeight/1.3f, paint);
			views.setImageViewBitmap(R.id.tv_time, bm);
			
			views.setInt(R.id.tv_time, "setAlpha", nAlpha);	
			views.setInt(R.id.remain_time1, "setAlpha", nAlpha);									
			views.setInt(R.id.remain_time2, "setAlpha", nAlpha);
			views.setInt(R.id.remain_time3, "setAlpha", nAlpha);
			views.setInt(R.id.remain_time4, "setAlpha", nAlpha);
			views.setInt(R.id.remain_time5, "setAlpha", nAlpha);
			views.setInt(R.id.remain_stime1, "setAlpha", nAlpha);
			views.setInt(R.id.remain_stime2, "setAlpha", nAlpha);
			views.setInt(R.id.remain_stime3, "setAlpha", nAlpha);
			views.setInt(R.id.remain_stime4, "setAlpha", nAlpha);
			views.setInt(R.id.remain_stime5, "setAlpha", nAlpha);
			views.setInt(R.id.remain_stime6, "setAlpha", nAlpha);					
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}				
		}
		// An extra 100 ms pause after the fade, before the message box stage begins.
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		/////////////////////////////////////////////////////////
		// 메세지 박스 표출
		MsgBoxThread = new AnimationMyInfoMsgBoxThread(m_context, m_appWidgetId, m_IsOver);
		MsgBoxThread.start();
	}
}
