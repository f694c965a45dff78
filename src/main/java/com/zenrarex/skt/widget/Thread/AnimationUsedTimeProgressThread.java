/*
 * Animates the used-time bar in the parent widget layout on its own thread. For each frame it
 * passes the decoded bar image and a percentage to one of six xkMan helpers picked by range, then
 * pushes the result into iv_status with a partial update. When not over the allowance it steps up
 * to m_nPercent; when over, it pushes one frame at 100.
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

// 사용시간(시간막대) 진행 애니메이션 표출
public class AnimationUsedTimeProgressThread extends Thread implements Runnable 
{
	private Context m_context = null;
	private int m_appWidgetId;
	private int m_nPercent = 0;
	private boolean m_IsOver = true;
	
	public AnimationUsedTimeProgressThread(Context mContext, int nAppWidgetID, int nPercent, boolean IsOver)
    {
		m_context = mContext;
		m_appWidgetId = nAppWidgetID;
		m_nPercent = nPercent;
		m_IsOver = IsOver;		
    }

    @Override
    public void run() 
    {
    	Bitmap bmStatus = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bg_use_time_p);
    	Bitmap bmReSizedStatus = null;
    	
    	if (m_IsOver == false)
    	{
			for (int i = 1 ; i <= m_nPercent ; i++)
			{
				// Frames are pushed at every multiple of 5 plus the final value, e.g. 23 gives 5,
				// 10, 15, 20 and 23; a percentage of 0 or less pushes nothing.
				if(i % 5 == 0 || i == m_nPercent)
				{
					// The helper is chosen by upper bounds of 16, 32, 50, 66 and 82, with anything
					// above going to the last one; for example, 40 goes to
					// GetUsedTimeProgressUnder50.
					if (i <= 16) 			bmReSizedStatus = xkMan.GetUsedTimeProgressUnder16(bmStatus, i,m_IsOver);
	    			else if (i <= 32) 		bmReSizedStatus = xkMan.GetUsedTimeProgressUnder32(bmStatus, i,m_IsOver);
	    			else if (i <= 50) 		bmReSizedStatus = xkMan.GetUsedTimeProgressUnder50(bmStatus, i,m_IsOver);
	    			else if (i <= 66) 		bmReSizedStatus = xkMan.GetUsedTimeProgressUnder66(bmStatus, i,m_IsOver);
	    			else if (i <= 82) 		bmReSizedStatus = xkMan.GetUsedTimeProgressUnder82(bmStatus, i,m_IsOver);
	    			else					bmReSizedStatus = xkMan.GetUsedTimeProgressUnder100(bmStatus, i,m_IsOver);
					
	    			// This updates the parent widget layout, not the child layout used by the
	    			// other threads.
	    			RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_parent);
	    			views.setViewVisibility(R.id.iv_status, View.VISIBLE);
	    			views.setImageViewBitmap(R.id.iv_status, bmReSizedStatus);
	    			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		} 
    	else
		{
			// Over the allowance, the bar is shown full in one frame, using the same helper as any
			// value above 82.
			bmReSizedStatus = xkMan.GetUsedTimeProgressUnder100(bmStatus, 100,m_IsOver);
			RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_parent);
			views.setViewVisibility(R.id.iv_status, View.VISIBLE);
			views.setImageViewBitmap(R.id.iv_status, bmReSizedStatus);
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
    	// The decoded source image is recycled once, after every frame has been built from it.
    	bmStatus.recycle();
	}    
}
