/*
 * Runs on its own thread to show the child's status message box in the widget. It reads the
 * per-hour string from xkMan.m_ChildMyInfo and picks one of three messages: allowed time used up,
 * inside a blocked span, or inside an allowed span. It draws that text into a bitmap and pushes it
 * with a partial widget update. It then fades the box in over three partial updates and clears
 * xkMan.m_IsLoad. GetAllowTime and GetBlockTime scan outward from the hour given by GetHour to
 * find the edges of the span that hour sits in.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;

// 자녀 메인화면 -> 상태 메세지 표출
public class AnimationMyInfoMsgBoxThread extends Thread implements Runnable 
{
	private Context m_context = null;
	/**
	 * Alpha steps for the three-frame fade-in: about one third, two thirds and all of 255.
	 */
	private final int[] m_arrAlpha = { 85, 170, 255 };
	/**
	 * Each character of the hour string holds one of these two values, and index i stands for hour
	 * i of the day as returned by GetHour.
	 */
	private final char TIME_BLOCK = '0';
	private final char TIME_ALLOW = '1';
	private int m_appWidgetId;
	/**
	 * True when the child has used up the allowed time; on its own it selects the first message
	 * branch.
	 */
	private boolean m_IsOver = true;
	
	
	public AnimationMyInfoMsgBoxThread(Context mContext, int nAppWidgetID, boolean IsOver)
    {
		m_context = mContext;
		m_appWidgetId = nAppWidgetID;
		m_IsOver = IsOver;		
    }

    @Override
    public void run() 
    {
		int nImgWidth = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_MSbox_Width);
		int nImgHeight = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_MSbox_Height);
		float nTextSize = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_Txt_Alarm);
		// Fallback of 24 allow characters, so if reading the stored string throws, every hour
		// counts as allowed.
		String strTimeZone = "111111111111111111111111";
		try
		{
			strTimeZone = xkMan.m_ChildMyInfo.GetTimeZone();
		}
		catch (Exception ex)
		{			
		}
		boolean IsBlockTime = IsBlockTime(strTimeZone);
		
		///////////////////////////////////////////////////////
		// 정해진 시간을 초과한 경우
		if((m_IsOver == true && IsBlockTime == true) ||
			(m_IsOver == true && IsBlockTime == false ))
		{		
			// Both halves of the condition above reduce to m_IsOver being true, so an exceeded
			// allowance wins over the hour check and shows the fixed over-time text on the alert
			// background.
			String strMsg = xkMan.GetContext().getString(R.string.Block_OverAllowTime);
			RemoteViews view = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
			view.setImageViewResource(R.id.iv_msgbox, R.drawable.msgbox_alert);					
			// The text is rendered with xkMan.m_font into an ARGB_4444 bitmap, which is then shown
			// through the image view tv_msgbox.
			Bitmap bmMsgBox = Bitmap.createBitmap(nImgWidth, nImgHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bmMsgBox);
			Paint paint = new Paint();
			paint.setColor(xkMan.GetContext().getResources().getColor(R.color.White));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(nTextSize);
			paint.setTypeface(xkMan.m_font);	
			paint.setAntiAlias(true);
			// With center alignment, x is the horizontal middle; y is the text baseline at two
			// thirds of the height, e.g. 60 px for a 90 px tall box.
			canvas.drawText(strMsg, nImgWidth / 2, nImgHeight/1.5f, paint);
			view.setImageViewBitmap(R.id.tv_msgbox, bmMsgBox);
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, view);
		}		
		///////////////////////////////////////////////////////
		// 선택된 차단시간인 경우
		else if (m_IsOver == false && IsBlockTime == true)
		{
			// Not over the allowance and the current hour is blocked: the message gives the start
			// and end of the blocked span around now.
			String strMsg = GetBlockTime(GetHour(), strTimeZone);
			RemoteViews view = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
			view.setImageViewResource(R.id.iv_msgbox, R.drawable.msgbox_alert);	
			Bitmap bmMsgBox = Bitmap.createBitmap(nImgWidth, nImgHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bmMsgBox);
			Paint paint = new Paint();
			paint.setColor(xkMan.GetContext().getResources().getColor(R.color.White));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(nTextSize);
			paint.setTypeface(xkMan.m_font);	
			paint.setAntiAlias(true);
			canvas.drawText(strMsg, nImgWidth / 2, nImgHeight/1.5f, paint);
			view.setImageViewBitmap(R.id.tv_msgbox, bmMsgBox);
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, view);
		}
		///////////////////////////////////////////////////////
		// 선택된 차단시간이 아닌 경우
		else
		{				
			// Not over the allowance and the current hour is allowed: normal background with the
			// allowed span around now.
			String strMsg = GetAllowTime(GetHour(), strTimeZone);
			RemoteViews view = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
			view.setImageViewResource(R.id.iv_msgbox, R.drawable.msgbox_normal);					
			Bitmap bmMsgBox = Bitmap.createBitmap(nImgWidth, nImgHeight, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bmMsgBox);
			Paint paint = new Paint();
			paint.setColor(xkMan.GetContext().getResources().getColor(R.color.White));
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(nTextSize);
			paint.setTypeface(xkMan.m_font);	
			paint.setAntiAlias(true);
			canvas.drawText(strMsg, nImgWidth / 2, nImgHeight/1.5f, paint);
			view.setImageViewBitmap(R.id.tv_msgbox, bmMsgBox);
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, view);		
		}
		
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// 메세지 박스 페이드인
		for (int i = 1 ; i <= 3 ; i++)
		{
			// Each pass re-sends visibility together with the next alpha, so the box appears at 85
			// and reaches 255 after three 30 ms sleeps.
			int nAlpha = m_arrAlpha[i - 1];
			RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
			views.setViewVisibility(R.id.layout_msgbox, View.VISIBLE);
			views.setViewVisibility(R.id.iv_msgbox, View.VISIBLE);
			views.setViewVisibility(R.id.tv_msgbox, View.VISIBLE);
			// setAlpha is invoked by name through RemoteViews.setInt on both the background image
			// and the text bitmap view.
			views.setInt(R.id.iv_msgbox, "setAlpha", nAlpha);
			views.setInt(R.id.tv_msgbox, "setAlpha", nAlpha);
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Cleared after the last fade frame; every path through run reaches it, since each sleep
		// catches its interruption and carries on.
		xkMan.m_IsLoad = false;
    }
    
    // 선택된 시간이 아닌 곳에는 알람추가
    public String GetAllowTime(int nHour, String strTime)
    {
    	// Builds "HH<hour>부터 HH<hour>" plus the allow suffix. It scans strTime from nHour down for
    	// the nearest blocked hour and from nHour up for the next blocked hour; strTime needs at
    	// least nHour+1 characters. Example: hours 0-6 and 22-23 blocked, nHour 14: the downward
    	// scan stops at 6 and gives 07, and the upward scan stops at 22 and gives 22.
    	String strHourBefore = "";
		String strHourAfter = "";
		String strMessage = "";
		// 전 값 구하기
		for (int i = nHour ; i >= 0 ; i--)
		{
			if (strTime.charAt(i) == TIME_BLOCK)
			{
				// i + 1 because the allowed span starts in the hour after the blocked one that was
				// found.
				strHourBefore = String.format("%02d",(i + 1)) + xkMan.GetContext().getString(R.string.Block_HOUR);
				break;
			}
		}
		// 후 값 구하기
		for (int i = nHour ; i < strTime.length() ; i++)
		{
			if (strTime.charAt(i) == TIME_BLOCK)
			{
				// The blocked hour found here is itself the end of the span, so i is used
				// unchanged.
				strHourAfter = String.format("%02d",(i)) + xkMan.GetContext().getString(R.string.Block_HOUR);
				break;
			}
		}
		// 예외 처리
		if (strHourBefore.length() == 0) { strHourBefore = String.format("%02d", (0)) + xkMan.GetContext().getString(R.string.Block_HOUR); }
		// With no blocked hour on a side, the span runs to the edge of the day: 00 before, 24
		// after.
		if (strHourAfter.length() == 0) { strHourAfter = String.format("%02d", (24)) + xkMan.GetContext().getString(R.string.Block_HOUR); }			
		// 문자열 만들기
		strMessage = strHourBefore + "부터 " + strHourAfter;
		strMessage += xkMan.GetContext().getString(R.string.Block_TIME_INFO_ALLOW);
		return strMessage;
    }
    // 선택된 시간에는 알람추가
    public String GetBlockTime(int nHour, String strTime)
    {
    	// Mirror of GetAllowTime that scans for allowed hours instead, giving the blocked span
    	// around nHour. Example: hours 20-23 blocked and nHour 21: the allowed hour 19 gives 20,
    	// and no later allowed hour gives 24.
    	String strHourBefore = "";
		String strHourAfter = "";
		String strMessage = "";
    	// 전 값 구하기
		for (int i = nHour ; i >= 0 ; i--)
		{
			if (strTime.charAt(i) == TIME_ALLOW)
			{
				strHourBefore = String.format("%02d",(i + 1)) + xkMan.GetContext().getString(R.string.Block_HOUR);
				break;					
			}
		}
		// 후 값 구하기
		for (int i = nHour ; i < strTime.length() ; i++)
		{
			if (strTime.charAt(i) == TIME_ALLOW)
			{
				strHourAfter = String.format("%02d",(i)) + xkMan.GetContext().getString(R.string.Block_HOUR);
				break;
			}
		}
		// 예외 처리
		if (strHourBefore.length() == 0) { strHourBefore = String.format("%02d", (0)) + xkMan.GetContext().getString(R.string.Block_HOUR); }
		if (strHourAfter.length() == 0) { strHourAfter = String.format("%02d", (24)) + xkMan.GetContext().getString(R.string.Block_HOUR); }			
		// 문자열 만들기
		strMessage = strHourBefore + "부터 " + strHourAfter;
		strMessage += xkMan.GetContext().getString(R.string.Block_TIME_INFO_BLOCK);
		return strMessage;
    }
    // 차단시간 선택하는 부분
    public boolean IsBlockTime(String strTimeZone)
	{
		// Maps each character to true when it marks a blocked hour, then returns the entry for the
		// current hour; a string shorter than hour+1 characters makes the lookup throw.
		boolean[] nTimeZone = new boolean[strTimeZone.length()];
		for (int i = 0 ; i < strTimeZone.length() ; i++)
		{
			nTimeZone[i] = (strTimeZone.charAt(i) == TIME_BLOCK) ? true : false;
		}		
		int nIndex = GetHour();
		return nTimeZone[nIndex];
	}
    public static int GetHour(long nMiliseconds)
	{
		// Formats the instant with the "HH" pattern in the default time zone, so the result is the
		// hour of day from 0 to 23.
		SimpleDateFormat simpleFormat = new SimpleDateFormat("HH");
		int nHour = Integer.parseInt(simpleFormat.format(nMiliseconds));
		return nHour;		
	}
	public static int GetHour()
	{
		return GetHour(GetTimeMills());
	}
    public static long GetTimeMills()
    {
		Calendar cal = Calendar.getInstance();
		return cal.getTimeInMillis();		
	}
}
