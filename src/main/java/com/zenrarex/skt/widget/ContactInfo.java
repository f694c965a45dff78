/*
 * Describes one row of a contact list, which m_strType marks as a real contact, the user's own
 * usage row or an add entry. Each constructor fills only the fields its kind needs and leaves the
 * rest at their defaults; times are kept as strings.
 */
package com.zenrarex.skt.widget;

public class ContactInfo 
{
	public static final String TYPE_CONTACT = "Contact";
	public static final String TYPE_MYINFO = "MyInfo";
	public static final String TYPE_ADD = "Add";
	
	/**
	 * Stays -1 unless the contact constructor or SetID sets it, so the usage row built from MyInfo
	 * keeps -1.
	 */
	private int m_nID = -1;	
	private String m_strName = "";
	private String m_strFileName = "";
	private String m_strPhoneNum = "";
	private String m_strAllowTime = "";
	private String m_strUsedTime = "";
	private String m_strType = "";
	private String m_strTimeZone = "";
	private boolean m_IsSelect = false;
	
	/**
	 * Leaves the type empty, matching none of the three constants until SetType is called;
	 * TYPE_ADD can only be set that way.
	 */
	public ContactInfo() 
	{
		;
	}
	
	/**
	 * Copies allowed time, used time and time zone from _Info and takes the display name from a
	 * string resource through xkMan's context, which must already be available; ID, phone and file
	 * name keep their defaults.
	 */
	public ContactInfo(MyInfo _Info )
	{
		SetAllowTime(_Info.GetAllowTime());
		SetUsedTime(  _Info.GetUsedTime());
		SetName(xkMan.GetContext().getString(R.string.Contact_MyUsedTime));
		SetTimeZone( _Info.GetTimeZone() );
		SetType(TYPE_MYINFO);
	}
	
	public ContactInfo( int _nID, String _strName, String _strPhoneNum, String _strFileName )
	{
		SetID(_nID);
		SetName(_strName);
		SetFileName(_strFileName);
		SetPhoneNum(_strPhoneNum);	
		SetType(TYPE_CONTACT);
	}
	
	public String GetName()
	{
		return m_strName;
	}
	
	public void SetName( String _strName )
	{
		m_strName = _strName;
	}
	
	public String GetFileName()
	{
		return m_strFileName;
	}
	
	public void SetFileName( String _strFileName )
	{
		m_strFileName = _strFileName;
	}
	
	public String GetPhoneNum()
	{
		return m_strPhoneNum;
	}
	
	public void SetPhoneNum( String _strPhoneNum )
	{
		m_strPhoneNum = _strPhoneNum;
	}	
	
	public int GetID()
	{
		return m_nID;
	}
	
	public void SetID( int _nID )
	{
		m_nID = _nID;
	}
	
	public String GetAllowTime()
	{
		return m_strAllowTime;
	}
	
	public void SetAllowTime( String _strAllowTime )
	{
		m_strAllowTime = _strAllowTime;
	}
	
	public String GetUsedTime()
	{
		return m_strUsedTime;
	}
	
	public void SetUsedTime( String _strUsedTime )
	{
		m_strUsedTime = _strUsedTime;
	}
	
	public String GetType()
	{
		return m_strType;
	}
	
	public void SetType( String _strType )
	{
		m_strType = _strType;
	}	
	
	public boolean IsSelect()
	{
		return m_IsSelect;
	}
	
	public void SetSelect( boolean _IsSelect )
	{
		m_IsSelect = _IsSelect;
	}
	
	public String GetTimeZone()
	{
		return m_strTimeZone;
	}
	
	public void SetTimeZone( String _strTimeZone )
	{
		m_strTimeZone = _strTimeZone;
	}	
}
