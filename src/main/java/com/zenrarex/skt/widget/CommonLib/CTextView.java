/*
 * A TextView whose three constructors each set the typeface in xkMan.m_font after the superclass
 * setup, so that font replaces any typeface from XML or style.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenrarex.skt.widget.xkMan;

/**
 * 전용폰트를 설정하는 텍스트뷰
 *
 */
public class CTextView extends TextView{
	public CTextView(Context context) {
		super(context);
		this.setTypeface(xkMan.m_font);
	}
	
	public CTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.setTypeface(xkMan.m_font);
	}
	
	/**
	 * Layout inflation uses this two-argument form.
	 */
	public CTextView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.setTypeface(xkMan.m_font);
	}	
}
