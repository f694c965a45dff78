/*
 * Draws a red pie wedge that starts at twelve o'clock and grows one degree per frame up to m_nCnt
 * * 30 degrees. onDraw paints every wedge straight onto the canvas, and setImageResource paints
 * each one into a new 100x100 bitmap. Both loops reset the shared m_nImageFrame to 0 and end on
 * frame 180, a half circle.
 */
package com.zenrarex.skt.widget.Provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.zenrarex.skt.widget.CommonLib.xkDebug;

public class CustomImageView extends ImageView
{
    private int m_nImageFrame = 0;
    /**
     * 6 * 30 = 180 sets the last frame, which is also the widest sweep in degrees.
     */
    private int m_nCnt = 6;

    public CustomImageView(Context context)
    {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        m_nImageFrame = 0;
        while(true)
        {
            // Only even frames and frame 179 are drawn. Every wedge starts at -90 degrees on the
            // same canvas, so the widest one covers the rest.
            if(m_nImageFrame % 2 == 0|| m_nImageFrame == (m_nCnt * 30) - 1)
            {
                RectF rf = new RectF(2, 2, 98, 98);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                canvas.drawArc(rf, -90, m_nImageFrame, true, paint);
            }

            xkDebug.d("로딩 횟수 : " + m_nImageFrame);
            m_nImageFrame++;
            if(m_nImageFrame > (m_nCnt * 30))
                break;
        }

        super.onDraw(canvas);
    }

    @Override
    public void setImageResource(int resID)
    {
        // resID is ignored. The progress bitmaps replace whatever image the view held.
        SetProgress();
    }

    private void SetProgress()
    {
        m_nImageFrame = 0;
        while (true)
        {
            if (m_nImageFrame % 2 == 0 || m_nImageFrame == (m_nCnt * 30) - 1)
            {
                Bitmap bm = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
                Canvas bmpCanvas = new Canvas(bm);
                RectF rf = new RectF(2, 2, 98, 98);
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                bmpCanvas.drawArc(rf, -90, m_nImageFrame, true, paint);
                // The view keeps drawing this bitmap, so it must not be recycled here
                setImageBitmap(bm);
            }

            xkDebug.d("로딩 횟수 : " + m_nImageFrame);
            m_nImageFrame++;
            if (m_nImageFrame > (m_nCnt * 30))
                break;
        }
    }
}
