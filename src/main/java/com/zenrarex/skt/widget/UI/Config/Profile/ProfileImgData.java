/*
 * Holds one profile image choice: its file name, an optional bitmap and a selection flag that
 * starts false. The preset grid reads the bitmap and flag and sets the flag on taps; the gallery
 * grid reads only the file name.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.graphics.Bitmap;

public class ProfileImgData 
{
	private String strFileName = null;
	/**
	 * May be null; the preset grid then shows an empty cell.
	 */
	private Bitmap bmImage = null;
	
	private boolean bSelect = false;	
	
	public ProfileImgData(String strFileName, Bitmap bm)
	{
		this.SetFileName(strFileName);
		this.SetImage(bm);
		this.SetSelect(false);
	}
	
	public String GetFileName()
	{
		return strFileName;
	}
	
	public void SetFileName(String strFileName)
	{
		this.strFileName = strFileName;
	}
	
	public Bitmap GetImage()
	{
		return bmImage;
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
