/*
 * Builds absolute paths for app files under the external storage directory, at
 * "android/data/<package name>/<folder>/", where the package name comes from the context returned
 * by xkMan.GetContext(). Each public Get*Path method first calls CreateFolder so the folder and
 * its ".nomedia" marker exist, then takes the folder path from GetPath and appends a file name and
 * a fixed extension. The folder names are held in static fields. GetPath itself creates nothing,
 * so calling it directly does not ensure the folder exists.
 */
package com.zenrarex.skt.widget.CommonLib;

import android.os.Environment;

import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.io.IOException;

public class xkFileMan {

	private static String 		m_strIcon					= "Icon";
	private static String 		m_strMovieThumbnail 		= "MovieThumbnail";
	private static String 		m_strUpdate					= "Update";
	private static String 		m_strWeatherIcon			= "WeatherIcon";

	private static final String CHILDICON = "ChildImage";
	private static final String m_strDefaultImage = "DefaultImage";
	private static final String CROPIMAGE = "CropImage";
	private static final String BACKGROUNDIMAGE = "BackgroundImage";
	private static final String m_strProfileParent = "ParentProfile";
	private static final String m_strProfileContact = "ContactProfile";
	
	
	/**
	 * Creates the folder if needed and places an empty ".nomedia" file in it. mkdir makes only one
	 * level, so the package folder is made before the subfolder. The mkdir results are ignored.
	 * createNewFile simply returns false when the marker already exists, and an IOException is
	 * printed and swallowed, so this method never reports failure.
	 */
	public static void CreateFolder(String strFolder)
	{
		String strPackage = xkMan.GetContext().getPackageName();
		String strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		strFilePath += "/android/data/" + strPackage + "/" + strFolder + "/";
		File file = new File(strFilePath);
		if(file.isDirectory())
		{
			// strFilePath already ends in "/", so this gives "//.nomedia"; java.io.File collapses
			// the repeated separator when it is built.
			strFilePath += "/.nomedia";
			File NoMediaFile = new File(strFilePath);	
			try {
				NoMediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}				
		}
		else
		{
			strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			strFilePath += "/android/data/" + strPackage;
			File PackageFolder = new File(strFilePath);
			PackageFolder.mkdir();
					
			strFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
			strFilePath +=  "/android/data/" + strPackage + "/" + strFolder;
			File Folder = new File(strFilePath);
			Folder.mkdir();

			strFilePath += "/.nomedia";
			File NoMediaFile = new File(strFilePath);	
			try {
				NoMediaFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}		
		}
	}
	
	/**
	 * The trailing "/" lets callers append a bare file name; for example, folder "Icon" gives
	 * ".../android/data/<package>/Icon/".
	 */
	public static String GetPath(String strFolder)
	{
		String strPackage = xkMan.GetContext().getPackageName();
		String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		strPath +=  "/android/data/" + strPackage + "/" + strFolder + "/";		
		return strPath;
	}
	
	public static String GetIconFilePath(String strFileName)
	{
		CreateFolder(m_strIcon);
		String strFilePath = GetPath(m_strIcon);
		// Example: strFileName "a" gives ".../Icon/a.png".
		strFilePath += strFileName + ".png";
		return strFilePath;
	}

	public static String GetMovieThumbnailFilePath(String strFileName)
	{
		CreateFolder(m_strMovieThumbnail);
		String strFilePath = GetPath(m_strMovieThumbnail);
		strFilePath += strFileName + ".png";
		return strFilePath;
	}		

	public static String GetUpdateFilePath(String strFileName)
	{
		CreateFolder(m_strUpdate);
		String strFilePath = GetPath(m_strUpdate);
		// Update files get ".apk" instead of ".png".
		strFilePath += strFileName + ".apk";
		return strFilePath;
	}			

	public static String GetWeatherFilePath(String strFileName)
	{
		CreateFolder(m_strWeatherIcon);
		String strFilePath = GetPath(m_strWeatherIcon);
		// Weather files get ".gif".
		strFilePath += strFileName + ".gif";
		return strFilePath;
	}				
	
	public static String GetChildImageFilePath(String strFileName)
	{
		CreateFolder(CHILDICON);
		String strFilePath = GetPath(CHILDICON);
		// The name is prefixed with "ChildImage", so "3" becomes ".../ChildImage/ChildImage3.png".
		strFilePath += "ChildImage" + strFileName + ".png";
		return strFilePath;
	}
	
	public static String GetDefaultImagePath(String strFileName)
	{
		CreateFolder(m_strDefaultImage);
		String strFilePath = GetPath(m_strDefaultImage);
		// The name is prefixed with "DefaultImage", so "x" becomes
		// ".../DefaultImage/DefaultImagex.png".
		strFilePath += "DefaultImage" + strFileName + ".png";
		return strFilePath;
	}
	
	public static String GetCropImagePath(String strFileName)
	{
		CreateFolder(CROPIMAGE);
		String strFilePath = GetPath(CROPIMAGE);
		strFilePath += strFileName + ".png";
		return strFilePath;
	}
	
	public static String GetBackgroundImagePath(String strFileName)
	{
		CreateFolder(BACKGROUNDIMAGE);
		String strFilePath = GetPath(BACKGROUNDIMAGE);
		strFilePath += strFileName + ".png";
		return strFilePath;
	}	
	/**
	 * Returns the folder path with its trailing "/", after ensuring the folder exists.
	 */
	public static String GetBackgroundImageFolderPath(){
		CreateFolder(BACKGROUNDIMAGE);
		return GetPath(BACKGROUNDIMAGE);
	}
	
	public static String GetProfileParentPath(String strFileName)
	{
		CreateFolder(m_strProfileParent);
		String strFilePath = GetPath(m_strProfileParent);
		strFilePath += strFileName + ".png";
		return strFilePath;
	}	
	
	public static String GetProfileContactPath(String strFileName)
	{
		CreateFolder(m_strProfileContact);
		String strFilePath = GetPath(m_strProfileContact);
		strFilePath += strFileName + ".png";
		return strFilePath;
	}
}
