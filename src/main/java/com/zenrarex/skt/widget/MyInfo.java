/*
 * Holds the user's allowed time, used time and time-zone string as text, which ContactInfo copies
 * to build its usage row. The constructor overwrites all three defaults, so a null argument is
 * kept as null.
 */
package com.zenrarex.skt.widget;

public class MyInfo 
{	
	private String m_strAllowTime = "0";
	private String m_strUsedTime = "0";
	private String m_strTimeZone = "111111111111111111111111";
		
	public MyInfo( String _strAllowTime, String _strUsedTime, String _strZone ) 
	{
		SetAllowTime(_strAllowTime);
		SetUsedTime(_strUsedTime);
		SetTimeZone(_strZone);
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
	
	public String GetTimeZone()
	{
		return m_strTimeZone;
	}
	
	public void SetTimeZone( String _strTimeZone )
	{
		m_strTimeZone = _strTimeZone;
	}	
}
