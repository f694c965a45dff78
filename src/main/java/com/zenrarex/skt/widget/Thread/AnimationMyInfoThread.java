/*
 * Animates the usage ring in the child widget on its own thread. It fades in the scaled ring image
 * over three partial updates. It then pushes progress frames built by xkMan.GetOverlayMyInfoImage
 * up to m_nPercent, or a single full frame when the allowance is exceeded. Once the ring is done
 * it starts AnimationMyInfoIconBtnsThread with the same widget id and over flag, so that stage
 * follows this one.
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

// 자녀 메인화면 -> 잔여시간을 사용중인 시간과 사용시간 애니메이션
public class AnimationMyInfoThread extends Thread implements Runnable 
{
	private Context m_context = null;
	private final int[] m_arrAlpha = { 85, 170, 255 };
	private int m_nPercent = 0;
	private int m_appWidgetId;
	private boolean m_IsOver = true;
	private AnimationMyInfoIconBtnsThread PermitAppBtnThread = null;
	
	public AnimationMyInfoThread(Context mContext, int nAppWidgetID, int nPercent, boolean IsOver)
    {
		m_context = mContext;
		m_appWidgetId = nAppWidgetID;
		m_nPercent = nPercent;
		m_IsOver = IsOver;		
    }

    @Override
    public void run() 
    {
		int nCircleSize = m_context.getResources().getDimensionPixelSize(R.dimen.Child_Main_TimeLine_Size);
		Bitmap bmUsedTime = BitmapFactory.decodeResource(m_context.getResources(), R.drawable.bg_use_time);
		Bitmap bmProgress = null;
		// The decoded image is scaled once to the ring size and reused as the base for every
		// frame.
		bmUsedTime = Bitmap.createScaledBitmap(bmUsedTime, nCircleSize, nCircleSize, true);
		
		for (int i = 1 ; i <= 3 ; i++)
		{
			int nAlpha = m_arrAlpha[i - 1];
			RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
			views.setViewVisibility(R.id.layout_basetime, View.VISIBLE);
			views.setViewVisibility(R.id.iv_remaintime, View.VISIBLE);
			views.setImageViewBitmap(R.id.iv_remaintime, bmUsedTime);
			views.setInt(R.id.iv_remaintime, "setAlpha", nAlpha);
			AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}		
		// 사용중인 시간 애니메이션
		{	
			// 애니메이션 스피드를 정한다.
			int nCnt = 1;
			// nCnt is one more than the number of tens strictly below m_nPercent, which keeps the
			// frame count near ten. Example: 35 passes 0, 10, 20 and 30, giving nCnt 5 and frames
			// at 5, 10 ... 35; a percentage of 0 gives nCnt 1 and no frames.
			for (int i = 0 ; i <= 100 ; i+= 10)
			{
				if (m_nPercent <= i)
				{
					break;
				}
				nCnt++;
			}
			// 애니메이션 표출
			if (m_IsOver == false)
			{
				for (int i = 1 ; i <= m_nPercent ; i++)
				{
					// The final percentage always gets a frame even when it is not a multiple of
					// nCnt.
					if(i % nCnt == 0 || i == m_nPercent)
					{
						bmProgress = xkMan.GetOverlayMyInfoImage(bmUsedTime, i, m_IsOver);
						RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
						views.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
						views.setViewVisibility(R.id.layout_basetime, View.VISIBLE);
						views.setViewVisibility(R.id.iv_remaintime, View.VISIBLE);
						views.setImageViewBitmap(R.id.iv_remaintime, bmProgress);
						AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
						// Each frame bitmap is recycled right after it has been handed to
						// RemoteViews and pushed.
						bmProgress.recycle();
						bmProgress = null;
						
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
			else
			{
				// Over the allowance, the ring is drawn full at once with no stepping.
				m_nPercent = 100;
				bmProgress = xkMan.GetOverlayMyInfoImage(bmUsedTime, m_nPercent, m_IsOver);
				RemoteViews views = new RemoteViews(m_context.getPackageName(), R.layout.layout_widget_child);
				views.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
				views.setViewVisibility(R.id.layout_basetime, View.VISIBLE);
				views.setViewVisibility(R.id.iv_remaintime, View.VISIBLE);
				views.setImageViewBitmap(R.id.iv_remaintime, bmProgress);
				AppWidgetManager.getInstance(m_context).partiallyUpdateAppWidget(m_appWidgetId, views);
				bmProgress.recycle();
				bmProgress = null;
				
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// The next stage starts only after every frame above has been pushed.
		PermitAppBtnThread = new AnimationMyInfoIconBtnsThread(m_context, m_appWidgetId, m_IsOver);
		PermitAppBtnThread.start();
	}   
}
