/*
 * A TextView that, in each constructor, sets the typeface held in xkMan.m_font and adds the
 * fake-bold paint flag, so its text is drawn in that font with synthetic bolding.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrarex.skt.widget.xkMan;

/**
 * 전용폰트와 굵은 글씨(fake bold)를 설정하는 텍스트뷰
 *
 */
public class CBTextView extends TextView {
	public CBTextView(Context context) {
		super(context);
		this.setTypeface(xkMan.m_font);
		// OR-ing keeps any paint flags the superclass constructor already set, while assigning the
		// flag alone would clear them.
		this.setPaintFlags(this.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	/**
	 * The typeface is set after super, so it replaces any typeface from XML attributes or style.
	 */
	public CBTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.setTypeface(xkMan.m_font);
		this.setPaintFlags(this.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
	}
	
	public CBTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.setTypeface(xkMan.m_font);
		this.setPaintFlags(this.getPaintFlags()|Paint.FAKE_BOLD_TEXT_FLAG);
	}
}
