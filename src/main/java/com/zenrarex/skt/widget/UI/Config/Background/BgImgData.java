/*
 * Holds one grid entry: the image path, its decoded bitmap and a selection flag. Each entry starts
 * unselected, GridItem_Background's click handler sets the flag, and the OK handler reads it.
 */
package com.zenrarex.skt.widget.UI.Config.Background;

import android.graphics.Bitmap;

public class BgImgData
{
	private String strFileName = null;
	private Bitmap bmImage = null;
	private boolean bSelect = false;

	public BgImgData(String strFileName, Bitmap bm)
	{
		SetFileName(strFileName);
		SetImage(bm);
		SetSelect(false);
	}
	
	public String GetFileName()
	{
		return this.strFileName;
	}

	public void SetFileName(String strFileName)
	{
		this.strFileName = strFileName;
	}


	public Bitmap GetImage()
	{
		return this.bmImage;
	}
	
	public void SetImage(Bitmap bmImage)
	{
		this.bmImage = bmImage;
	}

	public void SetSelect(boolean bSelect)
	{
		this.bSelect = bSelect;
	}
	
	public boolean IsSelect()
	{
		return bSelect;
	}
}
