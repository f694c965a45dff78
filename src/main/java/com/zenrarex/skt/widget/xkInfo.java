/*
 * Keeps the widget's settings in static fields and mirrors them into the app's default
 * SharedPreferences, so reads come from memory and every write goes to both. SetPreference must
 * run before any other call that touches storage: it builds the nested xkPreference wrapper, and
 * CheckInfo then fills the fields from storage. Each Set method puts the value in its field first,
 * then commits it through the wrapper and returns the commit result. Each Get or Is method only
 * returns the field. DeletePreference resets every field to its starting value and clears the
 * whole default preference file. Because all state is static, one set of values is shared by the
 * whole process.
 */
package com.zenrarex.skt.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class xkInfo
{
	/**
	 * Null until SetPreference runs; CheckInfo, DeletePreference and every setter call through it.
	 */
	private static xkPreference								m_xkPreference = null;
	private static String									m_strProduct = "";
	private static String									m_strSerial = "";
	private static String									m_strRelation = "";
	private static String									m_strMemo = "";
	/**
	 * 0 means no ID is stored; CheckInfo reloads this field from storage only while it is 0.
	 */
	private static int										m_nAppWidgetID = 0;
	private static String									m_strMemoID = "";
	private static String									m_strWeatherLocation = "";
	private static String									m_strWeatherLatitude = "";
	private static String									m_strWeatherLongitude = "";
	private static String									m_strWeatherLocationID = "";
	/**
	 * Starts true, the same value the wrapper's IsMemoAlarm returns when the key is absent, so
	 * untouched state matches storage.
	 */
	private static boolean									m_IsMemoAlarm = true;
	private static boolean									m_IsMemoPreview = true;
	private static String									m_strBackgroundPath = "";
	/**
	 * Starts at -1, which matches the default that the wrapper's GetUpdateTime returns for a
	 * missing key.
	 */
	private static long										m_nUpdateTime = -1;
	private static boolean									m_IsInstalledWidget = false;
	private static boolean									m_IsStartConfigure = false;
	private static boolean									m_IsBoot = false;
	
	/**
	 * Replaces the wrapper on every call and then runs CheckInfo. String fields that are already
	 * non-empty keep their in-memory values rather than the stored ones.
	 */
	public static void SetPreference(Context context)
	{
		m_xkPreference = new xkPreference(context);
		CheckInfo();
	}
	
	/**
	 * Strings are loaded only while empty, and the widget ID only while 0, so an in-memory value
	 * wins: with m_strProduct holding "A" and "B" stored, the field stays "A". A field a setter
	 * set to null is not reloaded either, because "".equalsIgnoreCase(null) is false.
	 */
	public static void CheckInfo()
	{
		if("".equalsIgnoreCase(m_strProduct))
			m_strProduct = m_xkPreference.GetProduct();
		
		if("".equalsIgnoreCase(m_strSerial))
			m_strSerial = m_xkPreference.GetSerial();
		
		if("".equalsIgnoreCase(m_strRelation))
			m_strRelation = m_xkPreference.GetRelation();
		
		if(0 == m_nAppWidgetID)
			m_nAppWidgetID = m_xkPreference.GetAppWidgetID();
		
		if("".equalsIgnoreCase(m_strMemo))
			m_strMemo = m_xkPreference.GetMemo();
		
		if("".equalsIgnoreCase(m_strMemoID))
			m_strMemoID = m_xkPreference.GetMemoID();
		
		if("".equalsIgnoreCase(m_strWeatherLocation))
			m_strWeatherLocation = m_xkPreference.GetWeatherLocation();
		
		if("".equalsIgnoreCase(m_strWeatherLatitude))
			m_strWeatherLatitude = m_xkPreference.GetWeatherLatitude();
		
		if("".equalsIgnoreCase(m_strWeatherLongitude))
			m_strWeatherLongitude = m_xkPreference.GetWeatherLongitude();
		
		if("".equalsIgnoreCase(m_strWeatherLocationID))
			m_strWeatherLocationID = m_xkPreference.GetWeatherLocationID();
		
		// The two memo flags, the background path, the update time and the install, configure and
		// boot flags are read back on every call whatever their current values, so after CheckInfo
		// these always match storage.
		m_IsMemoAlarm   			= m_xkPreference.IsMemoAlarm();
		m_IsMemoPreview 			= m_xkPreference.IsMemoPreview();
		m_strBackgroundPath 		= m_xkPreference.GetBackGround();
		m_nUpdateTime				= m_xkPreference.GetUpdateTime();
		m_IsInstalledWidget			= m_xkPreference.IsInstalledWidget();
		m_IsStartConfigure			= m_xkPreference.IsStartConfigure();
		m_IsBoot					= m_xkPreference.IsBootState();
	}
		
	/**
	 * Returns the cached flag. It reflects storage only as of the last CheckInfo or SetBootState.
	 */
	public static boolean IsBootState()
	{
		return m_IsBoot;
	}
	
	/**
	 * This is the pattern for every setter here. The field changes first and keeps the new value
	 * even if commit returns false. For flags and the update time, the next CheckInfo restores the
	 * stored value; for non-empty strings it does not.
	 */
	public static boolean SetBootState(boolean IsBoot)
	{
		m_IsBoot = IsBoot;
		
		return m_xkPreference.SetBootState(IsBoot);
	}
	
	public static boolean IsStartConfigure()
	{
		return m_IsStartConfigure;
	}
	
	public static boolean SetStartConfigure(boolean IsStartConfigure)
	{
		m_IsStartConfigure = IsStartConfigure;
		
		return m_xkPreference.SetStartConfigure(IsStartConfigure);
	}
	
	/**
	 * Returns the cached value, not storage. It stays empty until SetPreference or SetProduct has
	 * run with a non-empty value.
	 */
	public static String GetProduct()
	{
		return m_strProduct;
	}
	
	public static boolean SetProduct(String strProduct)
	{
		m_strProduct = strProduct;
		
		return m_xkPreference.SetProduct(strProduct);
	}
	
	public static String GetSerial()
	{
		return m_strSerial;
	}
	
	public static boolean SetSerial(String strSerial)
	{
		m_strSerial = strSerial;
		
		return m_xkPreference.SetSerial(strSerial);
	}
	
	public static String GetRelation()
	{
		return m_strRelation;
	}
	
	public static boolean SetRelation(String strRelation)
	{
		m_strRelation = strRelation;
		
		return m_xkPreference.SetRelation(strRelation);
	}
	
	public static int GetAppWidgetID()
	{
		return m_nAppWidgetID;
	}
	
	/**
	 * Storing 0 makes the next CheckInfo read the ID from storage again, since 0 is the "unset"
	 * marker there.
	 */
	public static boolean SetAppWidgetID(int nAppWidgetID)
	{
		m_nAppWidgetID = nAppWidgetID;
		
		return m_xkPreference.SetAppWidgetID(nAppWidgetID);
	}
	
	/**
	 * Resets each field to the value it starts with, which is also what the wrapper returns for a
	 * missing key. It then clears the entire default preference file, so any other keys kept in
	 * that file are removed too. The return value is the result of that commit.
	 */
	public static boolean DeletePreference()
	{
		m_strProduct = "";
		m_strSerial = "";
		m_strRelation = "";
		m_strMemo = "";
		m_nAppWidgetID = 0;
		m_strMemoID = "";
		m_strWeatherLocation = "";
		m_strWeatherLatitude = "";
		m_strWeatherLongitude = "";
		m_strWeatherLocationID = "";
		m_IsMemoAlarm = true;
		m_IsMemoPreview = true;
		m_strBackgroundPath = "";
		m_nUpdateTime = -1;
		m_IsInstalledWidget = false;
		m_IsStartConfigure = false;
		m_IsBoot = false;
		
		return m_xkPreference.DeletePreference();
	}
	
	/**
	 * Stores an empty string the same way as any other value. Because CheckInfo reloads a memo
	 * only while it is empty, an empty memo is read from storage again on the next CheckInfo.
	 */
	public static boolean SetMemo(String strMemoContent)
	{
		m_strMemo = strMemoContent;
		
		return m_xkPreference.SetMemo(strMemoContent);
	}
	
	public static String GetMemo()
	{
		return m_strMemo;
	}
	
	public static boolean SetMemoID(String strMemoID)
	{
		m_strMemoID = strMemoID;
		
		return m_xkPreference.SetMemoID(strMemoID);
	}
	
	public static String GetMemoID()
	{
		return m_strMemoID;
	}
	
	public static boolean SetWeatherLocation(String strLocation)
	{
		m_strWeatherLocation = strLocation;
		
		return m_xkPreference.SetWeatherLocation(strLocation);
	}
	
	public static String GetWeatherLocation()
	{
		return m_strWeatherLocation;
	}
	
	public static boolean SetWeatherLatitude(String strLatitude)
	{
		m_strWeatherLatitude = strLatitude;
		
		return m_xkPreference.SetWeatherLatitude(strLatitude);
	}
	
	public static String GetWeatherLatitude()
	{
		return m_strWeatherLatitude;
	}
	
	public static boolean SetWeatherLongitude(String strLongitude)
	{
		m_strWeatherLongitude = strLongitude;
		
		return m_xkPreference.SetWeatherLongitude(strLongitude);
	}
	
	public static String GetWeatherLongitude()
	{
		return m_strWeatherLongitude;
	}
	
	public static boolean SetWeatherLocationID(String strWeatherLocationID)
	{
		m_strWeatherLocationID = strWeatherLocationID;
		
		return m_xkPreference.SetWeatherLocationID(strWeatherLocationID);
	}
	
	public static String GetWeatherLocationID()
	{
		return m_strWeatherLocationID;
	}
	
	public static boolean SetMemoAlarm(boolean IsMemoAlarm)
	{
		m_IsMemoAlarm = IsMemoAlarm;
		
		return m_xkPreference.SetMemoAlarm(IsMemoAlarm);
	}
	
	public static boolean IsMemoAlarm()
	{
		return m_IsMemoAlarm;
	}
	
	public static boolean SetMemoPreview(boolean IsMemoPreview)
	{
		m_IsMemoPreview = IsMemoPreview;
		
		return m_xkPreference.SetMemoPreview(IsMemoPreview);
	}
	
	public static boolean IsMemoPreview()
	{
		return m_IsMemoPreview;
	}
	
	public static boolean SetBackground(String strBackgroundPath)
	{
		m_strBackgroundPath = strBackgroundPath;
		
		return m_xkPreference.SetBackGround(strBackgroundPath);
	}
	
	public static String GetBackground()
	{
		return m_strBackgroundPath;
	}
	
	public static long GetUpdateTime()
	{
		return m_nUpdateTime;
	}
	
	/**
	 * The value is stored as a long under its own key. -1 reads the same as "never stored" to
	 * anyone who compares against the default.
	 */
	public static boolean SetUpdateTime(long nUpdateTime)
	{
		m_nUpdateTime = nUpdateTime;
		
		return m_xkPreference.SetUpdateTime(nUpdateTime);
	}
	
	public static boolean IsInstalledWidget()
	{
		return m_IsInstalledWidget;
	}
	
	public static boolean SetInstalledWidget(boolean IsInstalledWidget)
	{
		m_IsInstalledWidget = IsInstalledWidget;
		
		return m_xkPreference.SetInstalledWidget(IsInstalledWidget);
	}
	
	/**
	 * Thin wrapper over the default SharedPreferences. Each key constant names one stored value,
	 * and the default each getter passes matches the outer field's starting value, so a missing
	 * key reads back as untouched state.
	 */
	private static class xkPreference
	{
		private static final String PREFERENCE_PRODUCT = "Product";
		private static final String PREFERENCE_SERIAL = "Serial";
		private static final String PREFERENCE_RELATION = "Relation";
		private static final String PREFERENCE_APPWIDGET_ID = "AppWidgetID";
		private static final String PREFERENCE_TOP_MEMO = "Memo_Top";
		private static final String PREFERENCE_TOP_MEMO_ID = "Memo_Top_ID";
		private static final String PREFERENCE_WEATHER_LOCATION = "Weather_Location";
		private static final String PREFERENCE_WEATHER_LATITUDE = "Weather_Latitude";
		private static final String PREFERENCE_WEATHER_LONGITUDE = "Weather_Longitude";
		private static final String PREFERENCE_WEATHER_LOCATION_ID = "Weather_Location_ID";
		private static final String PREFERENCE_MEMO_ALARM = "Memo_Alarm";
		private static final String PREFERENCE_MEMO_PREVIEW = "Memo_Preview";
		private static final String PREFERENCE_BACKGROUND = "BackgroundPath";
		private static final String PREFERENCE_UPDATE_INFO = "UpdateInfo";
		private static final String PREFERENCE_WIDGET_INSTALLED = "WidgetInstalled";
		private static final String PREFERENCE_START_CONFIGURE = "StartConfigure";
		private static final String PREFERENCE_BOOT = "BootOn";
		
		public SharedPreferences m_Preference = null;
		
		public xkPreference(Context context)
		{
			// getDefaultSharedPreferences returns the app-wide default file, so these keys share
			// it with anything else stored there.
			m_Preference = PreferenceManager.getDefaultSharedPreferences(context);
		}
		
		/**
		 * clear() on a fresh editor removes every key in the file. commit() writes synchronously
		 * and returns whether the write succeeded.
		 */
		public boolean DeletePreference()
		{
			SharedPreferences.Editor editor = m_Preference.edit();
			
			editor.clear();
			
			return editor.commit();
		}
		
		public String GetProduct()
		{
			return m_Preference.getString(PREFERENCE_PRODUCT, "");
		}
		
		/**
		 * Each setter locks on the SharedPreferences object, so writes through this wrapper happen
		 * one at a time. The getters take no lock.
		 */
		public boolean SetProduct(String strProduct)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_PRODUCT, strProduct);
				return editor.commit();
			}
		}
		
		public String GetSerial()
		{
			return m_Preference.getString(PREFERENCE_SERIAL, "");
		}
		
		public boolean SetSerial(String strSerial)
		{
			synchronized(m_Preference)
			{	
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_SERIAL, strSerial);
				return editor.commit();
			}
		}
		
		public String GetRelation()
		{
			return m_Preference.getString(PREFERENCE_RELATION, "");
		}
		
		public boolean SetRelation(String strRelation)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_RELATION, strRelation);
				return editor.commit();
			}
		}
		
		public int GetAppWidgetID()
		{
			// Returns 0 when no ID has been stored, which CheckInfo treats as unset.
			return m_Preference.getInt(PREFERENCE_APPWIDGET_ID, 0);
		}
		
		public boolean SetAppWidgetID(int nAppWidgetID)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putInt(PREFERENCE_APPWIDGET_ID, nAppWidgetID);
				return editor.commit();
			}
		}
		
		public String GetMemo()
		{
			return m_Preference.getString(PREFERENCE_TOP_MEMO, "");
		}
		
		public boolean SetMemo(String strMemoContent)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_TOP_MEMO, strMemoContent);
				return editor.commit();
			}
		}
		
		public String GetMemoID()
		{
			return m_Preference.getString(PREFERENCE_TOP_MEMO_ID, "");
		}
		
		public boolean SetMemoID(String strMemoID)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_TOP_MEMO_ID, strMemoID);
				return editor.commit();
			}
		}
		
		public String GetWeatherLocation()
		{
			return m_Preference.getString(PREFERENCE_WEATHER_LOCATION, "");
		}
		
		public boolean SetWeatherLocation(String strWeatherLocation)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_WEATHER_LOCATION, strWeatherLocation);
				return editor.commit();
			}
		}
		
		public String GetWeatherLatitude()
		{
			return m_Preference.getString(PREFERENCE_WEATHER_LATITUDE, "");
		}
		
		public boolean SetWeatherLatitude(String strLatitude)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_WEATHER_LATITUDE, strLatitude);
				return editor.commit();
			}
		}
		
		public String GetWeatherLongitude()
		{
			return m_Preference.getString(PREFERENCE_WEATHER_LONGITUDE, "");
		}
		
		public boolean SetWeatherLongitude(String strLongitude)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_WEATHER_LONGITUDE, strLongitude);
				return editor.commit();
			}
		}
		
		public String GetWeatherLocationID()
		{
			return m_Preference.getString(PREFERENCE_WEATHER_LOCATION_ID, "");
		}
		
		public boolean SetWeatherLocationID(String strWeatherLocationID)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_WEATHER_LOCATION_ID, strWeatherLocationID);
				return editor.commit();
			}
		}

		
		public boolean IsMemoAlarm()
		{
			// True when the key is absent, so memo alarm and memo preview both start out on.
			return m_Preference.getBoolean(PREFERENCE_MEMO_ALARM, true);
		}
		
		public boolean SetMemoAlarm(boolean IsMemoAlarm)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putBoolean(PREFERENCE_MEMO_ALARM, IsMemoAlarm);
				return editor.commit();
			}
		}
		
		public boolean IsMemoPreview()
		{
			return m_Preference.getBoolean(PREFERENCE_MEMO_PREVIEW, true);
		}
		
		public boolean SetMemoPreview(boolean IsMemoPreview)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putBoolean(PREFERENCE_MEMO_PREVIEW, IsMemoPreview);
				return editor.commit();
			}
		}
		
		public String GetBackGround()
		{
			return m_Preference.getString(PREFERENCE_BACKGROUND, "");
		}
		
		public boolean SetBackGround(String strBackGround)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_BACKGROUND, strBackGround);
				return editor.commit();
			}
		}

		public long GetUpdateTime()
		{
			// Returns -1L when the key is absent, matching m_nUpdateTime's starting value.
			return m_Preference.getLong(PREFERENCE_UPDATE_INFO, -1L);
		}

		public boolean SetUpdateTime(long nUpdateTime)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putLong(PREFERENCE_UPDATE_INFO, nUpdateTime);
				return editor.commit();
			}
		}
		
		public boolean IsInstalledWidget()
		{
			// The install, start-configure and boot flags all default to false when their keys are
			// missing.
			return m_Preference.getBoolean(PREFERENCE_WIDGET_INSTALLED, false);
		}

		public boolean SetInstalledWidget(boolean IsInstalledWidget)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putBoolean(PREFERENCE_WIDGET_INSTALLED, IsInstalledWidget);
				return editor.commit();
			}
		}
		
		public boolean IsStartConfigure()
		{
			return m_Preference.getBoolean(PREFERENCE_START_CONFIGURE, false);
		}

		public boolean SetStartConfigure(boolean IsStartConfigure)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putBoolean(PREFERENCE_START_CONFIGURE, IsStartConfigure);
				return editor.commit();
			}
		}
		
		public boolean IsBootState()
		{
			return m_Preference.getBoolean(PREFERENCE_BOOT, false);
		}

		public boolean SetBootState(boolean IsBoot)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putBoolean(PREFERENCE_BOOT, IsBoot);
				return editor.commit();
			}
		}
	}
}
