/*
 * Plain holder for one memo row: memo ID, sender name, content text, timestamp and whether the
 * memo is editable. All are set through the constructor and can be changed through setters without
 * checks.
 */
package com.zenrarex.skt.widget.UI.Memo;

public class MemoWidgetData 
{
	private String m_strName = null;
	private String m_strContent = null;
	/**
	 * The list adapter reads this as milliseconds since the epoch and treats -1 as no date.
	 */
	private long m_nDate;
	private int m_nID = -1;
	private boolean m_IsEditable = false;
	
	public MemoWidgetData(int nID, String strName, String strContent, long nDate, boolean IsEditable)
	{
		SetMemoID(nID);
		SetName(strName);
		SetContent(strContent);
		SetDate(nDate);
		SetEditable(IsEditable);
	}

	public String GetName()
	{
		return m_strName;
	}

	public void SetName(String m_strName)
	{
		this.m_strName = m_strName;
	}

	public String GetContent()
	{
		return m_strContent;
	}

	public void SetContent(String m_strContent)
	{
		this.m_strContent = m_strContent;
	}
	
	public long GetDate()
	{
		return m_nDate;
	}
	
	public void SetDate(long m_nDate)
	{
		this.m_nDate = m_nDate;
	}

	public int GetMemoID() 
	{
		return m_nID;
	}

	public void SetMemoID(int m_nID) 
	{
		this.m_nID = m_nID;
	}

	public boolean IsEditable() 
	{
		return m_IsEditable;
	}

	public void SetEditable(boolean m_IsEditable) 
	{
		this.m_IsEditable = m_IsEditable;
	}
}
