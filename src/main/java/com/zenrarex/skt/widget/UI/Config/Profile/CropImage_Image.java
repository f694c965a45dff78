/*
 * The photo view of the profile crop screen; it adds nothing to ImageView.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo under CropImage_Circle. Activity_Profile_CropImage crops from this view's drawing
 * cache, so the circle's view coordinates are this view's pixels.
 */
public class CropImage_Image extends ImageView
{
	/**
	 * The two-argument constructor lets the view be inflated from a layout.
	 */
	public CropImage_Image(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
