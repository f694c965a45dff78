/*
 * EditText that, once SetKeyListener has been given a listener, hands every key event to it before
 * the input method sees it and reports the event as consumed, ignoring the listener's own result.
 * With no listener the default handling runs.
 */
package com.zenrarex.skt.widget.UI.Memo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

public class CEditText extends EditText 
{

	public CEditText(Context context) {
		super(context);
	}

	public CEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private View.OnKeyListener Listener;
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event)
    {
    	if(Listener != null)
    	{
    		Listener.onKey(this, keyCode, event);
    		return true;
    	}
    	
    	return false;
    }
    
    public void SetKeyListener(View.OnKeyListener Listener)
    {
    	this.Listener = Listener;
    }

}
