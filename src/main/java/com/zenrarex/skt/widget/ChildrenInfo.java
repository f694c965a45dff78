/*
 * Holds one child's profile for display: two bitmaps, product, name, phone, email and sex strings,
 * used and allowed time as ints, and a selection flag. The constructor fills every field through
 * its setter, and each setter stores the value without checks, so a null argument replaces the
 * empty-string default.
 */
package com.zenrarex.skt.widget;

import android.graphics.Bitmap;

public class ChildrenInfo 
{
	private Bitmap m_bmChild;
	/**
	 * Kept apart from m_bmChild; the constructor takes this larger image as its second-to-last
	 * argument, before the smaller one.
	 */
	private Bitmap m_bmBigChildImg;
	
	private String m_strChildProduct = "";
	private String m_strChildName = "";	
	private String m_strChildPhoneNum = "";
	private String m_strChildEmail = "";
	private String m_strChildSex = "";
	
	/**
	 * Plain counters with no unit enforced here; a negative value, or a used time above the
	 * allowed time, is stored as given.
	 */
	private int m_nUsedTime = 0;
	private int m_nAllowTime = 0;
	
	/**
	 * Always false right after construction, since the constructor calls SetChildSelect(false);
	 * only a later SetChildSelect(true) turns it on.
	 */
	private boolean m_IsSelect;
	
	public ChildrenInfo( String _strChildProduct,
						 String _strName, 
						 String _strPhoneNum, 								 
						 String _strEmail,
						 String _strSex,
						 int _nUsedTime,
						 int _nAllowTime,
						 Bitmap _bmBigChild,
						 Bitmap _bmChild )
	{
		SetChildProduct(_strChildProduct);
		SetChildName(_strName);	
		SetChildPhoneNum(_strPhoneNum);
		SetUsedTime(_nUsedTime);
		SetAllowTime(_nAllowTime);
		SetChildSelect(false);		
		SetBigChildImg(_bmBigChild);
		SetBitmapChild(_bmChild);
		SetChildEmail(_strEmail);
		SetChildSex(_strSex);
	}	
	
	public String GetChildProduct()
	{
		return m_strChildProduct;
	}
	
	public void SetChildProduct( String _strName )
	{
		m_strChildProduct = _strName;
	}
	
	public String GetChildName()
	{
		return m_strChildName;
	}
	
	public void SetChildName( String _strName )
	{
		m_strChildName = _strName;
	}
	
	public String GetChildPhoneNum()
	{
		return m_strChildPhoneNum;
	}
	
	public void SetChildPhoneNum( String _strPhoneNum )
	{
		m_strChildPhoneNum = _strPhoneNum;
	}
	
	public int GetUsedTime()
	{
		return m_nUsedTime;
	}
	
	public void SetUsedTime( int _nTime )
	{
		m_nUsedTime = _nTime;
	}
	
	public int GetAllowTime()
	{
		return m_nAllowTime;
	}
	
	public void SetAllowTime( int _nTime )
	{
		m_nAllowTime = _nTime;
	}	
	
	public Bitmap GetBitmapChild()
	{
		return m_bmChild;
	}
	
	public void SetBitmapChild( Bitmap _bmChild )
	{
		m_bmChild = _bmChild;
	}
	
	public boolean IsChildSelect()
	{
		return m_IsSelect;
	}
	
	public void SetChildSelect( boolean _IsSelect )
	{
		m_IsSelect = _IsSelect;
	}	
	
	public Bitmap GetBigChildImg()
	{
		return m_bmBigChildImg;
	}
	
	public void SetBigChildImg( Bitmap _bmBigChildImg )
	{
		m_bmBigChildImg = _bmBigChildImg;
	}
	
	public String GetChildSex()
	{
		return m_strChildSex;
	}
	
	public void SetChildSex( String _strSex )
	{
		m_strChildSex = _strSex;
	}
	
	public String GetChildEmail()
	{
		return m_strChildEmail;
	}
	
	public void SetChildEmail( String _strEmail )
	{
		m_strChildEmail = _strEmail;
	}	
	
}
