/*
 * Wraps each server request the widget makes in a static call that builds a form body, posts it
 * over HTTPS to URL_HTTPS_CHECKOUTSERVER plus a fixed path, and returns the reply text unchanged.
 * Memo calls come in pairs: the Manager form sends Type Manager with the product in a Manager tag,
 * and the Child form sends Type Child with a Product tag. XML bodies follow one order: open root,
 * add the children, close all tags, read the text, then form-encode it under the XML key. No state
 * is kept between calls, and the context comes from xkMan.
 */
package com.zenrarex.skt.widget;

import com.zenrarex.skt.widget.CommonLib.xkXmlWriter;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NetworkMan 
{
	/**
	 * A value form-encoded as UTF-8, so that the '&', '+', '%' and '=' of an XML field reach the
	 * server as written.
	 */
	private static String FormValue( String _strValue )
	{
		try {
			// UTF-8 is a charset every Java platform must support, so the catch is not reached in
			// practice; it rethrows unchecked so callers need no throws clause. Example: "a&b c"
			// becomes "a%26b+c".
			return URLEncoder.encode(_strValue, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String GetChildInfoOfParent( String _strManagerProduct )
	{
		// The value is formatted in as given, without FormValue, so for "P1" the body is exactly
		// "Manager=P1".
		String strParam = String.format("Manager=%s", 
				 _strManagerProduct);	
				
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(),
					 xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_CHILDINFOOFPARENT, strParam);
	
		return strXml;
	}
	
	public static String GetMyInfoOfChild( String _strProduct, String _strSerial )
	{
		// Same plain form as above: "A" and "7" give "Product=A&Serial=7".
		String strParam = String.format("Product=%s&Serial=%s", 
				 _strProduct, _strSerial );	
				
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(),
					 xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_MYINFOOFCHILD, strParam);
		
		return strXml;
	}
	
	public static String GetDefaultBackgroundImage()
	{		
		// Uses the same path as GetDefaultProfileImage; only the Type value differs.
		String strParam = "Type=Background";
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(),
				 xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_DEFAULTIMAGE, strParam);
		
		return strXml;
	}
	
	public static String GetDefaultProfileImage()
	{
		String strParam = "Type=Profile";

		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(),
					 xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_DEFAULTIMAGE, strParam);
		
		return strXml;		
	}
	
	public static String SendMemoParent( String _strContent, String _strProduct )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Manager");
		xw.CreateChild("Manager", _strProduct );
		xw.CreateChild("Content", _strContent);
		xw.CloseAlltags();
		
		// The XML key stays literal and only the XML text is encoded, so the server receives one
		// field.
		String strPostData = "XML=" + FormValue(xw.GetXmlData());
					 
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_WRITE, strPostData );

		return strXml;
	}	
	
	public static String SendMemoChild( String _strContent, String _strProduct )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Child");
		xw.CreateChild("Product", _strProduct );
		xw.CreateChild("Content", _strContent);
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());
					 
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_WRITE, strPostData );

		return strXml;
	}	
	
	public static String GetMemoParent( String _strProduct, int _nPage, int _nRows )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Manager");
		xw.CreateChild("Manager", _strProduct );
		// Rows is written before Page even though the arguments come page first, so
		// GetMemoParent("P", 2, 10) sends Rows 10 and Page 2.
		xw.CreateChild("Rows", "" + _nRows );
		xw.CreateChild("Page", "" + _nPage );
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_READ, strPostData );
		
		return strXml; 
	}
	
	public static String GetMemoChild( String _strProduct, int _nPage, int _nRows )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Child");
		xw.CreateChild("Product", _strProduct );
		xw.CreateChild("Rows", "" + _nRows );
		xw.CreateChild("Page", "" + _nPage );
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_READ, strPostData );
		
		return strXml; 
	}	
	
	/**
	 * _strMemoKey names the memo to remove and goes in the Memo tag; the Manager tag carries the
	 * product, as in the other parent calls.
	 */
	public static String DeleteMemoParent( String _strProduct, String _strMemoKey )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Manager");
		xw.CreateChild("Manager", _strProduct);
		xw.CreateChild("Memo", _strMemoKey);
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_DELETE, strPostData );
		
		return strXml;
	}	
	
	/**
	 * Child counterpart of DeleteMemoParent; the product goes in a Product tag instead of a
	 * Manager tag.
	 */
	public static String DeleteMemoChild( String _strProduct, String _strMemoKey )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Child");
		xw.CreateChild("Product", _strProduct);
		xw.CreateChild("Memo", _strMemoKey);
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_DELETE, strPostData );
		
		return strXml;
	}	
	
	/**
	 * Builds the delete body plus a Content tag (product, memo key and the new text) and posts it
	 * to the update path.
	 */
	public static String UpdateMemoParent( String _strProduct, String _strMemoKey, String _strContent )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Manager");
		xw.CreateChild("Manager", _strProduct);
		xw.CreateChild("Memo", _strMemoKey);
		xw.CreateChild("Content", _strContent);
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());				
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_UPDATE, strPostData );
		
		return strXml;
	}	
	
	public static String UpdateMemoChild( String _strProduct, String _strMemoKey, String _strContent )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		xw.CreateChild("Type", "Child");
		xw.CreateChild("Product", _strProduct);
		xw.CreateChild("Memo", _strMemoKey);
		xw.CreateChild("Content", _strContent);
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());				
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_MEMO_UPDATE, strPostData );
		
		return strXml;
	}	
	
	/**
	 * Latitude, longitude and location key are passed through as the given strings, and Mode is
	 * fixed at 1.
	 */
	public static String GetWeatherInfo( String _strLatitude, String _strLongitude, String _strLocationID )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		
		xw.CreateChild("Type", "xml");
		xw.CreateChild("Lat", _strLatitude);
		xw.CreateChild("Lon", _strLongitude);
		xw.CreateChild("Key", _strLocationID);
		// Addr comes from xkInfo.GetWeatherLocation() at the moment of the call rather than from
		// an argument.
		xw.CreateChild("Addr", xkInfo.GetWeatherLocation() );
		xw.CreateChild("Mode", "1" );		
		xw.CloseAlltags();

		String strPostData = "XML=" + FormValue(xw.GetXmlData());				
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_WEATHER, strPostData );

		return strXml;
	}
	
	public static String GetNewVersion()
	{
		// Posts an empty body, so the request is told apart only by its path.
		String strPostData = "";
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_NEW_VERSION, strPostData);
		
		return strXml;
	}
	
	public static String GetPermitAppData( String _strProduct, String _strSerial )
	{
		xkXmlWriter xw = new xkXmlWriter();
		xw.Createtag("root");
		
		xw.CreateChild("Product", _strProduct );
		xw.CreateChild("Serial", _strSerial );
		// Action is always sent as None, and callers have no way to change it.
		xw.CreateChild("Action", "None" );		
		xw.CloseAlltags();
		
		String strPostData = "XML=" + FormValue(xw.GetXmlData());	
		
		String strXml = xkhttpSend.httpsPostSend(xkMan.GetContext(), 
				xkDefine.URL_HTTPS_CHECKOUTSERVER, xkDefine.URL_GET_PERMITDATA, strPostData);
		
		return strXml;
	}
}
