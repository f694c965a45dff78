/*
 * Writes an XML string through an XmlSerializer into an in-memory StringWriter. The constructor
 * writes the declaration, then Createtag opens nested elements and CreateChild writes complete
 * leaf elements. CloseLasttag or CloseAlltags closes the open elements, and GetXmlData finishes
 * the document and returns the text. m_strTag mirrors the open elements as a stack, so the close
 * methods know which names to end.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.util.Xml;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

public class xkXmlWriter {

	/**
	 * The last entry is the innermost open element. CreateChild never pushes here because it
	 * closes its own tag.
	 */
	ArrayList<String> 		m_strTag;
	XmlSerializer 			m_Serializer;
	StringWriter 			m_Writer;		
	
	public xkXmlWriter()
	{
		m_strTag 			= new ArrayList<String>();
		m_Serializer 		= Xml.newSerializer();		
		m_Writer 			= new StringWriter();			
		
		try
		{
			m_Serializer.setOutput(m_Writer);
			// This writes a UTF-8 declaration marked standalone. Any failure here is rethrown
			// unchecked, so no writer is created without its output set.
			m_Serializer.startDocument("UTF-8", true);			
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}
	
	public void Createtag(String strTag)
	{
		try 
		{
			m_Serializer.startTag("", strTag);				
			// The name is pushed only after startTag succeeds, so the stack matches the tags
			// actually written.
			m_strTag.add(strTag);
		} 
		catch (IllegalArgumentException e)  { e.printStackTrace();}
		catch (IllegalStateException e)		{	e.printStackTrace();}
		catch (IOException e)				{	e.printStackTrace();}
	}	
	
	public void CloseLasttag()
	{
		try {
			// Needs at least one open tag; on an empty stack, get(-1) throws
			// IndexOutOfBoundsException, which these catches do not handle.
			String strTag = m_strTag.get(m_strTag.size() -1);
			m_Serializer.endTag("", strTag);
			m_strTag.remove(m_strTag.size() -1);
		} 
		catch (IllegalArgumentException e)	{  e.printStackTrace();	} 
		catch (IllegalStateException e)		{  e.printStackTrace();	} 
		catch (IOException e) 				{  e.printStackTrace();	}
	}	
	
	public void CreateChildCData(String strTag, String strData) {
		// The markers are written as element text, not a CDATA section. They go through the same
		// serializer escaping as any other text.
		CreateChild(strTag, "<![CDATA[" + strData + "]]>");
	}

	
	public void CreateChild(String strTag, long nTime)
	{
		CreateChild(strTag, String.valueOf(nTime));		
	}
	
	public void CreateChild(String strTag, boolean bSystem)
	{	
		// Booleans are written as "True" and "False", with capital letters.
		CreateChild(strTag, (bSystem) ? "True" : "False");
	}	
	
	public void CreateChild(String strTag, int nTime)
	{
		CreateChild(strTag, String.valueOf(nTime));	
	}

	public void CreateChild(String strTag, float nTime)
	{
		CreateChild(strTag, String.valueOf(nTime));	
	}	
	
	public void CreateChild(String strTag, double nTime)
	{
		CreateChild(strTag, String.valueOf(nTime));	
	}		
	
	public void CreateChild(String strTag, String strText)
	{					
		try 
		{
			// A null value is written as an empty element, not skipped.
			if(strText == null)
				strText = "";
			m_Serializer.startTag("", strTag);
			m_Serializer.text(strText);
			m_Serializer.endTag("", strTag);
		} catch (IllegalArgumentException e)  { e.printStackTrace();}
		   catch (IllegalStateException e)	  { e.printStackTrace();}
		   catch (IOException e)  {	e.printStackTrace();}
	}
			
	public void CloseAlltags()
	{
		// Closes from the innermost tag outward, the only order the serializer accepts.
		for(int i = m_strTag.size() - 1 ; i >= 0; i--)
		{
			try {
				String strTag = m_strTag.get(i);
				m_Serializer.endTag("", strTag);
			} 
			catch (IllegalArgumentException e) { e.printStackTrace(); } 
			catch (IllegalStateException e){ e.printStackTrace();	} 
			catch (IOException e) { e.printStackTrace();	}
		}				
		m_strTag.clear();
	}
	
	public String GetXmlData()
	{
		try 
		{
			// XmlSerializer.endDocument also closes any start tags still open and flushes the
			// output.
			m_Serializer.endDocument();
		}
		catch (IllegalArgumentException e){	e.printStackTrace();	} 
		catch (IllegalStateException e) { e.printStackTrace(); }
		catch (IOException e) {	e.printStackTrace();	}
		// The serializer's escapes stay, so text such as "a<b" stays text.
		return m_Writer.toString();
	}
}
