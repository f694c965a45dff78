/*
 * Detects the soft keyboard from layout size changes alone. The view is added at full size, and
 * onSizeChanged compares the old and new heights. A drop of more than a quarter of the screen
 * height fires the shown listener once. A matching growth afterwards fires the hidden listener
 * once. m_IsShown makes the two alternate, so repeated resizes in one direction fire no repeated
 * events.
 */
package com.zenrarex.skt.widget.UI.Config.Weather;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A full-size, empty view that tells when the soft keyboard is shown or hidden: with
 * adjustResize the window shrinks by the keyboard's height, and grows back when it goes.
 */
public class SoftKeyboardDetectorView extends View
{
	public interface OnShownKeyboardListener {
		void onShowSoftKeyboard();
	}

	public interface OnHiddenKeyboardListener {
		void onHiddenSoftKeyboard();
	}

	private OnShownKeyboardListener m_OnShown = null;
	private OnHiddenKeyboardListener m_OnHidden = null;
	/**
	 * Starts as hidden, so the first event can only be a shown event.
	 */
	private boolean m_IsShown = false;

	public SoftKeyboardDetectorView(Context context)
	{
		super(context);
		// MATCH_PARENT makes the view follow the window's height, which adjustResize changes.
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setOnShownKeyboard(OnShownKeyboardListener listener)
	{
		m_OnShown = listener;
	}

	public void setOnHiddenKeyboard(OnHiddenKeyboardListener listener)
	{
		m_OnHidden = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// A keyboard takes more than a quarter of the screen; smaller changes are not counted.
		int nKeyboard = getResources().getDisplayMetrics().heightPixels / 4;
		// oldh is 0 on the first layout, which is no keyboard change. A width change means
		// rotation or a new window size, and is ignored too.
		if (oldh == 0 || w != oldw) return;
		if (m_IsShown == false && oldh - h > nKeyboard) {
			m_IsShown = true;
			if (m_OnShown != null) m_OnShown.onShowSoftKeyboard();
		} else if (m_IsShown == true && h - oldh > nKeyboard) {
			m_IsShown = false;
			if (m_OnHidden != null) m_OnHidden.onHiddenSoftKeyboard();
		}
	}
}
