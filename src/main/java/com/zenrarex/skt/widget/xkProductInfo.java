/*
 * Holds per-product profile values in static fields, backed by a private SharedPreferences file
 * named by the product string. SetPreferenceSub must come first: it opens that file, and CheckInfo
 * copies every stored value into the fields. Setters update the field and then commit the same
 * value, returning the commit result; getters only return fields. The fields are static while the
 * methods belong to instances, so all instances share one set of values. The last SetPreferenceSub
 * call decides which product file later setters write to.
 */
package com.zenrarex.skt.widget;

import android.content.Context;
import android.content.SharedPreferences;

public class xkProductInfo
{
	/**
	 * Null until SetPreferenceSub runs; CheckInfo and every setter call through it.
	 */
	private static xkPreferenceProduct						m_xkPreferenceProduct = null;
	private static String									m_strName = "";
	private static String									m_strPhoneNum = "";
	private static String									m_strAllowTime = "";
	private static String									m_strUsedTime = "";
	private static String									m_strEmail = "";
	private static String									m_strSex = "";
	/**
	 * Starts as "Default", the same fallback the wrapper's GetChildProfilePath returns for a
	 * missing key. The other fields start empty.
	 */
	private static String									m_strChildProfilePath = "Default";
	private static String									m_strFavoritePhoneNum = "";
	
	/**
	 * Calling this with a different product switches every later read and write to that product's
	 * file and reloads all fields from it.
	 */
	public void SetPreferenceSub(Context context, String strProduct)
	{
		m_xkPreferenceProduct = new xkPreferenceProduct(context, strProduct);
		CheckInfo();
	}
	
	/**
	 * Unlike xkInfo.CheckInfo, this overwrites every field unconditionally. Any in-memory value
	 * whose commit failed is replaced by the stored one.
	 */
	public void CheckInfo()
	{
		m_strName = m_xkPreferenceProduct.GetName();
		m_strPhoneNum = m_xkPreferenceProduct.GetPhoneNum();
		m_strAllowTime = m_xkPreferenceProduct.GetAllowTime();
		m_strUsedTime = m_xkPreferenceProduct.GetUsedTime();
		m_strEmail = m_xkPreferenceProduct.GetEmail();
		m_strSex = m_xkPreferenceProduct.GetChildSex();
		m_strChildProfilePath = m_xkPreferenceProduct.GetChildProfilePath();
		m_strFavoritePhoneNum = m_xkPreferenceProduct.GetFavoritePhoneNum();
	}
	
	public String GetName()
	{
		return m_strName;
	}
	
	/**
	 * The field changes before the commit and keeps the new value even when commit returns false,
	 * until the next CheckInfo reads storage again.
	 */
	public boolean SetName(String strName)
	{
		m_strName = strName;
		
		return m_xkPreferenceProduct.SetName(strName);
	}
	
	public String GetPhoneNum()
	{
		return m_strPhoneNum;
	}
	
	public boolean SetPhoneNum(String strPhoneNum)
	{
		m_strPhoneNum = strPhoneNum;
		
		return m_xkPreferenceProduct.SetPhoneNum(strPhoneNum);
	}
	
	public String GetAllowTime()
	{
		return m_strAllowTime;
	}
	
	public boolean SetAllowTime(String strAllowTime)
	{
		m_strAllowTime = strAllowTime;
		
		return m_xkPreferenceProduct.SetAllowTime(strAllowTime);
	}
	
	public String GetUsedTime()
	{
		return m_strUsedTime;
	}
	
	public boolean SetUsedTime(String strUsedTime)
	{
		m_strUsedTime = strUsedTime;
		
		return m_xkPreferenceProduct.SetUsedTime(strUsedTime);
	}
	
	public String GetEmail()
	{
		return m_strEmail;
	}
	
	public boolean SetEmail(String strEmail)
	{
		m_strEmail = strEmail;
		
		return m_xkPreferenceProduct.SetEmail(strEmail);
	}
	
	public String GetChildSex()
	{
		return m_strSex;
	}
	
	public boolean SetChildSex(String strChildSex)
	{
		m_strSex = strChildSex;
		
		return m_xkPreferenceProduct.SetChildSex(strChildSex);
	}
	
