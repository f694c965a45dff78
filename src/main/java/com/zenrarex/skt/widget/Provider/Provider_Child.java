/*
 * Drives the child-mode home-screen widget by turning clicks and status broadcasts into
 * RemoteViews changes and updates to shared static state. BuildLayout creates the first full
 * layout and wires each button to a PendingIntent that broadcasts a custom action back to
 * WidgetProvider; onReceive then dispatches on the action string and mostly applies partial
 * updates. Contact pages live in xkMan.m_arrContactListInfo as lists of at most three ContactInfo
 * items, with the child's own entry first and an "Add" entry last; m_MainContact is the shown item
 * and m_ChildMyInfo holds allow time, used time and time zone. UpdateInfoFromApp builds that list
 * on a worker thread and then broadcasts ChildLoginSuccess, which most list-dependent actions need
 * to have happened first.
 */
package com.zenrarex.skt.widget.Provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;
import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.MyInfo;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Activity_AlertDialog;
import com.zenrarex.skt.widget.UI.Config.Activity_Contact_Add;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Child;
import com.zenrarex.skt.widget.UI.Config.Profile.Activity_Profile;
import com.zenrarex.skt.widget.UI.Memo.Activity_Widget_Memo;
import com.zenrarex.skt.widget.UI.PermitApp.Activity_PermitApp;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class Provider_Child
{
	/**
	 * Request codes passed to the PendingIntent factories. A PendingIntent's identity is its
	 * request code plus the intent's action, data, component and categories, but not its extras,
	 * so distinct codes keep two PendingIntents for the same target apart. With
	 * FLAG_UPDATE_CURRENT, a matching existing one gets the new extras instead of being recreated.
	 */
	private static final int REQ_CONFIG  = 8193;
	private static final int REQ_CALL  = 8194;
	private static final int REQ_SMS  = 8195;
	private static final int REQ_LOGIN  = 8196;
	private static final int REQ_SERVICE_LOAD  = 8198;
    
    /**
     * Returns a full layout for one widget id. Every click target goes to WidgetProvider as a
     * broadcast carrying the widget id and an action that onReceive matches. The loading overlay
     * starts visible and stays until a later action hides it, so this layout is only the shell
     * that onReceive fills in.
     */
    public static RemoteViews BuildLayout(Context context, int appWidgetId) 
    {
    	RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget_child);
    	
    	//Widget Setting Button
        Intent goConfig = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		// The widget id travels as an extra so onReceive can read it back with EXTRA_APPWIDGET_ID
		// and address the right widget instance.
		goConfig.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// toUri runs before setAction, so the data URI encodes the component and the widget-id
		// extra. Intent matching ignores extras but compares data, so each widget id gets its own
		// PendingIntent rather than sharing one that was created for another widget.
		goConfig.setData(Uri.parse(goConfig.toUri(Intent.URI_INTENT_SCHEME)));
		goConfig.setAction("com.zenrarex.skt.widget.Setting.Click");
		// FLAG_UPDATE_CURRENT keeps an existing matching PendingIntent but refreshes its extras,
		// so a rebuild for the same widget reuses it with the current id.
		PendingIntent goPendingConfig = PendingIntent.getBroadcast(context, REQ_CONFIG, goConfig, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_config, goPendingConfig);

		Intent goMemo = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goMemo.setData(Uri.parse(goConfig.toUri(Intent.URI_INTENT_SCHEME)));
		goMemo.setAction("com.zenrarex.skt.widget.Memo.Click");
		// Request code 0 is shared with the permit-app and profile intents below; they stay
		// separate PendingIntents because their actions differ.
		PendingIntent goMemoPending = PendingIntent.getBroadcast(context, 0, goMemo, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.layout_memo, goMemoPending);

		Intent goPermitApp = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goPermitApp.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goPermitApp.setData(Uri.parse(goPermitApp.toUri(Intent.URI_INTENT_SCHEME)));
		goPermitApp.setAction("com.zenrarex.skt.widget.PermitApp.Click");
		PendingIntent goPermitAppPending = PendingIntent.getBroadcast(context, 0, goPermitApp, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_app, goPermitAppPending);

		Intent goProfile = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goProfile.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goProfile.setData(Uri.parse(goProfile.toUri(Intent.URI_INTENT_SCHEME)));
		goProfile.setAction("com.zenrarex.skt.widget.Profile.Click");
		PendingIntent goPendingProfile = PendingIntent.getBroadcast(context, 0, goProfile, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.iv_profile, goPendingProfile);
		
		//Memo
		if("".equalsIgnoreCase(xkInfo.GetMemoID()))
			rv.setTextViewText(R.id.tv_memo, "\uba54\ubaa8\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694");
		else
		{
			
    		// The memo text comes from stored settings, which UpdateInfoFromApp refreshes when the
    		// server returns a memo with a different key.
    		String strMemo = xkInfo.GetMemo();
    		rv.setTextViewText(R.id.tv_memo, strMemo);
		}

        //call
		Intent goDial = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goDial.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goDial.setData(Uri.parse(goDial.toUri(Intent.URI_INTENT_SCHEME)));
		goDial.setAction("com.zenrarex.skt.widget.MainBtnCall");
		// Flags 0 means an existing matching PendingIntent is returned unchanged. The widget id as
		// request code plus the per-widget data URI keeps call buttons of different widgets apart.
		PendingIntent goDialPending = PendingIntent.getBroadcast(context, appWidgetId, goDial, 0);
		rv.setOnClickPendingIntent(R.id.btn_call, goDialPending);

        //sms
		Intent goMessage = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goMessage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goMessage.setData(Uri.parse(goMessage.toUri(Intent.URI_INTENT_SCHEME)));
		goMessage.setAction("com.zenrarex.skt.widget.MainBtnMessage");
		PendingIntent goSMSPending = PendingIntent.getBroadcast(context, appWidgetId, goMessage, 0);
		rv.setOnClickPendingIntent(R.id.btn_sms, goSMSPending);		
		
		//Data
		Intent goDataSend = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goDataSend.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goDataSend.setData(Uri.parse(goDataSend.toUri(Intent.URI_INTENT_SCHEME)));
		goDataSend.setAction("com.zenrarex.skt.widget.DataGet");
		// The data button goes through the same broadcast path; the DataGet handler checks
		// airplane mode, the operator and reachability before opening a web page.
		PendingIntent goPendingDataSend = PendingIntent.getBroadcast(context, appWidgetId, goDataSend, 0);
		rv.setOnClickPendingIntent(R.id.iv_data_send, goPendingDataSend); 
		
        //도넛
		Intent goIcoach = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
		goIcoach.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goIcoach.setData(Uri.parse(goIcoach.toUri(Intent.URI_INTENT_SCHEME)));
		// The remaining-time image broadcasts the "Main" action, which onReceive turns into
		// launching the companion package with the child-report extra.
		goIcoach.setAction("com.zenrarex.skt.widget.Main");
		PendingIntent goChildReportPending = PendingIntent.getBroadcast(context, appWidgetId, goIcoach, 0);		
		rv.setOnClickPendingIntent(R.id.iv_remaintime, goChildReportPending);

        //배경설정
    	String strBackgroundPath = xkInfo.GetBackground();
    	// An empty stored path selects the bundled bg_1 drawable; any other value is treated as a
    	// file path and shown through a file URI. Unlike the BackgroundChange handler, this method
    	// does not check that the file exists.
    	if("".equalsIgnoreCase(strBackgroundPath))
    	{
    		if("".equalsIgnoreCase(strBackgroundPath))
    			rv.setImageViewResource(R.id.iv_background, R.drawable.bg_1);
    	}
    	else
    	{
    		Uri uri = Uri.fromFile(new File(strBackgroundPath));
    		rv.setImageViewUri(R.id.iv_background, uri);
    	}
    	
    	//loading
		rv.setViewVisibility(R.id.ll_loading, View.VISIBLE);
    	
    	
    	return rv;
	}

	/**
	 * Entry point for every broadcast that WidgetProvider hands over for child mode. It first
	 * checks that the companion package is installed and otherwise resets the stored login state.
	 * Display-only actions are handled whatever the load state is; the list-, login- and
	 * time-related actions further down are skipped while xkMan.m_IsLoadingUpdate is true.
	 */
	public static void onReceive(Context context, Intent intent)
	{
        // An intent without extras is ignored entirely, because every action here needs at least
        // the widget id.
        final Bundle extras = intent.getExtras();

        if (extras != null)
        {
			// Get the app widget id
	        int nAppWidgetID  = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

			//제품이 설치되었는지 검색
			if(!xkMan.IsInstalledApp("com.zenrarex.skt.monitor"))
			{
				xkMan.ShowToast(context.getString(R.string.Message_NotInstalled_ChildApp));
				
				xkInfo.SetRelation("");
				xkMan.m_MainContact     = null;
				xkMan.m_ChildMyInfo     = null;
				xkMan.m_arrContactListInfo = null;
				
				xkInfo.SetProduct("");
				xkInfo.SetSerial("");

		        // Sending ACTION_APPWIDGET_UPDATE for just this id makes WidgetProvider rebuild
		        // the widget from scratch, now with the blanked settings.
		        Intent BCUpdate = new Intent(xkMan.GetContext(), WidgetProvider.class);
		        BCUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		        BCUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ nAppWidgetID });
		 
		        context.sendBroadcast(BCUpdate);	
		        
			}
			else
			{
				// A new, empty RemoteViews: partiallyUpdateAppWidget applies only the operations
				// recorded on it to the existing widget, so views not touched here keep their
				// current state.
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_child);

		        String strAction           = intent.getAction();
		        
		        // Broadcast by UpdateInfoFromApp when it starts loading; it only shows the loading
		        // overlay.
		        if("com.android.weather.WeatherInformationLoadingWidgetEvent".equals(strAction))
		        {
		        	views.setViewVisibility(R.id.ll_loading, View.VISIBLE);

		            // Instruct the widget manager to update the widget
		            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.action.loading.hide".equals(strAction))
		        {
		        	views.setViewVisibility(R.id.ll_loading, View.GONE);

		            // Instruct the widget manager to update the widget
		            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.Setting.Click".equals(strAction))
		        {
		        	// The settings screen is opened through a PendingIntent sent on the spot.
		        	// NEW_TASK is required because a receiver context is not an activity. A
		        	// CanceledException is swallowed, so a failed send simply opens nothing.
		        	Intent goConfig = new Intent(context, Activity_WidgetConfig_Child.class);
		        	goConfig.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	
		        	PendingIntent activity = PendingIntent.getActivity(context, REQ_CONFIG, goConfig, PendingIntent.FLAG_UPDATE_CURRENT);
		        	try 
		        	{
		        		activity.send();
		        	} 
		        	catch (PendingIntent.CanceledException e)	{}

		        }
		        else if("com.zenrarex.skt.widget.Memo.Click".equals(strAction))
		        {
		        	// Same pattern as the settings click: build the activity intent, wrap it in a
		        	// PendingIntent and send it at once.
		        	Intent goMemo = new Intent(context, Activity_Widget_Memo.class);
		        	goMemo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	
		        	PendingIntent activity = PendingIntent.getActivity(context, 0, goMemo, PendingIntent.FLAG_UPDATE_CURRENT);
		        	try 
		        	{
		        		activity.send();
		        	} 
		        	catch (PendingIntent.CanceledException e)	{}
		        }
		        else if("com.zenrarex.skt.widget.PermitApp.Click".equals(strAction))
		        {
		        	Intent goPermitApp = new Intent(context, Activity_PermitApp.class);
		        	goPermitApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	
		        	PendingIntent activity = PendingIntent.getActivity(context, 0, goPermitApp, PendingIntent.FLAG_UPDATE_CURRENT);
		        	try 
		        	{
		        		activity.send();
		        	} 
		        	catch (PendingIntent.CanceledException e)	{}
		        }
		        else if("com.zenrarex.skt.widget.Profile.Click".equals(strAction))
		        {
		        	Intent goProfile = new Intent(context, Activity_Profile.class);
		        	goProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        	
		        	PendingIntent activity = PendingIntent.getActivity(context, 0, goProfile, PendingIntent.FLAG_UPDATE_CURRENT);
		        	try 
		        	{
		        		activity.send();
		        	} 
		        	catch (PendingIntent.CanceledException e)	{}
		        }		        
			 	else if("com.zenrarex.skt.widget.LoadFail".equalsIgnoreCase(strAction))
		        {
		        	// A failed load switches the widget to the login panel and hides the child
		        	// selector, memo and child info panels.
		        	views.setViewVisibility(R.id.layout_login, View.VISIBLE);
		        	views.setViewVisibility(R.id.layout_childselect, View.GONE);
		        	views.setViewVisibility(R.id.layout_memo, View.GONE);
		        	views.setViewVisibility(R.id.layout_childinfo, View.GONE);
		        	
		    		// Which handler the login button gets depends on whether a product is stored:
		    		// with no product it broadcasts ChildLoginAction, which opens the companion
		    		// app; with a product it starts WidgetService with the child login action to
		    		// retry loading.
		    		if("".equalsIgnoreCase(xkInfo.GetProduct()))
		    		{
				        Intent goParentLogin = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
				        // This branch puts the widget id stored in xkInfo into the intent, not the
				        // id received with this broadcast.
				        goParentLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
				        goParentLogin.setData(Uri.parse(goParentLogin.toUri(Intent.URI_INTENT_SCHEME)));
				        goParentLogin.setAction("com.zenrarex.skt.widget.ChildLoginAction");
				        PendingIntent goPendingParentLogin = PendingIntent.getBroadcast(context, REQ_LOGIN, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
				        views.setOnClickPendingIntent(R.id.btn_child_login, goPendingParentLogin);
		    		}
		    		else
		    		{
			        	Intent goRefreshLogin = new Intent(context, WidgetService.class);
			        	goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Child.Login");
			        	goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
			        	
			        	// getService with REQ_SERVICE_LOAD and FLAG_UPDATE_CURRENT means repeated
			        	// load failures refresh one retry PendingIntent instead of creating new
			        	// ones.
			        	PendingIntent goRefreshLoginPending = PendingIntent.getService(context, REQ_SERVICE_LOAD, goRefreshLogin, PendingIntent.FLAG_UPDATE_CURRENT);
			        	views.setOnClickPendingIntent(R.id.btn_child_login, goRefreshLoginPending);
		    		}
		    		
		        	views.setViewVisibility(R.id.ll_loading, View.GONE);
		    		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        	
		        	xkMan.ShowToast(context.getString(R.string.ErrorMessage_Network));
		        }
		        else if("com.android.weather.WeatherInformationUpdateWidgetFail".equals(strAction))
		        {
					// Weather failure still fills the weather area: a fixed condition code and the
					// temperature "00" stand in, so both digit images show zero and the minus sign
					// is hidden.
					String strCode                = "\ub9d1\uc74c"; 
					String strTemperature         = "00";
			    	
					// Only the last space-separated word of the stored location is shown; for "A B
					// C" the label is "C". An empty stored location splits to one empty element,
					// so the label becomes empty.
					String  strLocation = xkInfo.GetWeatherLocation();
					String[] strArr = strLocation.split(" ");
					strLocation = strArr[strArr.length - 1];
					// GetToday's first four characters are drawn as two pairs of digit images with
					// a slash image between them; "0315" becomes 0, 3, slash, 1, 5. A shorter
					// string throws StringIndexOutOfBoundsException.
					String strToday = xkMan.GetToday();
			    	
					views.setTextViewText(R.id.tv_weather_location, strLocation);
			    	// Each temperature character is mapped to its own digit image by
			    	// xkMan.GetTemp, so only the first two characters count.
			    	views.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemperature.substring(0,1)));
			    	views.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemperature.substring(1,2)));
			    	views.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
			    	views.setViewVisibility(R.id.layout_temp_minus, View.GONE);
			    	views.setImageViewResource(R.id.iv_weather_icon,                   WeatherData.GetWeatherCodeToResource(strCode));
			    	views.setImageViewResource(R.id.iv_date_1,                         xkMan.GetDate(strToday.substring(0,1)));
			    	views.setImageViewResource(R.id.iv_date_2,                         xkMan.GetDate(strToday.substring(1,2)));
			    	views.setImageViewResource(R.id.iv_date_3,                         R.drawable.day_slash);
			    	views.setImageViewResource(R.id.iv_date_4,                         xkMan.GetDate(strToday.substring(2,3)));
			    	views.setImageViewResource(R.id.iv_date_5,                         xkMan.GetDate(strToday.substring(3,4)));
			    	views.setImageViewResource(R.id.iv_day,                            xkMan.GetDay());
			        	
		        	views.setViewVisibility(R.id.ll_loading, View.GONE);
		        	views.setViewVisibility(R.id.ll_loading, View.GONE);
		        	AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        	
		        	xkMan.ShowToast(context.getString(R.string.ErrorMessage_Network));
		        }
		        else if("com.zenrarex.skt.widget.weather.change".equals(strAction))
		        {
					// Condition code, temperature and minus flag arrive as extras. The two string
					// extras are removed from the intent once read.
					String strCode                           = intent.getStringExtra("Code");
					String strTemperature                    = intent.getStringExtra("Temperature");
					
					intent.removeExtra("Code");
					intent.removeExtra("Temperature");
			    	
					String  strLocation = xkInfo.GetWeatherLocation();
					String[] strArr = strLocation.split(" ");
					strLocation = strArr[strArr.length - 1];
					
					boolean IsMinus            = intent.getBooleanExtra("TemperatureMinus", false);
					String strToday = xkMan.GetToday();

					// An empty location leaves the current label as it is instead of blanking it.
					if(strLocation.length() != 0)
						views.setTextViewText(R.id.tv_weather_location, strLocation);
					
					// Digits, minus sign and condition icon change only when the temperature has
					// at least two characters; "123" would show 1 and 2, and a one-character value
					// leaves all of them unchanged.
					if(strTemperature.length() >= 2)
					{
				    	views.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemperature.substring(0,1)));
				    	views.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemperature.substring(1,2)));
				    	views.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
				    	
						// The sign is not part of the digit string; it is shown through the
						// separate minus layout driven by the TemperatureMinus extra.
						if(IsMinus == true)
				        	views.setViewVisibility(R.id.layout_temp_minus, View.VISIBLE);
						else
				        	views.setViewVisibility(R.id.layout_temp_minus, View.GONE);
						
				    	views.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strCode));
					}
			    	
			    	// The date is redrawn on every weather change, the same way as in the failure
			    	// branch.
			    	views.setImageViewResource(R.id.iv_date_1, xkMan.GetDate(strToday.substring(0,1)));
			    	views.setImageViewResource(R.id.iv_date_2, xkMan.GetDate(strToday.substring(1,2)));
			    	views.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
			    	views.setImageViewResource(R.id.iv_date_4, xkMan.GetDate(strToday.substring(2,3)));
			    	views.setImageViewResource(R.id.iv_date_5, xkMan.GetDate(strToday.substring(3,4)));
			    	views.setImageViewResource(R.id.iv_day,    xkMan.GetDay());
			        	
		        	views.setViewVisibility(R.id.ll_loading, View.GONE);
		        	AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.ChildLoginAction".equals(strAction))
		        {
					// Opens the companion package's launcher activity. NEW_TASK is needed from a
					// receiver context, and CLEAR_TOP brings an already running instance to its
					// root activity instead of stacking a new one.
					PackageManager pm = context.getPackageManager();
					Intent goChildLogin = pm.getLaunchIntentForPackage("com.zenrarex.skt.monitor");
					goChildLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					goChildLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					PendingIntent activity = PendingIntent.getActivity(context, 0, goChildLogin, PendingIntent.FLAG_UPDATE_CURRENT);
					
					try {
						activity.send();
					} 
					catch (PendingIntent.CanceledException e) 
					{
						e.printStackTrace();
					}
		        }
		        else if("com.zenrarex.skt.widget.Memo.New".equalsIgnoreCase(strAction))
		        {
		    		// A new memo swaps the add button for the new-memo marker; Memo.Read and
		    		// Memo.Excute swap them back.
		    		String strMemo = xkInfo.GetMemo();

	        		views.setTextViewText(R.id.tv_memo, strMemo);
	        		views.setViewVisibility(R.id.btn_memo_add, View.GONE);
	        		views.setViewVisibility(R.id.iv_new_memo, View.VISIBLE);	        		
	        		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.Memo.Read".equals(strAction))
		        {
	        		views.setViewVisibility(R.id.btn_memo_add, View.VISIBLE);
	        		views.setViewVisibility(R.id.iv_new_memo, View.GONE);	        		
	        		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);		        	
		        }
		        else if("com.zenrarex.skt.widget.MemoSetting".equals(strAction))
		        {
		    		// MemoSetting refreshes only the text and leaves the add button and the
		    		// new-memo marker as they are.
		    		String strMemo = xkInfo.GetMemo();

	        		views.setTextViewText(R.id.tv_memo, strMemo);
	        		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.Main".equals(strAction))
		        {
					// Starts the companion app directly with the child-report type extra. Any
					// exception, including the one raised when no launch intent exists, is
					// swallowed, so the click then does nothing.
					try { 
						PackageManager pm = context.getPackageManager();
						Intent goAppReport = pm.getLaunchIntentForPackage("com.zenrarex.skt.monitor");
						goAppReport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						goAppReport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						goAppReport.putExtra(xkSharedDefine.Type_Child, xkSharedDefine.Type_Child_Report);
	                	
						context.startActivity(goAppReport);
					} catch (Exception e) {}
		        }
		        else if("com.zenrarex.skt.widget.BackgroundChange".equalsIgnoreCase(strAction))
		        {
		        	String strBackgroundPath = xkInfo.GetBackground();
		        	
		        	views.setViewVisibility(R.id.ll_loading, View.GONE);
		        	
		        	// Same empty-path rule as BuildLayout, with an extra existence check on the
		        	// stored file.
		        	if("".equalsIgnoreCase(strBackgroundPath))
		        	{
		        		views.setImageViewResource(R.id.iv_background, R.drawable.bg_1);
		        	}
		        	else
		        	{
		        		File file = new File(strBackgroundPath);
		        		
		        		// A stored path that no longer names a regular file is cleared from
		        		// settings, so later builds fall back to bg_1 without checking again.
		        		if(!file.isFile())
		        		{
		        			xkInfo.SetBackground("");
		        			views.setImageViewResource(R.id.iv_background, R.drawable.bg_1);
		        		}
		        		else
		        		{
		        			Uri uri = Uri.fromFile(file);
		        			views.setImageViewUri(R.id.iv_background, uri);
		        		}
		        	}

		        	AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if ("com.zenrarex.skt.widget.Memo.Excute".equalsIgnoreCase(strAction))
		        {
		        	
		    		// The widget id extra plus the URI built from it make this activity
		    		// PendingIntent distinct per widget. Flags 0 reuses an existing match
		    		// unchanged.
		    		Intent goMemo = new Intent(context, Activity_Widget_Memo.class);
		    		goMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		    		goMemo.setData(Uri.parse(goMemo.toUri(Intent.URI_INTENT_SCHEME)));
		    		goMemo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		        	PendingIntent activity = PendingIntent.getActivity(context, 0, goMemo, 0);
		        	try 
		        	{
		        		activity.send();
		        	} 
		        	catch (PendingIntent.CanceledException e) 
		        	{
		        		e.printStackTrace();
		        	}
		        	
		        	// Opening the memo counts as reading it, so the new-memo marker is hidden
		        	// along with the launch.
		        	views.setViewVisibility(R.id.btn_memo_add, View.VISIBLE);
		        	views.setViewVisibility(R.id.iv_new_memo, View.GONE);
		        	AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.GONextChild".equals(strAction)) 
		        {
		        	// Both flippers step forward together so they stay on the same page index.
		        	// Then the primary flipper is shown and the alternate one hidden;
		        	// GoPreviousChild steps both back and shows the alternate one instead.
		        	views.showNext(R.id.vf_childselect_previous);
		        	views.showNext(R.id.vf_childselect);
		        	
		        	views.setViewVisibility(R.id.vf_childselect, View.VISIBLE); 
		        	views.setViewVisibility(R.id.vf_childselect_previous, View.GONE); 
		        	
		            // Instruct the widget manager to update the widget
		        	AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if("com.zenrarex.skt.widget.GoPreviousChild".equals(strAction)) 
		        {
		        	views.showPrevious(R.id.vf_childselect);
		        	views.showPrevious(R.id.vf_childselect_previous);
		        	
		        	views.setViewVisibility(R.id.vf_childselect, View.GONE); 
		        	views.setViewVisibility(R.id.vf_childselect_previous, View.VISIBLE); 
		        	
		            // Instruct the widget manager to update the widget
		        	AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        }
		        else if (!xkMan.m_IsLoadingUpdate)
		        {
		        	// No list yet but a product is stored: the cached contact state is cleared and
		        	// WidgetService is started with the child login action to load it. Whatever
		        	// action arrived is not handled.
		        	if(xkMan.m_arrContactListInfo == null && !"".equalsIgnoreCase(xkInfo.GetProduct()))
		        	{
		        		xkMan.m_MainContact     = null;
						xkMan.m_ChildMyInfo     = null;
						
						Intent LoadWidget = new Intent(xkMan.GetContext(), WidgetService.class);
						LoadWidget.setAction("com.zenrarex.skt.Widget.Service.Action.Child.Login");
						LoadWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						xkMan.GetContext().startService(LoadWidget);
		        	}
		        	else if(xkMan.m_arrContactListInfo == null || xkMan.m_arrContactListInfo.size() == 0)
		        	{
						//데이터가 없는경우 Update해준다.
		        		xkMan.m_MainContact     = null;
						xkMan.m_ChildMyInfo     = null;

				        Intent BCUpdate = new Intent(xkMan.GetContext(), WidgetProvider.class);
				        BCUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				        BCUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ nAppWidgetID });
				        xkMan.GetContext().sendBroadcast(BCUpdate);
		        	}
		        	else if("com.zenrarex.skt.widget.ChildLoginSuccess".equals(strAction))
			        {
				        views.setViewVisibility(R.id.ll_loading,         View.GONE);
				    	views.setViewVisibility(R.id.layout_login,       View.GONE);
				    	views.setViewVisibility(R.id.layout_childselect, View.VISIBLE);
				    	views.setViewVisibility(R.id.layout_memo,        View.VISIBLE);

				    	views.setViewVisibility(R.id.layout_baseline, View.INVISIBLE);
				    	views.setViewVisibility(R.id.iv_childinfo,    View.INVISIBLE);
				    	views.setViewVisibility(R.id.btn_call,        View.INVISIBLE);
				    	views.setViewVisibility(R.id.btn_sms,         View.INVISIBLE);
				    	views.setViewVisibility(R.id.iv_data_send,    View.INVISIBLE);
				    	views.setViewVisibility(R.id.iv_profile,      View.INVISIBLE);

				    	views.setViewVisibility(R.id.layout_basetime,   View.INVISIBLE);
				    	views.setViewVisibility(R.id.iv_remaintime,     View.INVISIBLE);
				    	views.setViewVisibility(R.id.tv_time,           View.INVISIBLE);
				    	views.setViewVisibility(R.id.layout_remain_time,View.INVISIBLE);
				    	views.setViewVisibility(R.id.layout_stime,      View.INVISIBLE);

				    	views.setViewVisibility(R.id.btn_app,       View.INVISIBLE);
				    	views.setViewVisibility(R.id.layout_msgbox, View.INVISIBLE);
				    	views.setViewVisibility(R.id.iv_msgbox,     View.INVISIBLE);
				    	views.setViewVisibility(R.id.tv_msgbox,     View.INVISIBLE);

						//Memo
						if("".equalsIgnoreCase(xkInfo.GetMemoID()))
							views.setTextViewText(R.id.tv_memo, "\uba54\ubaa8\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694");
						else
						{
							
				    		String strMemo = xkInfo.GetMemo();
				    		views.setTextViewText(R.id.tv_memo, strMemo);
						}
			    		
			    		//ViewFlipper 생성
			            Intent SetViewFlipper = new Intent(context, ContactSelectService.class);
			            SetViewFlipper.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
			            SetViewFlipper.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			            views.setRemoteAdapter(R.id.vf_childselect, SetViewFlipper);    
			            
			    		Intent onClickIntent = new Intent(context, WidgetService.class);
			    		onClickIntent.setAction("com.zenrarex.skt.widget.serviceaction.CHILDMODE.CONTACTITEM_CLICK");
			    		onClickIntent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID );
			    		onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
			    		// The template is the base intent for item clicks; each flipper item's
			    		// fill-in intent is merged into it and delivered to WidgetService with the
			    		// contact-item-click action.
			    		PendingIntent onClickPendingIntent = PendingIntent.getService(context, 0 , onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT );
			    		views.setPendingIntentTemplate(R.id.vf_childselect, onClickPendingIntent);		
			    		views.setViewVisibility(R.id.vf_childselect,               View.VISIBLE);
			    		
			    		//ViewFlipperPrevious 생성
			            Intent SetViewFlipper2 = new Intent(context, ContactSelectService2.class);
			            SetViewFlipper2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
			            SetViewFlipper2.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
			            views.setRemoteAdapter(R.id.vf_childselect_previous, SetViewFlipper2);
			            views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);
			            
			    		Intent onClickIntent2 = new Intent(context, WidgetService.class);
			    		onClickIntent2.setAction("com.zenrarex.skt.widget.serviceaction.CHILDMODE.CONTACTITEM_CLICK");
			    		onClickIntent2.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID );
			    		onClickIntent2.setData(Uri.parse(onClickIntent2.toUri(Intent.URI_INTENT_SCHEME)));
			    		PendingIntent onClickPendingIntent2 = PendingIntent.getService(context, 0 , onClickIntent2, PendingIntent.FLAG_UPDATE_CURRENT );
			    		views.setPendingIntentTemplate(R.id.vf_childselect_previous, onClickPendingIntent2);	
			    	
			    		//Widget Add
			            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
			    		
		        		//0.1초 딜레이
		        		try {
							// Waits 100 ms on the receiving thread after sending the adapters,
							// before the selection is set and the animation starts.
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						// Without a current main contact the first item of the first page is
						// selected. All list builders in this file put the child's own entry
						// there.
						if(xkMan.m_MainContact == null)
						{
							//처음상태인 Page 0 Position 0의 정보를 보여준다.
							xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
				    		for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
				    		{
				    			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
				    			{
				    				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
				    			}
				    		}
				    		
				    		xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
				    		
				    		String strAllowTime = xkMan.m_MainContact.GetAllowTime();
				    		String strUsedTime  = xkMan.m_MainContact.GetUsedTime();

				    		// parseInt throws NumberFormatException on a non-numeric allow or used
				    		// time, which ends onReceive before the animation.
				    		int nAllowTime = Integer.parseInt(strAllowTime);
				    		int nUsedTime  = Integer.parseInt(strUsedTime);

							// The percent has two meanings. Allow 120, used 30: the difference is
							// 90, not negative, so percent = 30/120*100 = 25 and IsOver is false.
							// Allow 120, used 150: the difference is -30, flipped to 30, so
							// percent = 30/120*100 = 25 of overrun and IsOver is true. With an
							// allow time of 0, float division gives infinity or NaN, which the int
							// cast turns into Integer.MAX_VALUE or 0.
							float nTime = (float)nAllowTime - nUsedTime;
							int nPercent = 0;
							boolean IsOver = false;
							
							if(nTime >= 0.0f)
								nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
							else                       
							{
								nTime = nTime * -1;
								nPercent = (int)((nTime/nAllowTime) * 100.0f);
								IsOver = true;
							}
							
							WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
						}
						else                          
						{
							// A main contact is already set, for example after a reload. It is
							// matched against the new list by ID and type, so the selection
							// survives the rebuild.
							int nID = xkMan.m_MainContact.GetID();
							String strType = xkMan.m_MainContact.GetType();
							// A contact that the new list no longer holds (deleted) gives way to my info.
							if("Contact".equalsIgnoreCase(strType) && !xkMan.IsListedContact(nID))
								strType = "MyInfo";
							
							// The child's own entry is always re-taken from the new list, so the
							// percent comes from the freshly loaded allow and used times.
							if("MyInfo".equalsIgnoreCase(strType))
							{
								//처음상태인 Page 0 Position 0의 정보를 보여준다.
								xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
					    		for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
					    		{
					    			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
					    			{
					    				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
					    			}
					    		}
					    		
					    		xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
					    		
					    		String strAllowTime = xkMan.m_MainContact.GetAllowTime();
					    		String strUsedTime  = xkMan.m_MainContact.GetUsedTime();

					    		int nAllowTime = Integer.parseInt(strAllowTime);
					    		int nUsedTime  = Integer.parseInt(strUsedTime);

								float nTime = (float)nAllowTime - nUsedTime;
								int nPercent = 0;
								boolean IsOver = false;
								
								if(nTime >= 0.0f)
									nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
								else                       
								{
									nTime = nTime * -1;
									nPercent = (int)((nTime/nAllowTime) * 100.0f);
									IsOver = true;
								}
								
								WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
							}
							else if("Contact".equalsIgnoreCase(strType))
							{
								// The ID is in the list (checked above). If several items share
								// the ID, the last one scanned wins.
								int nPage = 0;
								int nPosition = 0;
								
								for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
				        		{
				        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
				        			{
				        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
				        				
				    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
				    					{
				    						nPage = i;
				    						nPosition = j;
				    					}
				        			}
				        		}
								
								// The old main contact's file name is copied onto the matching
								// item of the new list, because the items built from the database
								// are new objects.
								xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
					    		xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
								
								WidgetProvider.StartAnimateContactView(context, nAppWidgetID);
							}
						}
						// Both flippers are told to query their adapters again, so the changed
						// selection flags are drawn.
						AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
						AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        }
		        	else if ("com.zenrarex.skt.widget.ChildContactItemClick".equals(strAction))
		        	{
		        		// Item clicks are ignored while xkMan.m_IsLoad is set.
		        		if(!xkMan.m_IsLoad)
		        		{
		        			// Page and Position come from the clicked item's fill-in intent; a
		        			// missing extra reads as 0, the first item of the first page.
		        			int nPage = extras.getInt( "Page" );
		        			int nPosition = extras.getInt( "Position" );
		        			ContactInfo Data = xkMan.m_arrContactListInfo.get(nPage).get(nPosition);
		        			
	        				String strType = Data.GetType();
		        			
		        			// The trailing "Add" entry opens the contact-add screen instead of
		        			// changing the selection.
		        			if("Add".equalsIgnoreCase(strType))
		        			{ 
		        				Intent goContactAdd = new Intent(context, Activity_Contact_Add.class);
		        				goContactAdd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        				context.startActivity(goContactAdd);
		        			}
		        			else
		        			{
					    		// Selection is exclusive: every flag is cleared before the clicked
					    		// item is flagged, and both flippers are notified to redraw.
					    		for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
					    		{
					    			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
					    			{
					    				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
					    			}
					    		}
					    		
					    		xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
				        		AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				        		AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);

		        				try {
									// Sleeps 1 ms after the notify calls, before the main contact
									// is switched and the animation starts.
									Thread.sleep(1);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
		        				
		        				xkMan.m_MainContact = Data;
		        				
					    		if("MyInfo".equalsIgnoreCase(strType))
					    		{
					    			// Both times are milliseconds; they are cut to whole seconds
					    			// and then to whole minutes. Now 1,000,000 s and last update
					    			// 999,800 s gives 200/60 = 3, which counts as stale; 179 s
					    			// gives 2, which does not.
					    			long nCurrentTime = Calendar.getInstance().getTimeInMillis();
					    			long nUpdateTime = xkInfo.GetUpdateTime();

					    			nCurrentTime = nCurrentTime/1000;
					    			nUpdateTime  = nUpdateTime /1000;
					    			
					    			long nDisTime = (nCurrentTime - nUpdateTime)/60;

					    			//동기화 요청이 필요한 경우.
									if(nDisTime >= 3)
									{
						        		// When the data is stale a fresh request is sent instead
						        		// of animating with old numbers, and the method returns
						        		// here. The selection and main contact above are already
						        		// updated.
						        		WidgetService.SendRequestMyInfo();
						        		return;
									}
					    			
					    			// Same percent and overrun rule as in ChildLoginSuccess, fed
					    			// from the clicked entry's stored times.
					    			String strAllowTime = Data.GetAllowTime();
				            		String strUsedTime  = Data.GetUsedTime();

				            		int nAllowTime = Integer.parseInt(strAllowTime);
				            		int nUsedTime  = Integer.parseInt(strUsedTime);

						    		float nTime = (float)nAllowTime - nUsedTime;
									int nPercent = 0;
									boolean IsOver = false;
									
									if(nTime >= 0.0f)
										nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
									else                       
									{
										nTime = nTime * -1;
										nPercent = (int)((nTime/nAllowTime) * 100.0f);
										IsOver = true;
									}
									WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
					    		}
					    		else if("Contact".equalsIgnoreCase(strType))
					    		{
					    			WidgetProvider.StartAnimateContactView(context, nAppWidgetID);
					    		}
		        			}
		        		}
		        	}
		        	else if ("com.zenrarex.skt.widget.MainBtnCall".equals(strAction))
		        	{
						// Uses ACTION_DIAL, which opens the dialer with the number filled in and
						// leaves placing the call to the user. No call permission is needed.
						// m_MainContact must be set, which the load flow does by selecting the
						// first item.
						String strPhoneNum = xkMan.m_MainContact.GetPhoneNum();
						Intent goDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhoneNum));
						goDial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(goDial);
		        	}
		        	else if ("com.zenrarex.skt.widget.MainBtnMessage".equals(strAction))
		        	{
						String strPhoneNum = xkMan.m_MainContact.GetPhoneNum();
						
						// smsto with ACTION_SENDTO opens a messaging app addressed to the main
						// contact, without a message body.
						Uri uri = Uri.parse("smsto:" + strPhoneNum);
						Intent it = new Intent(Intent.ACTION_SENDTO, uri);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
		        	}
		        	else if ("com.zenrarex.skt.widget.DataGet".equals(strAction)) 
		        	{
		        		// Airplane mode is read from Settings.System with 0 as the default, so a
		        		// missing setting counts as off.
		        		if(Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0)
		        		{
		        			String strMessage = context.getString(R.string.ErrorMessage_NetworkConnect);
		        			
							Intent goAlertDialog = new Intent(context, Activity_AlertDialog.class);
							goAlertDialog.putExtra("Message", strMessage);				
							goAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(goAlertDialog); 
		        		}
		        		else if(xkMan.GetPhoneNum().isEmpty() || !("SKTelecom".equalsIgnoreCase(xkMan.GetNetworkOperatorName()))) 
		                { 
		        			String strMessage = context.getString(R.string.ErrorMessage_SKT);
		        			
		        			Intent goAlertDialog = new Intent(context, Activity_AlertDialog.class);
							goAlertDialog.putExtra("Message", strMessage);				
							goAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(goAlertDialog); 
		        		}
		        		else
		        		{
		        			// Reachability of the app's own server domain and port decides between
		        			// the network error dialog and opening a fixed web page with
		        			// ACTION_VIEW.
		        			if(!xkhttpSend.IsNetworkAvailable(context, xkDefine.URL_DOMAIN, xkDefine.URL_PORT))
		        			{
		        				String strMessage = context.getString(R.string.ErrorMessage_NetworkConnect);
			        			
		        				Intent goAlertDialog = new Intent(context, Activity_AlertDialog.class);
								goAlertDialog.putExtra("Message", strMessage);				
								goAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(goAlertDialog);
		        			}
		        			else
		        			{
		        				Intent i = new Intent(Intent.ACTION_VIEW,
		        						Uri.parse("http://m2.portal.example/jsp/op.jsp?p=w66&f=l0001"));
								i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        				context.startActivity(i);
		        			}
		        		}
		        	}
		        	else if ("com.zenrarex.skt.widget.ViewFlipper.PageSetting".equals(strAction))
		        	{
		        		// The count is of pages, not contacts. With one page, both arrows are
		        		// hidden, because there is nothing to flip to.
		        		int nItemSize = xkMan.m_arrContactListInfo.size();
		        		
		        		if(nItemSize <= 1)
		        		{
		        			views.setViewVisibility(R.id.btn_childselect_previous, View.INVISIBLE);
				        	views.setViewVisibility(R.id.btn_childselect_next,     View.INVISIBLE);
		        		}
		        		else
		        		{
		        			views.setViewVisibility(R.id.btn_childselect_previous, View.VISIBLE);
				        	views.setViewVisibility(R.id.btn_childselect_next,     View.VISIBLE);
				        	
				          	Intent ShowNextIntent = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
				    		ShowNextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
				    		// Both arrows use the received intent's URI as data and the widget id
				    		// as request code. Their actions differ, so they remain two separate
				    		// PendingIntents.
				    		ShowNextIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				    		ShowNextIntent.setAction("com.zenrarex.skt.widget.GONextChild");
				    		PendingIntent ShowNextPendingIntent = PendingIntent.getBroadcast(context, nAppWidgetID, ShowNextIntent, 0);				
				    		views.setOnClickPendingIntent(R.id.btn_childselect_next, ShowNextPendingIntent);		
				    		
				          	Intent ShowPreviousIntent = new Intent(context, WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
				    		ShowPreviousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
				    		ShowPreviousIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				    		ShowPreviousIntent.setAction("com.zenrarex.skt.widget.GoPreviousChild");
				    		PendingIntent ShowPreviousPendingIntent = PendingIntent.getBroadcast(context, nAppWidgetID, ShowPreviousIntent, 0);				
				    		views.setOnClickPendingIntent(R.id.btn_childselect_previous, ShowPreviousPendingIntent);
		        		}
			            AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
		        	}
		        	else if("com.zenrarex.skt.widget.ContactDataUpdate".equalsIgnoreCase(strAction))
		        	{
		        		// Rebuilds the pages from the database with the child's entry first and
		        		// "Add" last, cut into groups of three. Four contacts make six items:
		        		// pages [me, c1, c2] and [c3, c4, Add]. Five contacts make seven items, so
		        		// the last page holds only Add.
		        		xkMan.m_arrContactListInfo = new ArrayList<ArrayList<ContactInfo>>();
		        		
			    		ContactInfo MyInfo = new ContactInfo(xkMan.m_ChildMyInfo);
			    		ArrayList<ContactInfo> arrContactData = xkDBMan.GetContactsData();
			    		
			    		// With no database result, one page [me, Add] is built.
			    		if(arrContactData != null)
			    		{
				    		arrContactData.add(0, MyInfo);
				    		
				    		ContactInfo AddInfo = new ContactInfo();
				    		AddInfo.SetType("Add");
				    		AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
			    			arrContactData.add(AddInfo);
			    			
			    			ArrayList<ContactInfo> DivideData = new ArrayList<ContactInfo>();
			    			
			    			//ViewFlipper Setting (교체)
			    			for(int i=0; i<arrContactData.size(); i++)
			    			{
			    				DivideData.add(arrContactData.get(i));
			    				
			    				if(DivideData.size() == 3)
			    				{
			    					xkMan.m_arrContactListInfo.add(DivideData);
					    			DivideData = new ArrayList<ContactInfo>();
			    				}
			    			}
			    			
			    			if(DivideData.size() > 0 )
		    					xkMan.m_arrContactListInfo.add(DivideData);
			    		}
			    		else
			    		{
			    			arrContactData = new ArrayList<ContactInfo>();
			    			arrContactData.add(MyInfo);
				    		
				    		//ViewFlipper Setting (교체)
				    		ContactInfo AddInfo = new ContactInfo();
				    		AddInfo.SetType("Add");
				    		AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
				    		arrContactData.add(AddInfo);
				    		
				    		xkMan.m_arrContactListInfo.add(arrContactData);
			    		}
			    		
				        // ChildLoginSuccess is then broadcast so the flippers and the selection
				        // are rebuilt from the new list.
				        Intent intentForWidget = new Intent(context, WidgetProvider.class);
				        intentForWidget.setAction("com.zenrarex.skt.widget.ChildLoginSuccess");
				        intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
				        
				        context.sendBroadcast(intentForWidget);
		        	}
		        	else if ("com.zenrarex.skt.widget.ContactDataAdd".equalsIgnoreCase(strAction))
		        	{
		        		// Looks up the newly added contact by the name and phone number extras. It
		        		// becomes the main contact after the list is rebuilt the same way as in
		        		// ContactDataUpdate.
		        		ContactInfo MainInfo = null;
		        		
		        		String strName = intent.getStringExtra("Name");
		        		String strPhoneNum = intent.getStringExtra("PhoneNum");
		        		
		        		MainInfo = xkDBMan.GetContactsData(strName, strPhoneNum);
		        		
		        		xkMan.m_arrContactListInfo = new ArrayList<ArrayList<ContactInfo>>();
		        		
			    		ContactInfo MyInfo = new ContactInfo(xkMan.m_ChildMyInfo);
			    		ArrayList<ContactInfo> arrContactData = xkDBMan.GetContactsData();
			    		
			    		if(arrContactData != null)
			    		{
				    		arrContactData.add(0, MyInfo);
				    		
				    		ContactInfo AddInfo = new ContactInfo();
				    		AddInfo.SetType("Add");
				    		AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
			    			arrContactData.add(AddInfo);
			    			
			    			ArrayList<ContactInfo> DivideData = new ArrayList<ContactInfo>();
			    			
			    			//ViewFlipper Setting (교체)
			    			for(int i=0; i<arrContactData.size(); i++)
			    			{
			    				DivideData.add(arrContactData.get(i));
			    				
			    				if(DivideData.size() == 3)
			    				{
			    					xkMan.m_arrContactListInfo.add(DivideData);
					    			DivideData = new ArrayList<ContactInfo>();
			    				}
			    			}
			    			
			    			if(DivideData.size() > 0 )
		    					xkMan.m_arrContactListInfo.add(DivideData);
			    		}
			    		else
			    		{
			    			arrContactData = new ArrayList<ContactInfo>();
			    			arrContactData.add(MyInfo);
				    		
				    		//ViewFlipper Setting (교체)
				    		ContactInfo AddInfo = new ContactInfo();
				    		AddInfo.SetType("Add");
				    		AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
				    		arrContactData.add(AddInfo);
				    		
				    		xkMan.m_arrContactListInfo.add(arrContactData);
			    		}
			    		

		        		xkMan.m_MainContact = MainInfo;
		        		
		        		// GetID on the looked-up contact needs GetContactsData to have returned a
		        		// contact for that name and number.
		        		int nID = xkMan.m_MainContact.GetID();
	        			
		        		int nPage = 0;
		        		int nPosition = 0;
	        			
	        			// Every flag is cleared while searching; if no item has the ID, page 0
	        			// position 0 stays the target. If several items share it, the last one
	        			// scanned wins.
	        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
		        		{
		        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
		        			{
		        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
		        				
		    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
		    					{
		    						nPage = i;
		    						nPosition = j;
		    					}
		        			}
		        		}
	        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
	        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
	        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
	        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	        			
	        			WidgetProvider.StartAnimateContactView(context, nAppWidgetID);
		        		// Returns directly, without broadcasting ChildLoginSuccess, so only the
		        		// flippers and the contact view are refreshed.
		        		return;
		        	}
		        	else if("com.zenrarex.skt.widget.ContactDataProfileUpdate".equalsIgnoreCase(strAction))
		        	{
	        			// After a profile edit the current main contact is found again by ID and
	        			// reselected. Its file name is copied onto the list item so the image
	        			// shown in the flipper follows the edit.
	        			int nID = xkMan.m_MainContact.GetID();
	        			
	        			int nPage = 0;
	        			int nPosition = 0;
	        			
	        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
		        		{
		        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
		        			{
		        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
		        				
		    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
		    					{
		    						nPage = i;
		    						nPosition = j;
		    					}
		        			}
		        		}
	        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
	        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
	        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
	        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	        			
	        			WidgetProvider.StartAnimateContactView(context, nAppWidgetID);
		        		return;
		        	}
		        	else if("com.zenrarex.skt.widget.childTimeZoneChange".equalsIgnoreCase(strAction))
		        	{
		        		// An absent or empty time zone extra leaves all state unchanged.
		        		String strTimeZone1 = intent.getStringExtra(xkSharedDefine.Child_UpdateTimeZone1);

		        		if(!(strTimeZone1 == null || "".equals(strTimeZone1)))
		        		{
		        			String strTimeZone = strTimeZone1;
		        				
		        			// The time zone is written both to m_ChildMyInfo and to the first list
		        			// item, since ContactInfo was built as a separate object from it.
		        			xkMan.m_ChildMyInfo.SetTimeZone(strTimeZone);
			        		xkMan.m_arrContactListInfo.get(0).get(0).SetTimeZone(strTimeZone);
			        		
			        		if(xkMan.m_MainContact != null)
			        		{
				        		int nID = xkMan.m_MainContact.GetID();
								String strType = xkMan.m_MainContact.GetType();
				    			
								// Type checks here are case-sensitive, unlike the equalsIgnoreCase
								// checks in ChildLoginSuccess.
								if("MyInfo".equals(strType))
								{
				        			xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
					        		xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
					        		
				        			// The used time is read before the notify calls and parsed
				        			// after them. The percent follows the same rule as in
				        			// ChildLoginSuccess.
				        			String strUsedTime  = xkMan.m_MainContact.GetUsedTime();
				    	        	
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
					        		AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
				        			
				    	    		int nUsedTime  = Integer.parseInt(strUsedTime);
				    	    		int nAllowTime = Integer.parseInt(xkMan.m_MainContact.GetAllowTime());

				    	    		float nTime = (float)nAllowTime - nUsedTime;
				    	    		int nPercent = 0;
				    	    		boolean IsOver = false;
				    	    		
				    	    		if(nTime >= 0.0f)
				    	    			nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
				    	    		else                  
				    	    		{
				    	    			nTime = nTime * -1;
				    	    			nPercent = (int)((nTime/nAllowTime) * 100.0f);
				    	    			IsOver = true;
				    	    		}
				    	    		WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
								}
								else if("Contact".equals(strType))
								{
		        					int nPage = 0;
		    	        			int nPosition = 0;
		    	        			
		    	        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
		    		        		{
		    		        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
		    		        			{
		    		        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
		    		        				
		    		    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
		    		    					{
		    		    						nPage = i;
		    		    						nPosition = j;
		    		    					}
		    		        			}
		    		        		}
		    	        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
		    	        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
		    	        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
		    	        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
								}
			        		}
			        		else
			        		{
			        			// With no main contact only the flippers are redrawn; no view is
			        			// animated.
			        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
			        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        		}
		        		}
		        	}
		        	else if("com.zenrarex.skt.widget.childAllowTime.Update".equals(strAction))
		        	{
		        		// An allow-time change touches both copies of the child's data, then
		        		// refreshes whatever is on screen.
		        		String strAllowTime = intent.getStringExtra(xkSharedDefine.Child_UpdateAllowTime_Time);

		        		if(!(strAllowTime == null || "".equals(strAllowTime)))
		        		{
		        			if(xkMan.m_ChildMyInfo != null)
		        			{
		        				xkMan.m_ChildMyInfo.SetAllowTime(strAllowTime);
				        		xkMan.m_arrContactListInfo.get(0).get(0).SetAllowTime(strAllowTime);
		        				
				        		//MainConteact가 존재하면 변경된 내용의 수정이 필요하다. 
				        		if(xkMan.m_MainContact != null)
				        		{
					        		int nID = xkMan.m_MainContact.GetID();
									String strType = xkMan.m_MainContact.GetType();
			        				
			        				if("MyInfo".equals(strType))
			        				{
			                			xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
			    		        		xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
			                			
			                			String strUsedTime  = xkMan.m_MainContact.GetUsedTime();
			            	    		
			                			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
					        			// The alternate flipper is notified only when more than
					        			// one page exists, which is when the navigation arrows are
					        			// shown.
					        			if(xkMan.m_arrContactListInfo.size() > 1)
					        				AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
					        			
			            	    		int nUsedTime  = Integer.parseInt(strUsedTime);
			            	    		// The new allow time comes straight from the extra, not
			            	    		// from the stored copy; the result is the same because
			            	    		// both were just set to it.
			            	    		int nAllowTime = Integer.parseInt(strAllowTime);

			            	    		float nTime = (float)nAllowTime - nUsedTime;
			            	    		int nPercent = 0;
			            	    		boolean IsOver = false;
			            	    		
			            	    		if(nTime >= 0.0f)
			            	    			nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
			            	    		else                  
			            	    		{
			            	    			nTime = nTime * -1;
			            	    			nPercent = (int)((nTime/nAllowTime) * 100.0f);
			            	    			IsOver = true;
			            	    		}
			            	    		WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
			        				}
			        				else if("Contact".equals(strType))
			        				{
					        			int nPage = 0;
					        			int nPosition = 0;
					        			
					        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
						        		{
						        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
						        			{
						        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
						        				
						    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
						    					{
						    						nPage = i;
						    						nPosition = j;
						    					}
						        			}
						        		}
					        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
					        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
					        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
					        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        				}
			        			}
			        			else
			        			{
			            			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
			            			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        			}
		        			}
		        		}
		        	}
		        	else if ("com.zenrarex.skt.widget.childOverAllowTime".equals(strAction))
		        	{
		        		if(xkMan.m_ChildMyInfo != null)
		        		{
		            		// Allow time and used time arrive together. The update runs only when
		            		// the allow time is present; the used time is stored as received.
		            		String strAllowTime = intent.getStringExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime);
		            		String strUsedTime  = intent.getStringExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime);

			        		if(!(strAllowTime == null || "".equals(strAllowTime)))
			        		{
			        			xkMan.m_ChildMyInfo.SetAllowTime(strAllowTime);
				        		xkMan.m_ChildMyInfo.SetUsedTime(strUsedTime);
				        		xkMan.m_arrContactListInfo.get(0).get(0).SetAllowTime(strAllowTime);
				        		xkMan.m_arrContactListInfo.get(0).get(0).SetUsedTime(strUsedTime);
				        		
				        		//MainConteact가 존재하면 변경된 내용의 수정이 필요하다. 
				        		if(xkMan.m_MainContact != null)
				        		{
				        			int nID = xkMan.m_MainContact.GetID();
									String strType = xkMan.m_MainContact.GetType();
				        			
				        			if("MyInfo".equals(strType))
				        			{
				    	        		xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
					        			xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
					        			
					        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
					        			if(xkMan.m_arrContactListInfo.size() > 1)
					        				AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
					        			
				            			// parseInt of the used time throws NumberFormatException
				            			// if that extra is missing or non-numeric.
				            			int nUsedTime  = Integer.parseInt(strUsedTime);
				            			int nAllowTime = Integer.parseInt(strAllowTime);

				            			float nTime = (float)nAllowTime - nUsedTime;
				            			int nPercent = 0;
				            			boolean IsOver = false;
				            			
				            			if(nTime >= 0.0f)
				            				nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
				            			else                  
				            			{
				            				nTime = nTime * -1;
				            				nPercent = (int)((nTime/nAllowTime) * 100.0f);
				            				IsOver = true;
				            			}

				            			WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
				        			}
				        			else if("Contact".equals(strType))
				        			{
					        			int nPage = 0;
					        			int nPosition = 0;
					        			
					        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
						        		{
						        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
						        			{
						        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
						        				
						    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
						    					{
						    						nPage = i;
						    						nPosition = j;
						    					}
						        			}
						        		}
					        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
					        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
					        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
					        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
				        			}	
				        		}
				        		else
				        		{
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
				        		}
			        		}
		        		}
		        	}
		        	else if("com.zenrarex.skt.widget.ChildLoginUpdate".equals(strAction))
		        	{
		        		if(xkMan.m_ChildMyInfo != null)
		        		{
		            		// These extras are ints, not strings; a missing value reads as 0 and
		            		// is stored as "0" through string concatenation.
		            		int nAllowTime = intent.getIntExtra(xkSharedDefine.LoginChild_AllowTime, 0);
		            		int nUsedTime  = intent.getIntExtra(xkSharedDefine.LoginChild_UsedTime, 0);
		            		
		            		xkMan.m_ChildMyInfo.SetAllowTime(nAllowTime + "");
		            		xkMan.m_ChildMyInfo.SetUsedTime(nUsedTime + "");
		            		
		            		xkMan.m_arrContactListInfo.get(0).get(0).SetAllowTime(nAllowTime + "");
		            		xkMan.m_arrContactListInfo.get(0).get(0).SetUsedTime(nUsedTime + "");

			        		//MainConteact가 존재하면 변경된 내용의 수정이 필요하다. 
			        		if(xkMan.m_MainContact != null)
			        		{

			        			int nID = xkMan.m_MainContact.GetID();
								String strType = xkMan.m_MainContact.GetType();
			        			
			        			if("MyInfo".equals(strType))
			        			{
			    	        		xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
				        			xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
				        			
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				        			if(xkMan.m_arrContactListInfo.size() > 1)
				        				AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
				        			
			            			// The received ints are used directly, so no parsing step can
			            			// fail here.
			            			float nTime = (float)nAllowTime - nUsedTime;
			            			int nPercent = 0;
			            			boolean IsOver = false;
			            			
			            			if(nTime >= 0.0f)
			            				nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
			            			else                  
			            			{
			            				nTime = nTime * -1;
			            				nPercent = (int)((nTime/nAllowTime) * 100.0f);
			            				IsOver = true;
			            			}

			            			WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
			        			}
			        			else if("Contact".equals(strType))
			        			{
				        			int nPage = 0;
				        			int nPosition = 0;
				        			
				        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
					        		{
					        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
					        			{
					        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
					        				
					    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
					    					{
					    						nPage = i;
					    						nPosition = j;
					    					}
					        			}
					        		}
				        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
				        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        			}	
			        		}
			        		else
			        		{
			        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
			        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        		}
		        		}
		        	}
		        	else if("com.zenrarex.skt.widget.ChildUpdate".equals(strAction))
		        	{
		        		// Acts only while a main contact is shown. It always switches the view to
		        		// the child's own entry, whatever was selected, and animates from
		        		// m_ChildMyInfo without changing the selection flags.
		        		if(xkMan.m_MainContact != null)
		        		{
		        			xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
		        			
		        			String strAllowTime = xkMan.m_ChildMyInfo.GetAllowTime();
		            		String strUsedTime  = xkMan.m_ChildMyInfo.GetUsedTime();

		            		int nAllowTime = Integer.parseInt(strAllowTime);
		            		int nUsedTime  = Integer.parseInt(strUsedTime);

		            		float nTime = (float)nAllowTime - nUsedTime;
		            		int nPercent = 0;
		            		boolean IsOver = false;
		            		
		            		if(nTime >= 0.0f)
		            			nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
		            		else                  
		            		{
		            			nTime = nTime * -1;
		            			nPercent = (int)((nTime/nAllowTime) * 100.0f);
		            			IsOver = true;
		            		}
		            		WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
		        		}
		        	}
		          	else if ("com.zenrarex.skt.widget.ChildUpdateUsedTime".equals(strAction)) 
		          	{
		          		if(xkMan.m_ChildMyInfo != null)
		          		{
		          			// The used time is an int extra with 0 as default and is stored in
		          			// both copies as a decimal string.
		          			int nUsedTime = intent.getIntExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, 0);

		          			xkMan.m_ChildMyInfo.SetUsedTime(String.valueOf(nUsedTime));
		          			xkMan.m_arrContactListInfo.get(0).get(0).SetUsedTime(String.valueOf(nUsedTime));
		          			
			        		//MainConteact가 존재하면 변경된 내용의 수정이 필요하다. 
			        		if(xkMan.m_MainContact != null)
			        		{
			        			int nID = xkMan.m_MainContact.GetID();
								String strType = xkMan.m_MainContact.GetType();
			        			
			        			if("MyInfo".equals(strType))
			        			{
			    	        		xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);
				        			xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);
				        			
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
				        			
			            			// Only the allow time is parsed from the stored string; the
			            			// used time is the int just received.
			            			int nAllowTime = Integer.parseInt(xkMan.m_ChildMyInfo.GetAllowTime());

			            			float nTime = (float)nAllowTime - nUsedTime;
			            			int nPercent = 0;
			            			boolean IsOver = false;
			            			
			            			if(nTime >= 0.0f)
			            				nPercent = (int)(((float)nUsedTime/nAllowTime) * 100.0f);
			            			else                  
			            			{
			            				nTime = nTime * -1;
			            				nPercent = (int)((nTime/nAllowTime) * 100.0f);
			            				IsOver = true;
			            			}

			            			WidgetProvider.StartAnimateMyInfoView(context, nAppWidgetID, nPercent, IsOver);
			        			}
			        			else if("Contact".equals(strType))
			        			{
				        			int nPage = 0;
				        			int nPosition = 0;
				        			
				        			for(int i=0; i<xkMan.m_arrContactListInfo.size(); i++)
					        		{
					        			for(int j=0; j<xkMan.m_arrContactListInfo.get(i).size(); j++)
					        			{
					        				xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
					        				
					    					if(nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
					    					{
					    						nPage = i;
					    						nPosition = j;
					    					}
					        			}
					        		}
				        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
				        			xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			        			}	
			        		}
			        		else
			        		{
			        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
			        			AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
		        			}
		          		}				          			
		          	}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the child's data from values given by the companion app, on a background thread. It
	 * shows the loading overlay, refreshes the stored memo from the server, replaces m_ChildMyInfo
	 * and the paged contact list, stores the update time and broadcasts ChildLoginSuccess for the
	 * given widget.
	 */
	public static void UpdateInfoFromApp(final int nAllowTime, final int nUsedTime, final String strTimeZone, final int nAppWidgetID)
	{
		// While a rebuild is running a call returns at once, so the values it carries are not
		// applied.
		if(!xkMan.m_IsLoadingUpdate)
		{
			if(nAppWidgetID == AppWidgetManager.INVALID_APPWIDGET_ID)
			{
				xkDebug.e("UpdateInfoFromApp Failed, Because INVALID_APPWIDGET_ID");
			}
			else
			{
            	// This flag is set before the worker starts and cleared only at the end of run().
            	// Until it is cleared, onReceive ignores login, contact, call and time actions for
            	// every widget, and a second call starts no second worker.
            	xkMan.m_IsLoadingUpdate = true;
		        new Thread(new Runnable() 
		        {
	                @Override
	                public void run() 
					{
	                	// The loading broadcast goes through WidgetProvider, so onReceive shows
	                	// the overlay for this widget while the worker runs.
	                	Intent LoadWidget = new Intent(xkMan.GetContext(), WidgetProvider.class); // 접촉 발생한 UI 처리에 대한 Intent객체 생성
	                	LoadWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
	                	LoadWidget.setAction("com.android.weather.WeatherInformationLoadingWidgetEvent");
	                	xkMan.GetContext().sendBroadcast(LoadWidget);
	                	
	                	// The network call runs on this worker thread, not on the receiver's
	                	// thread. The reply is parsed as XML, and only the first node under Items
	                	// is read.
	                	String strXmlMemo = NetworkMan.GetMemoChild(xkInfo.GetProduct(), 1, 1);                    		

        				xkXmlParser xpMemo = new xkXmlParser(strXmlMemo);
        				
        				if(xpMemo.IsSuccess())
        				{
	        				xpMemo.SetTag("Items");
	        				
	        				if(xpMemo.GetNodeCnt() != 0)
	        				{
			    				String strMemoKey = xpMemo.GetNodeValue(0, "Memo");
			    				String strContent = xpMemo.GetNodeValue(0, "Content");

			    				// The stored memo and its key are replaced only when the server's
			    				// key differs, so an unchanged memo keeps its stored text.
			    				if(!((xkInfo.GetMemoID()).equalsIgnoreCase(strMemoKey)))
			    				{
			    					xkInfo.SetMemo(strContent);
			    					xkInfo.SetMemoID(strMemoKey);		
			    				}
	        				}
        				}
        				// A new MyInfo is built from the arguments, so values set by earlier
        				// time-update broadcasts are replaced.
        				xkMan.m_ChildMyInfo = new MyInfo(String.valueOf(nAllowTime), String.valueOf(nUsedTime), strTimeZone);
	                	
        	    		// The pages are built in a local list with the same three-per-page rule as
        	    		// ContactDataUpdate, and the shared list is swapped in only once complete.
        	    		ArrayList<ArrayList<ContactInfo>> arrContactInfo = new ArrayList<ArrayList<ContactInfo>>();
        	    		ContactInfo MyInfo = new ContactInfo(xkMan.m_ChildMyInfo);
        	    		ArrayList<ContactInfo> arrContactData = xkDBMan.GetContactsData();
        	    		
        	    		if(arrContactData != null)
        	    		{
        		    		arrContactData.add(0, MyInfo);
        		    		
        		    		ContactInfo AddInfo = new ContactInfo();
        		    		AddInfo.SetType("Add");
        		    		AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
        	    			arrContactData.add(AddInfo);
        	    			
        	    			ArrayList<ContactInfo> DivideData = new ArrayList<ContactInfo>();
        	    			
        	    			//ViewFlipper Setting (교체)
        	    			for(int i=0; i<arrContactData.size(); i++)
        	    			{
        	    				DivideData.add(arrContactData.get(i));
        	    				
        	    				if(DivideData.size() == 3)
        	    				{
        	    					arrContactInfo.add(DivideData);
        			    			DivideData = new ArrayList<ContactInfo>();
        	    				}
        	    			}
        	    			
        	    			if(DivideData.size() > 0 )
    	    					arrContactInfo.add(DivideData);
        	    		}
        	    		else
        	    		{
        	    			arrContactData = new ArrayList<ContactInfo>();
        	    			arrContactData.add(MyInfo);
        		    		
        		    		//ViewFlipper Setting (교체)
        		    		ContactInfo AddInfo = new ContactInfo();
        		    		AddInfo.SetType("Add");
        		    		AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
        		    		arrContactData.add(AddInfo);
        	    			arrContactInfo.add(arrContactData);
        	    		}
        	    		
        	    		xkMan.m_arrContactListInfo = arrContactInfo;
        	    		// This time in milliseconds is what ChildContactItemClick compares
        	    		// against; three minutes later a click on the child's entry asks for fresh
        	    		// info.
        	    		xkInfo.SetUpdateTime(Calendar.getInstance().getTimeInMillis());
        	        		
        		        // ChildLoginSuccess is broadcast before the flag is cleared below.
        		        Intent intentForWidget = new Intent(xkMan.GetContext(), WidgetProvider.class);
        		        intentForWidget.setAction("com.zenrarex.skt.widget.ChildLoginSuccess");
        		        intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
        		        xkMan.GetContext().sendBroadcast(intentForWidget);
        		        
					    xkMan.m_IsLoadingUpdate = false;
	                }
		        }).start();
		    }
		}
	}
}
