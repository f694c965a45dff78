/*
 * Holds the string names and values used in the messages between the parent and child sides: one
 * key "Type" whose values select a message kind, plus the extra keys each kind carries. Several
 * keys share a string value across kinds, such as "AllowTime", "UsedTime", "ChildProduct", "Time"
 * and "Report", so a receiver must read "Type" first to know which meaning applies. The fields are
 * static but not final, so any code can reassign them at run time.
 */
package com.zenrarex.skt.widget.CommonLib;

public class xkSharedDefine {
	/**
	 * Shared_Product and Shared_Serial are only key names; the code here does not say what values
	 * they hold.
	 */
	public static String Shared_Product = "info1";
	public static String Shared_Serial = "info2";	
		
	/**
	 * A receiver name string; the receiver itself is not defined in this code.
	 */
	public static String Widget_Receiver_Name = "com.zenrarex.skt.widget.receiver";
	
	// Keys and values of the messages exchanged between the parent and child widgets and apps
	public static String Type				= "Type";							
	/**
	 * Type_InstallParent, Type_InstallChild and Type_LoginParent are values for the "Type" key.
	 */
	public static String Type_InstallParent = "InstallParent";			
	public static String Type_InstallChild = "InstallChild";
	public static String Type_LoginParent	= "LoginParent";
	
	/**
	 * A LoginChild message carries the AllowTime, UsedTime and TimeZone1 keys that follow.
	 */
	public static String Type_LoginChild	= "LoginChild";
	public static String LoginChild_AllowTime	= "AllowTime";
	public static String LoginChild_UsedTime	= "UsedTime";
	public static String LoginChild_TimeZone1	= "TimeZone1";	
	
	public static String Type_Parent_AllowTime = "Parent_AllowTime";
	public static String Parent_AllowTime_ChildProduct = "ChildProduct";
	public static String Parent_AllowTime_Time = "Time";	
	
	public static String Type_Parent_UpdateChildInfo = "Parent_UpdateChildInfo";
	public static String Type_Parent_AppDelete = "Parent_AppDelete";
	public static String Type_Parent_UpdateUsedTime = "Parent_UpdateUsedTime";
	
	/**
	 * Has the same value, "ChildProduct", as Parent_AllowTime_ChildProduct and
	 * Parent_ChildProduct.
	 */
	public static String Parent_UpdateTime_ChildProduct = "ChildProduct";
	public static String Parent_UpdateUsedTime_AllowTime = "AllowTime";
	public static String Parent_UpdateUsedTime_UsedTime = "UsedTime";
	
	public static String Type_Child_AppDelete 		= "Child_AppDelete";
	public static String Type_Child_UpdateUsedTime 	= "Child_UpdateUsedTime";
	public static String Child_UpdateUsedTime_AllowTime = "AllowTime";
	public static String Child_UpdateUsedTime_UsedTime = "UsedTime";	
	public static String Type_Child_UpdateTimeZone = "Child_UpdateTimeZone";	
	/**
	 * Child_UpdateTimeZone1 and Child_UpdateTimeZone7 are separate keys of a Child_UpdateTimeZone
	 * message.
	 */
	public static String Child_UpdateTimeZone1 = "TimeZone1";
	public static String Child_UpdateTimeZone7 = "TimeZone7";
	public static String Type_Child_UpdateAllowTime = "Child_UpdateAllowTime";
	public static String Child_UpdateAllowTime_Time = "Time";	
	public static String Type_Child_AppSendTime     = "Child_AppSendTime";
	
	public static String Type_Memo = "Memo";
	public static String Memo_Where = "Where";
	/**
	 * Memo_Where takes one of these two values to mark which side wrote the memo.
	 */
	public static String Memo_Where_Parent = "Parent";
	public static String Memo_Where_Child = "Child";
	public static String Memo_Name = "Name";
	public static String Memo_Content = "Content";
	public static String Memo_Timestamp = "Timestamp";	
	
	/**
	 * "ParentType" is a key separate from "Type", and its values are Location and Report.
	 */
	public static String Type_Parent = "ParentType";
	public static String Type_Parent_Location = "Location";
	public static String Type_Parent_Report = "Report";	
	public static String Parent_ChildProduct = "ChildProduct";
	
	
	/**
	 * "ChildType" is likewise a key of its own, and Report is its value.
	 */
	public static String Type_Child = "ChildType";	
	public static String Type_Child_Report = "Report";
	
	public static String Type_Info_Update = "InfoUpdate";		
	
	public static String ChildApp_Receiver_Name = "com.zenrarex.skt.monitor.SyncReceiver";		
}
