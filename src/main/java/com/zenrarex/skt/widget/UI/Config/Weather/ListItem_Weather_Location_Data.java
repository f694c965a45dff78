/*
 * Holds one row of the zipcode table: a numeric ID, four address parts, latitude and longitude as
 * strings, and the combined display string built by the loading thread.
 */
package com.zenrarex.skt.widget.UI.Config.Weather;

public class ListItem_Weather_Location_Data
{
	/**
	 * The address and coordinate fields start as empty strings, and the constructor skips null
	 * arguments for them. Their getters therefore return "" for a null column, never null.
	 */
	private int m_nID = 0;
	private String m_strSido = "";
	private String m_strSigungu = "";
	private String m_strDong = "";
	private String m_strLi = "";
	private String m_strLatitude = "";
	private String m_strLongitude = "";
	private String m_strLocation = "";

	// Create Weather Location Data
	public ListItem_Weather_Location_Data(
			int nID, String strSido, String strSigungu, String strDong, String strLi,
			String strLatitude, String strLongitude, String strLocation)
	{
		SetID(nID);

		if(strSido != null)
			SetSido(strSido);

		if(strSigungu != null)
			SetSigungu(strSigungu);

		if(strDong != null)
			SetDong(strDong);

		if(strLi != null)
			SetLi(strLi);

		if(strLatitude != null)
			SetLatitude(strLatitude);

		if(strLongitude != null)
			SetLongitude(strLongitude);

		// Location is set without a null check, so GetLocation returns exactly what was passed.
		// The selection screen splits it on spaces to get the last name part.
		SetLocation(strLocation);
	}

	public int GetID()
	{
		return m_nID;
	}

	public void SetID(int m_nID)
	{
		this.m_nID = m_nID;
	}

	public String GetSido()
	{
		return m_strSido;
	}

	public void SetSido(String m_strSido)
	{
		this.m_strSido = m_strSido;
	}

	public String GetSigungu()
	{
		return m_strSigungu;
	}

	public void SetSigungu(String m_strSigungu)
	{
		this.m_strSigungu = m_strSigungu;
	}

	public String GetDong()
	{
		return m_strDong;
	}

	public void SetDong(String m_strDong)
	{
		this.m_strDong = m_strDong;
	}

	public String GetLi()
	{
		return m_strLi;
	}

	public void SetLi(String m_strLi)
	{
		this.m_strLi = m_strLi;
	}

	public String GetLatitude()
	{
		return m_strLatitude;
	}

	public void SetLatitude(String m_strLatitude)
	{
		this.m_strLatitude = m_strLatitude;
	}

	public String GetLongitude()
	{
		return m_strLongitude;
	}

	public void SetLongitude(String m_strLongitude)
	{
		this.m_strLongitude = m_strLongitude;
	}

	public String GetLocation()
	{
		return m_strLocation;
	}

	public void SetLocation(String m_strLocation)
	{
		this.m_strLocation = m_strLocation;
	}
}