	public String GetChildProfilePath()
	{
		return m_strChildProfilePath;
	}
	
	public boolean SetChildProfilePath(String strChildProfilePath)
	{
		m_strChildProfilePath = strChildProfilePath;
		
		return m_xkPreferenceProduct.SetChildProfilePath(strChildProfilePath);
	}
	
	public String GetFavoritePhoneNum()
	{
		return m_strFavoritePhoneNum;
	}
	
	public boolean SetFavoritePhoneNum(String strPhoneNum)
	{
		m_strFavoritePhoneNum = strPhoneNum;
		
		return m_xkPreferenceProduct.SetFavoritePhoneNum(strPhoneNum);
	}
	
	private static class xkPreferenceProduct
	{
		private static final String PREFERENCE_NAME = "Name";
		private static final String PREFERENCE_PHONENUM = "PhoneNumber";
		private static final String PREFERENCE_ALLOWTIME = "AllowTime";
		private static final String PREFERENCE_USEDTIME = "UsedTime";
		private static final String PREFERENCE_EMAIL = "Email";
		private static final String PREFERENCE_SEX = "Sex";
		private static final String PREFERENCE_CHIlDPROFILE_PATH = "ChildProfilePath";
		private static final String PREFERENCE_FAVORITE_PHONENUM = "ChildFavoritePhoneNum";
		
		public SharedPreferences m_Preference = null;
		
		/**
		 * Each distinct strProduct opens its own private preference file, so product profiles
		 * never share keys; the same name reopens the same file.
		 */
		public xkPreferenceProduct(Context context, String strProduct)
		{
			m_Preference = context.getSharedPreferences(strProduct, Context.MODE_PRIVATE);
		}

		public boolean SetName(String strName)
		{
			// Locks on the SharedPreferences object, so writes through this wrapper run one at a
			// time. commit() returns whether the write succeeded.
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_NAME, strName);
				return editor.commit();
			}
		}
		
		public String GetName()
		{
			return m_Preference.getString(PREFERENCE_NAME, "");
		}
		
		public boolean SetPhoneNum(String strPhoneNum)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_PHONENUM, strPhoneNum);
				return editor.commit();
			}
		}
		
		public String GetPhoneNum()
		{
			return m_Preference.getString(PREFERENCE_PHONENUM, "");
		}
		
		public boolean SetAllowTime(String strAllowTime)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_ALLOWTIME, strAllowTime);
				return editor.commit();
			}
		}
		
		public String GetAllowTime()
		{
			return m_Preference.getString(PREFERENCE_ALLOWTIME, "");
		}
		
		public boolean SetUsedTime(String strUsedTime)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_USEDTIME, strUsedTime);
				return editor.commit();
			}
		}
		
		public String GetUsedTime()
		{
			return m_Preference.getString(PREFERENCE_USEDTIME, "");
		}
		
		public boolean SetEmail(String strEmail)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_EMAIL, strEmail);
				return editor.commit();
			}
		}
		
		public String GetEmail()
		{
			return m_Preference.getString(PREFERENCE_EMAIL, "");
		}
		
		public boolean SetChildSex(String strChildSex)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_SEX, strChildSex);
				return editor.commit();
			}
		}
		
		public String GetChildSex()
		{
			return m_Preference.getString(PREFERENCE_SEX, "");
		}
		
		public boolean SetChildProfilePath(String strChildProfilePath)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_CHIlDPROFILE_PATH, strChildProfilePath);
				return editor.commit();
			}
		}
		
		public String GetChildProfilePath()
		{
			// A missing key yields "Default" rather than an empty string, matching the outer
			// field's starting value.
			return m_Preference.getString(PREFERENCE_CHIlDPROFILE_PATH, "Default");
		}
		
		public boolean SetFavoritePhoneNum(String strPhoneNum)
		{
			synchronized(m_Preference)
			{		
				SharedPreferences.Editor editor = m_Preference.edit();
				editor.putString(PREFERENCE_FAVORITE_PHONENUM, strPhoneNum);
				return editor.commit();
			}
		}
		
		public String GetFavoritePhoneNum()
		{
			return m_Preference.getString(PREFERENCE_FAVORITE_PHONENUM, "");
		}
	}
}
