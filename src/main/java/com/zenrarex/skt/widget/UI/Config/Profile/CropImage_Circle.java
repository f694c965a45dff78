/*
 * Draws a dimmed full-screen overlay with a clear circular hole, a white ring around it and a
 * handle bitmap on the ring's right edge, and lets the user drag the handle to move the circle.
 * The overlay is built once in the constructor into an off-screen bitmap the size of the display.
 * Each drag step redraws that bitmap and requests a redraw, and onDraw only copies it to the
 * screen. Callers read the circle's centre and inner radius through the getters to know which area
 * is selected.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenrarex.skt.widget.R;

public class CropImage_Circle extends ImageView
{
	/**
	 * Size of the default display read at construction, not the view's measured size; the overlay
	 * bitmap and the clamping limits both use it.
	 */
	int m_nWidth = 0, m_nHeight = 0;
	/**
	 * Inset for the handle's hit box; at zero the box is exactly the handle bitmap's square.
	 */
	int DEP = 0;
	
	/**
	 * Touch position from the previous event; each MOVE shifts the circle by the change since
	 * then.
	 */
	float m_fOldx = 0.0f, m_fOldy = 0.0f;
	boolean m_bMove = false;
	
	/**
	 * m_bmCircle holds the finished overlay that m_Canvas draws into; m_bmClick is the handle
	 * image.
	 */
	Bitmap m_bmCircle = null, m_bmClick = null;
	Canvas m_Canvas = null;
		
	Paint m_PaintCircle, m_PaintCircleRound, m_PaintClear, m_PaintRect;
	
	float m_fCircle_X;
	float m_fCircle_Y;
	
	float m_fCircle_Radius;
	/**
	 * Inner radius plus 20 px; the area between the two radii stays white as the ring, and the
	 * clamping uses this outer radius.
	 */
	float m_fCircleRound_Radius;
	
	/**
	 * Handle centre, kept on the ring's rightmost point.
	 */
	float m_fClick_X;
	float m_fClick_Y;
	
	float m_fClick_Radius;
	
	public CropImage_Circle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		Display display = wm.getDefaultDisplay();
		
		m_nWidth = display.getWidth();
		m_nHeight = display.getHeight();
		
		// Integer division before the float store: a width of 1081 gives 540, not 540.5.
		m_fCircle_X = m_nWidth/2;
		m_fCircle_Y = m_nHeight/2;
		
		// For a width of 1080: 1080 * 0.5714286 = 617.14, halved gives an inner radius of 308.57
		// and a ring radius of 328.57.
		m_fCircle_Radius = (m_nWidth * 0.5714286f)/2;
		m_fCircleRound_Radius = m_fCircle_Radius + 20f;

		m_fClick_X = m_fCircle_X + m_fCircleRound_Radius;
		m_fClick_Y = m_fCircle_Y;
		
		m_bmClick = BitmapFactory.decodeResource(getResources(), R.drawable.btn_mover);
		// Integer half of the bitmap width, used both to centre the handle and as its hit-box half
		// size.
		m_fClick_Radius = m_bmClick.getWidth()/2;
		
		// Paint for the dimmed background
		m_PaintRect = new Paint();
		m_PaintRect.setColor(Color.BLACK);
		m_PaintRect.setStyle(Style.FILL);
		m_PaintRect.setAlpha(150);
		m_PaintRect.setStrokeWidth(3);		
		
		// Paint that clears the whole canvas
		m_PaintClear = new Paint();
		m_PaintClear.setStyle(Style.FILL);
		m_PaintClear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		// Paint that cuts the circle out of the background
		m_PaintCircle = new Paint();
		m_PaintCircle.setAntiAlias(true);
		m_PaintCircle.setStyle(Style.FILL);
		m_PaintCircle.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		
		// Paint for the ring around the circle
		m_PaintCircleRound = new Paint();
		m_PaintCircleRound.setAntiAlias(true);
		m_PaintCircleRound.setStyle(Style.FILL);
		m_PaintCircleRound.setColor(Color.WHITE);
		
		m_bmCircle = Bitmap.createBitmap(m_nWidth, m_nHeight, Config.ARGB_8888);
		m_Canvas = new Canvas(m_bmCircle);
		
		// Order matters: dim rectangle, then the white disc, then the CLEAR circle punches through
		// both, leaving a 20 px white ring; the handle is drawn last so it stays on top.
		m_Canvas.drawRect(0, 0, m_nWidth, m_nHeight, m_PaintRect);
		m_Canvas.drawCircle(m_fCircle_X, m_fCircle_Y, m_fCircleRound_Radius, m_PaintCircleRound);
		m_Canvas.drawCircle(m_fCircle_X, m_fCircle_Y, m_fCircle_Radius, m_PaintCircle);
		
		m_Canvas.drawBitmap(m_bmClick, m_fClick_X - m_fClick_Radius, m_fClick_Y - m_fClick_Radius, null);
	}

	public float GetCircleX()
	{
		return m_fCircle_X;
	}
	
	public float GetCircleY()
	{
		return m_fCircle_Y;
	}
	
	public float GetCircleRadius()
	{
		return m_fCircle_Radius;
	}

    @Override
    public void onDraw(Canvas canvas)
    {
        // Without calling super, the view shows only the overlay bitmap, not any drawable set on
        // the ImageView.
        canvas.drawBitmap(m_bmCircle, 0, 0, null);    
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int)event.getX(), y = (int)event.getY();		
		boolean bRet = false;
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{				
			m_fOldx = x;
			m_fOldy = y;
			// A drag that ended without an UP (cancelled) does not carry over.
			m_bMove = false;
	
			// Returning true from DOWN only when the touch hits the handle means the view takes
			// the rest of the gesture only in that case.
			if(x < (m_fClick_X + m_fClick_Radius) - DEP && x > (m_fClick_X - m_fClick_Radius) + DEP)
			{				
				if(y < (m_fClick_Y + m_fClick_Radius) + DEP && y > (m_fClick_Y - m_fClick_Radius) + DEP)
				{
					m_bMove = true;
				}
			}	
			
			bRet = m_bMove;
		}
		
		else if(event.getAction() == MotionEvent.ACTION_MOVE)
		{
			if(m_bMove)
			{					
				// Example: old x 100, new x 110 gives fMoveX = -10, so the centre moves 10 px
				// right.
				float fMoveX = m_fOldx - x;
				float fMoveY = m_fOldy - y;
				
				m_fCircle_X -= fMoveX;
				m_fCircle_Y -= fMoveY;
				
				// Keeps the whole ring on screen; with width 1080 and ring radius 328.57, x stays
				// within 328.57 to 751.43.
				if(m_fCircle_X <= m_fCircleRound_Radius)
				{
					m_fCircle_X = m_fCircleRound_Radius;
				}
				if(m_fCircle_X + m_fCircleRound_Radius >= m_nWidth)
				{			
					m_fCircle_X = m_nWidth - m_fCircleRound_Radius; 
				}
				if(m_fCircle_Y <= m_fCircleRound_Radius)
				{
					m_fCircle_Y = m_fCircleRound_Radius;
				}
				if(m_fCircle_Y + m_fCircleRound_Radius >= m_nHeight)
				{
					m_fCircle_Y = m_nHeight - m_fCircleRound_Radius;
				}
				
				m_fClick_X = m_fCircle_X + m_fCircleRound_Radius;
				m_fClick_Y = m_fCircle_Y;
				
				m_fOldx = x;
				m_fOldy = y;
						
				invalidate();
				
				// Wipes the bitmap to transparent first; otherwise the translucent rectangle would
				// blend over the last frame, darkening it and leaving the old ring visible.
				m_Canvas.drawRect(0, 0, m_nWidth, m_nHeight, m_PaintClear);
				
				m_Canvas.drawRect(0, 0, m_nWidth, m_nHeight, m_PaintRect);
				m_Canvas.drawCircle(m_fCircle_X, m_fCircle_Y, m_fCircleRound_Radius, m_PaintCircleRound);
				m_Canvas.drawCircle(m_fCircle_X, m_fCircle_Y, m_fCircle_Radius, m_PaintCircle);
				
				m_Canvas.drawBitmap(m_bmClick, m_fClick_X - m_fClick_Radius, m_fClick_Y - m_fClick_Radius, null);
		
				bRet = true;
			}
		}
		
		else if(event.getAction() == MotionEvent.ACTION_UP)
		{
			// Ends the drag; the UP event itself is reported as not handled.
			m_bMove = false;
		}
		
		return bRet;
	}
}
