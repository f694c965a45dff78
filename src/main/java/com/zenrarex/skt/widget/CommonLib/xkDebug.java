/*
 * Logging and toast helpers that do nothing unless the static IsDebug flag is true, and it starts
 * out false. Null messages are logged as the text "null".
 */
package com.zenrarex.skt.widget.CommonLib;

import android.util.Log;

import com.zenrarex.skt.widget.xkMan;

public class xkDebug {
	/**
	 * Both fields are public and mutable, so any caller can change the tag or turn output on at
	 * run time.
	 */
	public static String TAG = "ICoachWidget";
	public static boolean IsDebug = false;
	
	public static void d(String strMsg) {
		if (IsDebug) {
			Log.d(TAG, strMsg == null ? "null" : strMsg);
		}
	}
	
	/**
	 * For strTag "Net", the log tag becomes "ICoachWidget Net".
	 */
	public static void d(String strTag, String strMsg) {
		if (IsDebug) {
			Log.d(TAG + " " + strTag, strMsg == null ? "null" : strMsg);
		}
	}
	
	public static void e(String strMsg) {
		if (IsDebug) {
			Log.e(TAG, strMsg == null ? "null" : strMsg);
		}
	}
	
	public static void e(String strTag, String strMsg) {
		if (IsDebug) {
			Log.e(TAG + " " + strTag, strMsg == null ? "null" : strMsg);
		}
	}
	
	public static void ShowToast(String strMsg) {
		if (IsDebug) {
			xkMan.DebugShowToast(strMsg);
		}
	}
	
}
