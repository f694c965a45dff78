/*
 * Holds the app's shared constants: store selection, server addresses and request paths, app
 * package and relation names, profile and sex values, and message codes. NetworkMan joins the path
 * constants to URL_HTTPS_CHECKOUTSERVER. Fields that are not final can be reassigned at run time,
 * which changes what every later reader sees.
 */
package com.zenrarex.skt.widget;

public class xkDefine 
{
	public static int PLAYSTORE = 1;
	public static int TSTORE = 2;
	
	/**
	 * Set to the second store constant; code that compares against PLAYSTORE or TSTORE reads this
	 * at run time, and because it is not final it can be switched.
	 */
	public static int CURRENTSTORE = TSTORE;
	
	public static String TSTORE_ID = "TSTORE_APP_ID";
	
	public static String TSTORE_ICOACH_PARENT_ID = "TSTORE_PARENT_APP_ID";
	public static String TSTORE_ICOACH_CHILD_ID = "TSTORE_CHILD_APP_ID";	
	
	/**
	 * Contains %s, which must be filled in with String.format before use.
	 */
	public static String URL_APPICON = "http://s3-ap-northeast-1.amazonaws.com/example-log/MobileApp/%s.png";	
	
	public  static String URL_DOMAIN = "service.example";

	/**
	 * 443 is the standard HTTPS port, matching the https scheme of URL_HTTPS_CHECKOUTSERVER.
	 */
	public static int URL_PORT = 443;

	public static String URL_HTTPS_CHECKOUTSERVER = "https://service.example";

	public static String URL_HTTP_CHECKOUTSERVER = "http://service.example";

	public static String URL_HTTPS_APPICONUPLOAD = "https://upload.example";

	public static String URL_HTTP_APPICONUPLOAD = "https://upload.example";
	
	//Paging url
	public static final String URL_MEMO_WRITE = "/MSync/Widget/Write_Memo.php";
	public static final String URL_MEMO_READ = "/MSync/Widget/Read_Memo.php";
	public static final String URL_MEMO_DELETE = "/MSync/Widget/Delete_Memo.php";
	public static final String URL_MEMO_UPDATE = "/MSync/Widget/Update_Memo.php";

	public static final String URL_GET_CHILDINFOOFPARENT = "/MSync/Widget/ChildInfo.php";
	public static final String URL_GET_MYINFOOFCHILD = "/MSync/Widget/ProductInfo.php";
	public static final String URL_GET_DEFAULTIMAGE = "/MSync/Widget/ProfileImage.php";	
	public static final String URL_GET_WEATHER = "/MSync/Widget/frcstInfo.php";
	public static final String URL_GET_NEW_VERSION = "/MSync/Widget/LastVersion.php";
	public static final String URL_GET_PERMITDATA = "/MSync/Config/GetAppConfig.php";
	
	public final static String APP_PARENT = "com.zenrarex.skt.controller";
	public final static String APP_CHILD = "com.zenrarex.skt.monitor";
	
	public static final String RELATION_PARENT = "Controller";	
	public static final String RELATION_CHILD = "Monitor";	
			
	public static final String CHILDPROFILE_DEFAULT = "Default";
	
	public static final String CHILD_SEX_MALE	= "Male";
	public static final String CHILD_SEX_FEMALE = "Female";
	
	// HandleMessage
	public static final int HD_TOAST = 1;
	/**
	 * Message codes for a Handler's what field; each must stay distinct, because a switch on them
	 * would merge two codes that share a value.
	 */
	public static final int HD_DEBUGTOAST = 2;	
	public static final int HD_PROGRESS = 3;
	public static final int HD_ERROR = 4;
	public static final int HD_LOAD_SUCCESS = 5;
	public static final int HD_FINISH = 6;
	
	public static final int HD_MEMO_WRITE_SUCCESS = 7;
	public static final int HD_MEMO_READ_SUCCESS = 8;
	public static final int HD_MEMO_DELETE_SUCCESS = 9;
	public static final int HD_MEMO_UPDATE_SUCCESS = 16;
	
	public static final int HD_LOCATION_END = 17;
	public static final int HD_LOCATION_READ = 18;
	public static final int HD_CHECK_NEW_VERSION = 19;
	public static final int HD_PERMITAPP_EXECUTE = 20;
	public static final int HD_CONTACT_SET_LISTVIEW = 21;
	public static final int HD_KEYBOARD_SHOW = 22;
	
	/**
	 * The tel: URI scheme prefix; appending a phone number to it forms a dial URI.
	 */
	public final static String CALLCENTER = "tel:";
}
