/*
 * Value holder pairing an app's package name, used to launch it and to load its icon, with its
 * display label for the grid.
 */
package com.zenrarex.skt.widget.UI.PermitApp;

public class PermitAppData 
{
	private String m_strPackageName = null;
	private String m_strLabelName = null;
	
	public PermitAppData(String strPackageName, String strLabelName)
	{
		SetPackageName(strPackageName);
		SetLabelName(strLabelName);
	}

	public String GetPackageName() 
	{
		return m_strPackageName;
	}

	public void SetPackageName(String m_strPackageName) 
	{
		this.m_strPackageName = m_strPackageName;
	}

	public String GetLabelName() 
	{
		return m_strLabelName;
	}

	public void SetLabelName(String m_strLabelName) 
	{
		this.m_strLabelName = m_strLabelName;
	}
	
}
