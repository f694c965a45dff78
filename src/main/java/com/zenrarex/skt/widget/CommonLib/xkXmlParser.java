/*
 * Parses an XML response string into a DOM once, in the constructor, and then answers lookups
 * against that tree. The keyed getters read the text of the first child of the first element with
 * a given tag. IsSuccess, IsFail and GetErrMessage apply this to the "Result" and "Message" tags.
 * SetTag selects a list of row elements that the index-based getters and GetNodeCnt then use, so
 * SetTag must come first. A parse failure leaves m_dom null, and every getter then returns its
 * default instead of throwing.
 */
package com.zenrarex.skt.widget.CommonLib;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class xkXmlParser{
	/**
	 * m_dom stays null when the input is null or cannot be parsed. m_items stays null until SetTag
	 * succeeds.
	 */
	Document 	m_dom = null;
	Element 	m_root = null;
	NodeList 	m_items = null;			
	String 		m_strXml	   = null;		
		
	public xkXmlParser(String strXml) {
		if(strXml != null)
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// Refuse DOCTYPE declarations so external entities are never resolved; ignored where unsupported
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			}
			catch (Exception e)
			{
			}
			// The raw text is kept even when parsing fails, so GetErrMessage can return it.
			m_strXml = strXml;
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				m_dom = db.parse(new InputSource(new StringReader(strXml)));
			} 
			catch (Exception e) 
			{
			}	
		}		
	}
	
	/**
	 * When m_dom is null, the call throws a NullPointerException that is logged here, and m_items
	 * keeps its old value.
	 */
	public void SetTag(String strTag)
	{
		try{
			m_items = m_dom.getElementsByTagName(strTag);			
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
		}		
	}
	
	public Boolean IsSuccess()
	{
		try{
			if(m_dom == null)
				return false;
			NodeList items = m_dom.getElementsByTagName("Result");
			if(items == null || items.getLength() <= 0)
				return false;
			
			// Only the first child node is read. For example, "<Result>update</Result>" returns
			// true because the match ignores case, while an empty "<Result/>" has no children and
			// returns false.
			NodeList children = items.item(0).getChildNodes();
			if(children != null && children.getLength() > 0) {
				String strResult = children.item(0).getNodeValue();
				if(strResult.equalsIgnoreCase("Success") || strResult.equalsIgnoreCase("Update"))
					return true;
			}
				
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
		}
		return false;
	}
	
	public Boolean IsFail()
	{
		try{
			if(m_dom == null)
				return false;
			NodeList items = m_dom.getElementsByTagName("Result");
			if(items == null || items.getLength() <= 0)
				return false;
			
			NodeList children = items.item(0).getChildNodes();
			if(children != null && children.getLength() > 0) {
				String strResult = children.item(0).getNodeValue();
				// Only "Fail" counts here, so a result such as "Pending" makes both IsSuccess and
				// IsFail false.
				if(strResult.equalsIgnoreCase("Fail"))
					return true;
			}				
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
		}
		return false;		
	}
	
	/**
	 * Falls back to the raw input when there is no parsed tree or no "Message" element, which
	 * returns null if the constructor was given null.
	 */
	public String GetErrMessage() {
		try{
			if(m_dom == null)
				return m_strXml;
			NodeList items = m_dom.getElementsByTagName("Message");
			if(items == null || items.getLength() <= 0)
				return m_strXml;
			
			NodeList children = items.item(0).getChildNodes();
			if(children != null && children.getLength() > 0) {
				String strResult = children.item(0).getNodeValue();
				return strResult;
			}				
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
			return m_strXml;
		}		
		return m_strXml;		
	}	
	
	public String GetNodeValue(String strItem) {
		String strResult = "";
		try{
			if(m_dom == null)
				return strResult;
			NodeList items = m_dom.getElementsByTagName(strItem);
			if(items == null || items.getLength() <= 0)
				return strResult;
			NodeList children = items.item(0).getChildNodes();
			if(children != null && children.getLength() > 0) {
				// If the first child is an element and not text, the DOM gives null and null is
				// returned in place of "".
				strResult = children.item(0).getNodeValue();
				return strResult;
			}				
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
		}		
		return strResult;		
	}

	public int GetNodeValue_Int(String strItem) {
		int nResult= 0;
		try{
			if(m_dom == null)
				return nResult;
			NodeList items = m_dom.getElementsByTagName(strItem);
			if(items == null || items.getLength() <= 0)
				return nResult;
			NodeList children = items.item(0).getChildNodes();
			if(children != null && children.getLength() > 0) {
				String strResult = children.item(0).getNodeValue();
				// Empty text parses as 0, and text that is not a number throws a
				// NumberFormatException caught below, so the result is 0. For example, "12" gives
				// 12, while both "" and "abc" give 0.
				if(strResult == null || strResult.length() == 0)
					strResult = "0";
				nResult = Integer.parseInt(strResult);
				return nResult;
			}				
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
		}		
		return nResult;		
	}
	
	public long GetNodeValue_Long(String strItem) {
		long nResult= 0;
		try{
			if(m_dom == null)
				return nResult;
			NodeList items = m_dom.getElementsByTagName(strItem);
			if(items == null || items.getLength() <= 0)
				return nResult;
			NodeList children = items.item(0).getChildNodes();
			if(children != null && children.getLength() > 0) {
				String strResult = children.item(0).getNodeValue();
				// Same rules as the int version, using a long.
				if(strResult == null || strResult.length() == 0)
					strResult = "0";
				nResult = Long.parseLong(strResult);
				return nResult;
			}				
		}
		catch(Exception e)
		{
			xkDebug.e(e.getMessage());
		}		
		return nResult;		
	}	

	/**
	 * Returns null when nothing was parsed, but returns an empty list when the tag is absent.
	 * Matching elements with no children are skipped, so the list can be shorter than the number
	 * of matches. An exception part way through returns the values gathered so far.
	 */
	public ArrayList<String>  GetNodeValueList(String strItem) {
		ArrayList<String> arrList = new ArrayList<String>();
		try{
			if(m_dom == null){
				arrList = null;
				return arrList;
			}
			NodeList items = m_dom.getElementsByTagName(strItem);
			if(items == null || items.getLength() <= 0)
				return arrList;
				
			for(int j = 0; j < items.getLength(); j++)
			{				
				NodeList children = items.item(j).getChildNodes();
				if(children != null && children.getLength() > 0) {
					String strResult = children.item(0).getNodeValue();
					arrList.add(strResult);					
				}
			}	
				
		}
		catch(Exception e)
		{
			xkDebug.d(e.getMessage());
		}		
		return arrList;		
	}		
	
	/**
	 * Reads from row nNum of the list chosen by SetTag, and returns the text of the first direct
	 * child element whose name matches strName, ignoring case. A negative index gives a null row,
	 * and an empty matching element has no first child. Both throw inside the try and yield "".
	 */
	public String GetNodeValue(int nNum, String strName) 
	{
		if(m_items == null)
			return "";

		if(nNum >= m_items.getLength())
			return "";
		
		String strContent = "";
		try 
		{
			Node row = m_items.item(nNum);
			if(row.getNodeType() == Node.ELEMENT_NODE)
			{
				NodeList child = row.getChildNodes();
				for(int j=0; j < child.getLength(); j++)
				{
					Node ele = child.item(j);
					if(ele.getNodeType() == Node.ELEMENT_NODE)
					{
						String strNodeName = ele.getNodeName();
						if(strNodeName.equalsIgnoreCase(strName))
						{
							strContent = ele.getFirstChild().getNodeValue();
							return strContent;
						}
					}
				}	
			}
		}
		catch(Exception e)
		{
			
		}

		
		return strContent;
	}	
	
	/**
	 * Works like the string version, but text that is empty or not numeric yields 0 through the
	 * caught exception.
	 */
	public int GetNodeValue_Int(int nNum, String strName) 
	{
        if(m_items == null)
                return 0;

        if(nNum >= m_items.getLength())
                return 0;
        
        int nResult = 0;
        try 
        {
			Node row = m_items.item(nNum);
			if(row.getNodeType() == Node.ELEMENT_NODE)
			{
				NodeList child = row.getChildNodes();
				for(int j=0; j < child.getLength(); j++)
				{
					Node ele = child.item(j);
					if(ele.getNodeType() == Node.ELEMENT_NODE)
					{
						String strNodeName = ele.getNodeName();
						if(strNodeName.equalsIgnoreCase(strName))
						{
							String strContent = ele.getFirstChild().getNodeValue();
							nResult = Integer.parseInt(strContent);
							return nResult;
						}
					}
				}	
			}
        }
        catch(Exception e)
        {
                
        }

        
        return nResult;
	}

	public int GetNodeCnt() {
		return (m_items == null) ? 0 : m_items.getLength();
	}
}
