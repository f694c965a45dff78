/*
 * Drives the parent-mode home-screen widget. BuildLayout creates the first RemoteViews and points
 * its buttons at broadcasts back to WidgetProvider. onReceive handles those broadcasts by their
 * action. It first takes actions that need no child data, such as loading, settings, memo,
 * profile, weather, background and flipper paging. Once a child list exists, it handles selection,
 * calling, messaging, location and usage-time updates, applying each change with
 * partiallyUpdateAppWidget. Child state lives in static fields of xkMan: the paged list
 * m_arrChildrenListInfo and the selected m_MainChild, which is matched across reloads by its
 * product string. GetChildInfo refills that list on a background thread and reports back by
 * broadcasting ParentUpdate, ParentLogin.NoChild or LoadFail, which onReceive then handles.
 */
package com.zenrarex.skt.widget.Provider;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.ChildrenInfo;
import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Activity_AlertDialog;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Parent;
import com.zenrarex.skt.widget.UI.Config.Profile.Activity_Profile;
import com.zenrarex.skt.widget.UI.Favorite.Activity_Favorite_PhoneNum_Select;
import com.zenrarex.skt.widget.UI.Favorite.FavoritePhoneNumData;
import com.zenrarex.skt.widget.UI.Memo.Activity_Widget_Memo;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;
import com.zenrarex.skt.widget.xkProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class Provider_Parent
{
	/**
	 * Request codes for the PendingIntents below. Two PendingIntents are shared when their request
	 * code and their intents compare equal, so these codes keep the config, call, SMS, location,
	 * login and service-load intents apart from each other.
	 */
	private static final int REQ_CONFIG = 8193;  // 홈위젯 설정버튼 클릭시 호출할 액티비티 ID
	private static final int REQ_CALL = 8194;  // 전화걸때
	private static final int REQ_SMS = 8195;  // 메세지 전송할때
	private static final int REQ_LOCATION = 8196;  // 위치조회할때
	private static final int REQ_LOGIN = 8197;  // 비로그인후 액션
	/**
	 * Used for the service PendingIntent that reruns the parent login after a load failure.
	 */
	private static final int REQ_SERVICE_LOAD = 8198;  // 서비스로부터 로드

	// 부모모드홈위젯의 설정값을 읽어와 UI에 추가한다
	public static RemoteViews BuildLayout(Context context, int appWidgetId)
	{
		// The layout is built from scratch here. Each clickable area gets a broadcast to
		// WidgetProvider carrying this widget's ID and a distinct action string, and onReceive
		// later dispatches on that action.
		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget_parent);

		Intent goConfig = new Intent(context, WidgetProvider.class);
		goConfig.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Puts the intent's own URI form, extras included, into its data. Intent.filterEquals
		// ignores extras but compares data, so widgets with different IDs get separate
		// PendingIntents, and FLAG_UPDATE_CURRENT cannot overwrite one widget's extras with
		// another's.
		goConfig.setData(Uri.parse(goConfig.toUri(Intent.URI_INTENT_SCHEME)));
		goConfig.setAction("com.zenrarex.skt.widget.Setting.Click");
		// REQ_CONFIG is used as the request code. The same code is reused when onReceive launches
		// the config activity, but that PendingIntent targets an activity, so the two do not
		// collide.
		PendingIntent goPendingConfig = PendingIntent.getBroadcast(context, REQ_CONFIG,goConfig,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_config, goPendingConfig);

		Intent goMemo = new Intent(context, WidgetProvider.class);
		goMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goMemo.setData(Uri.parse(goMemo.toUri(Intent.URI_INTENT_SCHEME)));
		goMemo.setAction("com.zenrarex.skt.widget.Memo.Click");
		// Request code 0 is shared by the memo and profile broadcasts. Their different actions and
		// data URIs still keep them distinct.
		PendingIntent goMemoPending = PendingIntent.getBroadcast(context, 0, goMemo,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.layout_memo, goMemoPending);

		Intent goProfile = new Intent(context, WidgetProvider.class);
		goProfile.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goProfile.setData(Uri.parse(goProfile.toUri(Intent.URI_INTENT_SCHEME)));
		goProfile.setAction("com.zenrarex.skt.widget.Profile.Click");
		PendingIntent goPendingProfile = PendingIntent.getBroadcast(context, 0, goProfile,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.iv_profile, goPendingProfile);

		Intent goUsedTime = new Intent(context, WidgetProvider.class);
		goUsedTime.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goUsedTime.setData(Uri.parse(goUsedTime.toUri(Intent.URI_INTENT_SCHEME)));
		goUsedTime.setAction("com.zenrarex.skt.widget.UsedTime.Click");
		// From here on, the widget ID itself is the request code. Action and data still tell the
		// usage-time, call, SMS, report and data-send intents apart.
		PendingIntent goUsedTimePending = PendingIntent.getBroadcast(context, appWidgetId,goUsedTime,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.layout_usedtime_child, goUsedTimePending);

		Intent goDial = new Intent(context, WidgetProvider.class);
		goDial.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goDial.setData(Uri.parse(goDial.toUri(Intent.URI_INTENT_SCHEME)));
		goDial.setAction("com.zenrarex.skt.widget.MainBtnCall");
		PendingIntent goDialPending = PendingIntent.getBroadcast(context, appWidgetId,goDial,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_call, goDialPending);

		Intent goMessage = new Intent(context, WidgetProvider.class);
		goMessage.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goMessage.setData(Uri.parse(goMessage.toUri(Intent.URI_INTENT_SCHEME)));
		goMessage.setAction("com.zenrarex.skt.widget.MainBtnMessage");
		PendingIntent goSMSPending = PendingIntent.getBroadcast(context, appWidgetId,goMessage,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_sms, goSMSPending);

		Intent goChildReport = new Intent(context, WidgetProvider.class);
		goChildReport.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goChildReport.setData(Uri.parse(goChildReport.toUri(Intent.URI_INTENT_SCHEME)));
		goChildReport.setAction("com.zenrarex.skt.widget.Main");
		PendingIntent goChildReportPending = PendingIntent.getBroadcast(context, appWidgetId,goChildReport,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.iv_childinfo, goChildReportPending);
		
		// An empty memo ID means no memo has been saved, so a fixed prompt is shown instead of the
		// stored memo text.
		if("".equalsIgnoreCase(xkInfo.GetMemoID()))
		{
			rv.setTextViewText(R.id.tv_memo, "메모를 입력해주세요");
		}
		else
		{
			String strMemo = xkInfo.GetMemo();
			rv.setTextViewText(R.id.tv_memo, strMemo);
		}

		Intent goDataSend = new Intent(context, WidgetProvider.class);
		goDataSend.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		goDataSend.setData(Uri.parse(goDataSend.toUri(Intent.URI_INTENT_SCHEME)));
		goDataSend.setAction("com.zenrarex.skt.widget.DataSend");
		PendingIntent goPendingDataSend = PendingIntent.getBroadcast(context, appWidgetId,goDataSend,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.iv_data_send, goPendingDataSend);

		Intent goLocation = new Intent(context, WidgetProvider.class);
		// This extra comes from the ID stored in xkInfo, not from the appWidgetId argument that
		// the other buttons use.
		goLocation.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		goLocation.setData(Uri.parse(goLocation.toUri(Intent.URI_INTENT_SCHEME)));
		goLocation.setAction("com.zenrarex.skt.widget.LocationClick");
		PendingIntent goPendingLocation = PendingIntent.getBroadcast(context, REQ_LOCATION,goLocation,PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_position, goPendingLocation);

		// An empty stored path selects the bundled bg_1 drawable; otherwise the stored file path
		// is shown through a file URI.
		String strBackgroundPath = xkInfo.GetBackground();
		if("".equalsIgnoreCase(strBackgroundPath))
		{
			rv.setImageViewResource(R.id.iv_background, R.drawable.bg_1);
		}
		else
		{
			// The file's existence is not checked here. The BackgroundChange action does check it,
			// and falls back to bg_1 when the file is gone.
			Uri uri =  Uri.fromFile(new java.io.File(strBackgroundPath));
			rv.setImageViewUri(R.id.iv_background, uri);
		}
		
		// The loading overlay starts visible. It is hidden by later broadcasts such as
		// ParentUpdate, LoadFail or a weather change.
		rv.setViewVisibility(R.id.ll_loading, View.VISIBLE);

		return rv;
	}

	public static void onReceive(Context context, Intent intent)
	{
		// An intent without extras is ignored entirely, because every branch below needs the
		// widget ID taken from the extras.
		Bundle extras = intent.getExtras();
		if (extras != null)
		{
			// If the ID extra is absent, getInt returns 0, and the updates below then target
			// widget ID 0.
			int nAppWidgetID = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);

			// Every action needs the separately installed companion package. Without it, the
			// stored relation and product are wiped, the shared child state is cleared, and a full
			// widget update is requested.
			if(xkMan.IsInstalledApp("com.zenrarex.skt.controller") == false)
			{
				// 부모앱 설치 안되어있음
				xkMan.ShowToast(context.getString(R.string.Message_NotInstalled_ParentApp));

				// Clearing the product sends later LoadFail handling to the branch that opens the
				// companion app rather than retrying the login service.
				xkInfo.SetRelation("");
				xkInfo.SetProduct("");

				// Dropping both the list and the selected child means the checks further down take
				// the reload or empty paths on the next broadcast.
				xkMan.m_arrChildrenListInfo = null;
				xkMan.m_MainChild = null;

				// Asks WidgetProvider to run its normal update for just this widget, so it is
				// rebuilt from the now-empty state.
				Intent BCUpdate = new Intent(xkMan.GetContext(), WidgetProvider.class);
				BCUpdate.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
				BCUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{nAppWidgetID});
				context.sendBroadcast(BCUpdate);
			}
			else
			{
				String strAction = intent.getAction();
				// A fresh RemoteViews is made for each broadcast. partiallyUpdateAppWidget applies
				// only the operations recorded on it and leaves the rest of the widget unchanged.
				RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_widget_parent);
	
				// GetChildInfo sends this action before it starts loading, so the overlay appears
				// while the network request runs.
				if("com.android.weather.WeatherInformationLoadingWidgetEvent".equals(strAction))
				{
					// 로딩화면을 보여준다
					views.setViewVisibility(R.id.ll_loading, View.VISIBLE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.action.loading.hide".equals(strAction))
				{
					// 로딩화면을 숨긴다
					views.setViewVisibility(R.id.ll_loading, View.GONE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.Setting.Click".equals(strAction))
				{
					// 설정버튼 클릭
					Intent goConfig = new Intent(context, Activity_WidgetConfig_Parent.class);
					// NEW_TASK is required because the activity is started from a broadcast
					// receiver's context, not from an activity.
					goConfig.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					// The activity is wrapped in a PendingIntent and sent at once, which launches
					// it. A cancelled PendingIntent is silently ignored.
					PendingIntent activity = PendingIntent.getActivity(context, REQ_CONFIG,goConfig,PendingIntent.FLAG_UPDATE_CURRENT);
					try { activity.send(); }catch (CanceledException e){}
				}
				else if("com.zenrarex.skt.widget.Memo.Click".equals(strAction))
				{
					// 메모 영역 클릭
					Intent goMemo = new Intent(context, Activity_Widget_Memo.class);
					goMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
					// The data URI again keeps this activity PendingIntent separate per widget ID
					// while sharing request code 0.
					goMemo.setData(Uri.parse(goMemo.toUri(Intent.URI_INTENT_SCHEME)));
					goMemo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					PendingIntent activity = PendingIntent.getActivity(context, 0, goMemo,PendingIntent.FLAG_UPDATE_CURRENT);
					try { activity.send(); }catch (CanceledException e){}
				}
				else if("com.zenrarex.skt.widget.Profile.Click".equals(strAction))
				{
					// 프로필이미지 클릭
					Intent goProfile = new Intent(context, Activity_Profile.class);
					goProfile.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
					goProfile.setData(Uri.parse(goProfile.toUri(Intent.URI_INTENT_SCHEME)));
					goProfile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
					PendingIntent activity = PendingIntent.getActivity(context, 0, goProfile,PendingIntent.FLAG_UPDATE_CURRENT);
					try { activity.send(); }catch (CanceledException e){}
				}
				else if("com.zenrarex.skt.widget.ParentLogin.NoChild".equals(strAction))
				{
					// 로그인할려고하는데.. 자녀가 없는 경우
					views.setViewVisibility(R.id.ll_loading, View.GONE);

					views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);
					views.setViewVisibility(R.id.vf_childselect, View.GONE);
					views.setViewVisibility(R.id.layout_memo, View.VISIBLE);

					views.setViewVisibility(R.id.layout_childadd, View.VISIBLE);
					views.setViewVisibility(R.id.layout_childinfo, View.INVISIBLE);

					Intent goParentLogin = new Intent(context, WidgetProvider.class);
					// This extra takes the widget ID stored in xkInfo, not the one from the
					// incoming broadcast.
					goParentLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
					goParentLogin.setData(Uri.parse(goParentLogin.toUri(Intent.URI_INTENT_SCHEME)));
					goParentLogin.setAction("com.zenrarex.skt.widget.ParentLoginAction");
					PendingIntent goPendingParentLogin = PendingIntent.getBroadcast(context, REQ_LOGIN,goParentLogin,PendingIntent.FLAG_UPDATE_CURRENT);
					views.setOnClickPendingIntent(R.id.btn_parent_login, goPendingParentLogin);

					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.LoadFail".equalsIgnoreCase(strAction))
				{
					//////////////////////// Load Fail //////////////////////////
					// ViewFlipper 로 출력된 자녀들 화면은 초기화 해준다
					views.setViewVisibility(R.id.layout_login, View.VISIBLE);
					views.setViewVisibility(R.id.layout_childselect, View.GONE);
					views.setViewVisibility(R.id.layout_memo, View.GONE);
					views.setViewVisibility(R.id.layout_childinfo, View.GONE);
	
					// With no stored product, the login button opens the companion app. Otherwise
					// it restarts WidgetService's parent-login action for this widget.
					if("".equalsIgnoreCase(xkInfo.GetProduct()))
					{
						PackageManager pm = context.getPackageManager();
						Intent goParentLogin = pm.getLaunchIntentForPackage("com.zenrarex.skt.controller");
						goParentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						goParentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// If the companion package has no launch intent, getLaunchIntentForPackage
						// returns null.
						PendingIntent goParentLoginPending = PendingIntent.getActivity(context, REQ_LOGIN, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setOnClickPendingIntent(R.id.btn_parent_login, goParentLoginPending);
					}
					else
					{
						// A service PendingIntent under REQ_SERVICE_LOAD lets the button rerun the
						// login load without opening any activity.
						Intent goRefreshLogin = new Intent(context, WidgetService.class);
						goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
						goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						PendingIntent goRefreshLoginPending = PendingIntent.getService(context, REQ_SERVICE_LOAD, goRefreshLogin, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setOnClickPendingIntent(R.id.btn_parent_login, goRefreshLoginPending);
					}
	
					// The overlay is hidden in the same partial update that shows the login area.
					views.setViewVisibility(R.id.ll_loading, View.GONE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
	
					// Only this failure action shows the network toast; ViewFlipperLoadFail below
					// does not.
					xkMan.ShowToast(context.getString(R.string.ErrorMessage_Network));
				}
				else if("com.zenrarex.skt.widget.ViewFlipperLoadFail".equals(strAction))
				{
					//////////////////////// ViewFlipper Load Fail //////////////////////////
					views.setViewVisibility(R.id.layout_login, View.VISIBLE);
					views.setViewVisibility(R.id.layout_childselect, View.GONE);
					views.setViewVisibility(R.id.layout_memo, View.GONE);
					views.setViewVisibility(R.id.layout_childinfo, View.GONE);
	
					if("".equalsIgnoreCase(xkInfo.GetProduct()))
					{
						PackageManager pm = context.getPackageManager();
						Intent goParentLogin = pm.getLaunchIntentForPackage("com.zenrarex.skt.controller");
						goParentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						goParentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						PendingIntent goParentLoginPending = PendingIntent.getActivity(context, REQ_LOGIN, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setOnClickPendingIntent(R.id.btn_parent_login, goParentLoginPending);
					}
					else
					{
						Intent goRefreshLogin = new Intent(context, WidgetService.class);
						goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
						goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						PendingIntent goRefreshLoginPending = PendingIntent.getService(context, REQ_SERVICE_LOAD, goRefreshLogin, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setOnClickPendingIntent(R.id.btn_parent_login, goRefreshLoginPending);
					}
	
					views.setViewVisibility(R.id.ll_loading, View.GONE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.android.weather.WeatherInformationUpdateWidgetFail".equals(strAction))
				{
					// 날씨 정보를 가져오지 못한 경우 기본값으로 표시한다
					String strCode = "맑음";
					String strTemp = "00";
					String strLocation = xkInfo.GetWeatherLocation();
					// The stored location is split on spaces and only the last word is shown. For
					// example, "A B C" becomes "C".
					String[] strArr = strLocation.split(" ");
					String strLocation2 = strArr[strArr.length-1];
	
					String strToday = xkMan.GetToday();
	
					views.setTextViewText(R.id.tv_weather_location, strLocation2);
					// The temperature is drawn as two digit images, one per character, followed by
					// the degree sign image.
					views.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemp.substring(0, 1)));
					views.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemp.substring(1, 2)));
					views.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
					views.setViewVisibility(R.id.layout_temp_minus, View.GONE);
					views.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strCode));
	
					// GetToday must return at least four characters. They are drawn as two digit
					// images, a slash image, then two more digit images.
					views.setImageViewResource(R.id.iv_date_1, xkMan.GetDate(strToday.substring(0, 1)));
					views.setImageViewResource(R.id.iv_date_2, xkMan.GetDate(strToday.substring(1, 2)));
					views.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
					views.setImageViewResource(R.id.iv_date_4, xkMan.GetDate(strToday.substring(2, 3)));
					views.setImageViewResource(R.id.iv_date_5, xkMan.GetDate(strToday.substring(3, 4)));
					views.setImageViewResource(R.id.iv_day, xkMan.GetDay());
	
					views.setViewVisibility(R.id.ll_loading, View.GONE);
					views.setViewVisibility(R.id.ll_loading, View.GONE);
	
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
	
					xkMan.ShowToast(context.getString(R.string.ErrorMessage_Network));
				}
				else if("com.zenrarex.skt.widget.weather.change".equals(strAction))
				{
					// The weather values come in the intent extras and are removed once read.
					String strCode = intent.getStringExtra("Code");
					String strTemp = intent.getStringExtra("Temperature");
					intent.removeExtra("Code");
					intent.removeExtra("Temperature");
	
					String strToday = xkMan.GetToday();
					String strLocation = xkInfo.GetWeatherLocation();
					String[] strArr = strLocation.split(" ");
					strLocation =  strArr[strArr.length-1];

					// A missing TemperatureMinus extra counts as not negative.
					boolean IsMinus = intent.getBooleanExtra("TemperatureMinus", false);

					// An empty location leaves whatever location text the widget already shows.
					if(strLocation.length() != 0)
						views.setTextViewText(R.id.tv_weather_location, strLocation);

					// A temperature shorter than two characters skips the digit, minus-sign and
					// weather-icon updates. The date is still redrawn below.
					if(strTemp.length() >= 2)
					{
						views.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemp.substring(0, 1)));
						views.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemp.substring(1, 2)));
						views.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
	                    if(IsMinus)
	                    {
	                        views.setViewVisibility(R.id.layout_temp_minus, View.VISIBLE);
	                    }
	                    else
	                    {
	                        views.setViewVisibility(R.id.layout_temp_minus, View.GONE);
	                    }
	                    
						views.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strCode));
					}

					// The date is refreshed on every weather change, using the same four-character
					// layout as the failure case.
					views.setImageViewResource(R.id.iv_date_1, xkMan.GetDate(strToday.substring(0, 1)));
					views.setImageViewResource(R.id.iv_date_2, xkMan.GetDate(strToday.substring(1, 2)));
					views.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
					views.setImageViewResource(R.id.iv_date_4, xkMan.GetDate(strToday.substring(2, 3)));
					views.setImageViewResource(R.id.iv_date_5, xkMan.GetDate(strToday.substring(3, 4)));
					views.setImageViewResource(R.id.iv_day, xkMan.GetDay());
	
					views.setViewVisibility(R.id.ll_loading, View.GONE);
	
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.ParentLoginAction".equals(strAction))
				{
					// Triggered by the NoChild login button. It opens the companion app's launcher
					// activity, with CLEAR_TOP reusing an existing instance.
					PackageManager pm = context.getPackageManager();
					Intent goParentLogin = pm.getLaunchIntentForPackage("com.zenrarex.skt.controller");
					goParentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					goParentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					PendingIntent activity = PendingIntent.getActivity(context, 0, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
					try { activity.send(); } catch (CanceledException e) { e.printStackTrace(); }
				}
				else if("com.zenrarex.skt.widget.Memo.Excute".equalsIgnoreCase(strAction))
				{
					//////////////////////// New 메모 등록된것을 셋팅과 동시에 실행 //////////////////////////
					Intent goMemo = new Intent(context, Activity_Widget_Memo.class);
					goMemo.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
					goMemo.setData(Uri.parse(goMemo.toUri(Intent.URI_INTENT_SCHEME)));
					// Flag 0 with request code 0 matches the memo-click PendingIntent, which uses
					// the same target, data and request code.
					PendingIntent activity = PendingIntent.getActivity(context, 0, goMemo, 0);
					try { activity.send(); } catch (CanceledException e) { e.printStackTrace(); }
	
					// Opening the memo counts as reading it, so the add button returns and the
					// new-memo marker is hidden.
					views.setViewVisibility(R.id.btn_memo_add, View.VISIBLE);
					views.setViewVisibility(R.id.iv_new_memo, View.GONE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.Memo.New".equalsIgnoreCase(strAction))
				{
					//////////////////////// New 메모 등록 //////////////////////////
					String strMemo = xkInfo.GetMemo();
					// A new memo's text is shown and the add button is swapped for the new-memo
					// marker until Memo.Read or Memo.Excute arrives.
					views.setTextViewText(R.id.tv_memo, strMemo);
					views.setViewVisibility(R.id.btn_memo_add, View.GONE);
					views.setViewVisibility(R.id.iv_new_memo, View.VISIBLE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.Memo.Read".equals(strAction))
				{
					//////////////////////// 메모 Read //////////////////////////
					views.setViewVisibility(R.id.btn_memo_add, View.VISIBLE);
					// Reverses the Memo.New swap without touching the memo text.
					views.setViewVisibility(R.id.iv_new_memo, View.GONE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.MemoSetting".equals(strAction))
				{
					//////////////////////// 메모를 새로 변경하였으므로, 셋팅해준다 //////////////////////////
					String strMemo = xkInfo.GetMemo();
					// Only the memo text changes; the marker and button visibility are left as
					// they are.
					views.setTextViewText(R.id.tv_memo, strMemo);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.BackgroundChange".equalsIgnoreCase(strAction))
				{
					// The overlay is hidden and the background image reapplied from the stored
					// path.
					String strBackgroundPath = xkInfo.GetBackground();
	
					views.setViewVisibility(R.id.ll_loading, View.GONE);
					if("".equalsIgnoreCase(strBackgroundPath))
					{
						views.setImageViewResource(R.id.iv_background, R.drawable.bg_1);
					}
					else
					{
						File file = new File(strBackgroundPath);
						// A stored path whose file no longer exists is cleared, so later builds
						// also fall back to bg_1.
						if(file.isFile() == false)
						{
							xkInfo.SetBackground("");
							views.setImageViewResource(R.id.iv_background, R.drawable.bg_1);
						}
						else
						{
							Uri uri =  Uri.fromFile(file);
							views.setImageViewUri(R.id.iv_background, uri);
						}
					}
	
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.GONextChild".equals(strAction))
				{
					//////////////////////// 다음 아이템 보여주기 //////////////////////////
					views.showNext(R.id.vf_childselect_previous);
					views.showNext(R.id.vf_childselect);

					views.setViewVisibility(R.id.vf_childselect, View.VISIBLE);
					views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if("com.zenrarex.skt.widget.GoPreviousChild".equals(strAction))
				{
					//////////////////////// 이전 아이템 보여주기 //////////////////////////
					views.showPrevious(R.id.vf_childselect);
					// Steps both flippers back in lockstep and makes the backward-bound flipper
					// the visible one.
					views.showPrevious(R.id.vf_childselect_previous);

					views.setViewVisibility(R.id.vf_childselect, View.GONE);
					views.setViewVisibility(R.id.vf_childselect_previous, View.VISIBLE);
					AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
				}
				else if(WidgetService.m_IsLoadParentModeInfo)
				{
					//////////////////////// 자녀 정보를 불러오는 중에는 처리하지 않는다 //////////////////////////
					return;
				}
				else if(xkMan.m_arrChildrenListInfo == null && "".equalsIgnoreCase(xkInfo.GetProduct()) == false)
				{
					// Reached only when no earlier action matched and WidgetService is not already
					// loading. A stored product with no list in memory means a login load is
					// started in WidgetService.
					Intent service = new Intent(xkMan.GetContext(), WidgetService.class);
					service.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
					service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
					xkMan.GetContext().startService(service);
				}
				else if(xkMan.m_arrChildrenListInfo == null || xkMan.m_arrChildrenListInfo.size() == 0)
				{
					// With no product, or an empty list, a full widget update is requested instead
					// of handling the action.
					Intent service = new Intent(xkMan.GetContext(), WidgetProvider.class);
					service.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
					service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{nAppWidgetID});
					xkMan.GetContext().sendBroadcast(service);
				}
				else if(xkMan.m_arrChildrenListInfo != null && xkMan.m_arrChildrenListInfo.size() != 0)
				{
					//////////////////////// 부모모드 로그인 성공!! //////////////////////////
					if("com.zenrarex.skt.widget.ParentLoginSuccess".equals(strAction))
					{
						// Every action below this point runs only when the shared child list holds
						// at least one page.
						views.setViewVisibility(R.id.ll_loading, View.GONE);
	
						// 로그인을 하였으니 로그인 영역은 숨겨주고, 자녀 선택 영역을 보여준다
						views.setViewVisibility(R.id.layout_login, View.GONE);
						views.setViewVisibility(R.id.layout_childselect, View.VISIBLE);
						views.setViewVisibility(R.id.layout_memo, View.VISIBLE);
						views.setViewVisibility(R.id.layout_childinfo, View.INVISIBLE);
						views.setViewVisibility(R.id.layout_childadd, View.GONE);
	
						// Each flipper gets its own RemoteViewsService class, which tells their
						// adapters apart. The data copied from the incoming intent sets what each
						// adapter intent carries.
						Intent SetViewFlipper = new Intent(context, ChildrenSelectService.class);
						SetViewFlipper.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						SetViewFlipper.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
						views.setRemoteAdapter(R.id.vf_childselect, SetViewFlipper);
	
						views.setViewVisibility(R.id.vf_childselect, View.VISIBLE);
						// 자녀 아이템 클릭 액션에 대한 PendingIntent가 필요하다
						Intent onClickIntent = new Intent(context, WidgetService.class);
						// Items supply fill-in intents that merge into this template. Clicks on a
						// child therefore reach WidgetService under the CHILDITEM_CLICK action
						// with this widget's ID.
						onClickIntent.setAction("com.zenrarex.skt.widget.serviceaction.PARENTMODE.CHILDITEM_CLICK");
						onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));
						PendingIntent onClickPendingIntent = PendingIntent.getService(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setPendingIntentTemplate(R.id.vf_childselect, onClickPendingIntent);
	
	
						// The backward-bound flipper gets the same setup, but stays hidden until
						// GoPreviousChild shows it.
						Intent SetViewFlipper2 = new Intent(context, ChildrenSelectService2.class);
						SetViewFlipper2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						SetViewFlipper2.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
						views.setRemoteAdapter(R.id.vf_childselect_previous, SetViewFlipper2);
						views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);
						// 자녀 아이템 클릭 액션에 대한 PendingIntent가 필요하다
						Intent onClickIntent2 = new Intent(context, WidgetService.class);
						onClickIntent2.setAction("com.zenrarex.skt.widget.serviceaction.PARENTMODE.CHILDITEM_CLICK");
						onClickIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						onClickIntent2.setData(Uri.parse(onClickIntent2.toUri(Intent.URI_INTENT_SCHEME)));
						PendingIntent onClickPendingIntent2 = PendingIntent.getService(context, 0, onClickIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
						views.setPendingIntentTemplate(R.id.vf_childselect_previous, onClickPendingIntent2);
	
						// The memo text is refreshed after login using the same empty-ID rule as
						// BuildLayout.
						if("".equalsIgnoreCase(xkInfo.GetMemoID()))
						{
							views.setTextViewText(R.id.tv_memo, "메모를 입력해주세요");
						}
						else
						{
							String strMemo = xkInfo.GetMemo();
							views.setTextViewText(R.id.tv_memo, strMemo);
						}
	
						// The layout is pushed before the selection logic. A 10 ms pause on the
						// receiving thread follows before the adapter notifications.
						AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
						try { Thread.sleep(10); } catch (InterruptedException e1) { e1.printStackTrace(); }
	
						// 자녀가 1명뿐이면 바로 선택한다
						if(xkMan.m_arrChildrenListInfo.size() == 1 && xkMan.m_arrChildrenListInfo.get(0).size() == 1)
						{
							// With exactly one page holding exactly one child, that child is
							// selected automatically, with no click needed.
							try { Thread.sleep(10); } catch (InterruptedException e1) { e1.printStackTrace(); }
	
							// The child's selected flag is what the adapter factories can read
							// when they draw items again.
							xkMan.m_arrChildrenListInfo.get(0).get(0).SetChildSelect(true);
							xkMan.m_MainChild = xkMan.m_arrChildrenListInfo.get(0).get(0);
	
							// Usage percent: if used time is within the allowed time, percent =
							// used / allowed. Allowed 120, used 30 gives 25, not over. Otherwise
							// the overage is measured against the allowance: allowed 60, used 90
							// gives 30 / 60 = 50, with IsOver true.
							int nAllowTime = xkMan.m_MainChild.GetAllowTime();
							int nUsedTime = xkMan.m_MainChild.GetUsedTime();
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}
		
							// Hands the percent and over flag to WidgetProvider to animate the
							// main icon for this widget.
							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
	
							// Tells both flipper adapters their data changed, so they redraw with
							// the new selected flags.
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
							return;
						}
	
						// 이전에 선택된 자녀가 있으면 다시 선택한다
						if(xkMan.m_MainChild != null)
						{
							// A child selected before the reload is found again by product string.
							// Every flag is cleared on the way. If no product matches, page 0,
							// position 0 is used.
							int nPage = 0;
							int nPosition = 0;
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
								{
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
	
									if(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(xkMan.m_MainChild.GetChildProduct()))
									{
										nPage = i;
										nPosition = j;
									}
								}
							}
		
							// The selected child is moved to index 1 of its page. For example,
							// page [A,B,C] with C selected becomes [A,B], then [A,C,B]. With A
							// selected it becomes [B,A,C].
							ArrayList<ChildrenInfo> ArrData = xkMan.m_arrChildrenListInfo.get(nPage);
							ArrayList<ChildrenInfo> TmpData = new ArrayList<ChildrenInfo>();
		
							xkMan.m_MainChild = ArrData.get(nPosition);
		
							if(ArrData.size() > 1)
							{
								for(int i=0; i<ArrData.size(); i++)
								{
									if(i != nPosition)
										TmpData.add(ArrData.get(i));
								}
		
								ArrData.get(nPosition).SetChildSelect(true);
								// Inserting at 1 works because the page still holds at least one
								// other child after the selected one is left out.
								TmpData.add(1, ArrData.get(nPosition));
							}
							else
							{
								// A page with one child is copied unchanged and its only child is
								// marked selected.
								TmpData = (ArrayList<ChildrenInfo>) ArrData.clone();
								TmpData.get(0).SetChildSelect(true);
							}
		
							// The page is replaced in the shared list, so adapters reading it see
							// the new order.
							xkMan.m_arrChildrenListInfo.set(nPage, TmpData);
	
							int nAllowTime = xkMan.m_MainChild.GetAllowTime();
							int nUsedTime = xkMan.m_MainChild.GetUsedTime();
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}
		
							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
	
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	
							return;
						}
	
						// 선택된 자녀가 없다
						if(xkMan.m_MainChild == null)
						{
							// When no child has been chosen yet, all flags are cleared and the
							// adapters are refreshed, but no icon animation runs.
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
							}
	
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	
							return;
						}
					}
					else if("com.zenrarex.skt.widget.ChildItemClick".equals(strAction))
					{
						//////////////////////// ListView - OnItemClick //////////////////////////
						if(xkMan.m_IsLoad == false)
						{
							// Handled only while xkMan.m_IsLoad is false. The clicked child comes
							// from the Page and Position extras set by the item's fill-in intent.
							int nPage = extras.getInt("Page");
							int nPosition = extras.getInt("Position");
							// 이전 설정된것들은 초기화 시킨다
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								// Every earlier selection flag is cleared before the clicked child
								// is marked.
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
							}

							ArrayList<ChildrenInfo> ArrData = xkMan.m_arrChildrenListInfo.get(nPage);
							ArrayList<ChildrenInfo> TmpData = new ArrayList<ChildrenInfo>();
	
							// The clicked child's times are read before its page is reordered.
							int nAllowTime = ArrData.get(nPosition).GetAllowTime();
							int nUsedTime = ArrData.get(nPosition).GetUsedTime();
	
							xkMan.m_MainChild = ArrData.get(nPosition);

							// 클릭하였을때 클릭한 자녀에 대한 데이터의 OLD/NEW 을 판단하여 3분이내 경우 로딩을 건너뛴다.
							// 몇분이내 업데이트된건지 판단해서 기준보다 넘었을 경우에만 데이터 요청한다.
							long nCurrentTime = Calendar.getInstance().getTimeInMillis();
							// Both timestamps are cut to whole seconds before subtracting. A gap
							// of 179 seconds gives 2 minutes and keeps the cached data; 180
							// seconds gives 3 and starts a reload.
							long nUpdateTime = xkInfo.GetUpdateTime();
							nCurrentTime = nCurrentTime / 1000;
							nUpdateTime = nUpdateTime / 1000;
							long nResultTime = nCurrentTime - nUpdateTime;
							if(nResultTime/60 >= 3)
							{
								// m_MainChild is already set, so the ParentUpdate sent after the
								// reload finds this child again by product and selects it. Until
								// then every selected flag stays cleared.
								GetChildInfo(nAppWidgetID);
								return;
							}
	
							// Same move-to-index-1 reordering as after login, applied to the
							// clicked child's page.
							if(ArrData.size() > 1)
							{
								for(int i=0; i<ArrData.size(); i++)
								{
									if(i != nPosition)
										TmpData.add(ArrData.get(i));
								}
	
								ArrData.get(nPosition).SetChildSelect(true);
								TmpData.add(1, ArrData.get(nPosition));
							}
							else
							{
								TmpData = (ArrayList<ChildrenInfo>) ArrData.clone();
								TmpData.get(0).SetChildSelect(true);
							}
	
							// The reordered page replaces the old one before the adapters are told
							// to redraw.
							xkMan.m_arrChildrenListInfo.set(nPage, TmpData);
	
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}
	
							// 자녀 목록의 데이터 변경을 알린다
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							// Both adapters are refreshed before the main icon animation starts
							// for the clicked child.
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	
							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
							return;
						}
					}
					else if("com.zenrarex.skt.widget.MainBtnCall".equals(strAction))
					{
						//////////////////////// 전화걸기 버튼 선택 //////////////////////////
						String strFavoritePhoneNum = xkDBMan.GetChildrenFavoritePhoneNum(xkMan.m_MainChild.GetChildEmail());
						// The favorite number and the list of stored numbers are both looked up by
						// the selected child's email.
						ArrayList<FavoritePhoneNumData> arrData = xkDBMan.GetChildrenPhoneNumbersData(xkMan.m_MainChild.GetChildEmail());

						// With no favorite number set, the call goes ahead directly only in the
						// two cases below. Otherwise the user picks a number.
						if(strFavoritePhoneNum == null || "".equalsIgnoreCase(strFavoritePhoneNum))
						{
							// 등록된 메인번호 없음
							// 선택된 자녀가 1명밖에 없거나, 자녀의 번호가 1개 일경우만 등록없이 동작한다
							if(xkMan.m_arrChildrenListInfo.size() == 1 && xkMan.m_arrChildrenListInfo.get(0).size() == 1)
							{
								// When the whole list is one page with one child, that child's own
								// number is dialed.
								Uri uri = Uri.parse("tel:" + xkMan.m_MainChild.GetChildPhoneNum());
								Intent it = new Intent(Intent.ACTION_DIAL, uri);
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(it);
							}
							else if(arrData != null && arrData.size() == 1)
							{
								// When the child has exactly one stored number, the child's own
								// number field is still dialed, not the stored entry.
								Uri uri = Uri.parse("tel:" + xkMan.m_MainChild.GetChildPhoneNum());
								Intent it = new Intent(Intent.ACTION_DIAL, uri);
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(it);
							}
							else
							{
								// 등록된 번호가 여러개인 경우
								// 번호 선택화면으로 이동
								Intent goSelect = new Intent(context, Activity_Favorite_PhoneNum_Select.class);
								// The picker gets the child's product and "Call" as its Type, and
								// is launched under REQ_CALL.
								goSelect.putExtra("Product", xkMan.m_MainChild.GetChildProduct());
								goSelect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								goSelect.putExtra("Type", "Call");
	
								PendingIntent activity = PendingIntent.getActivity(context, REQ_CALL, goSelect, PendingIntent.FLAG_UPDATE_CURRENT);
								try { activity.send(); } catch (CanceledException e) { e.printStackTrace(); }
							}
						}
						else
						{
							// 유저가 등록한 번호가 있으므로 바로 전화걸기
							Intent goDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strFavoritePhoneNum));
							// ACTION_DIAL opens the dialer with the number filled in; it does not
							// place the call.
							goDial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(goDial);
						}
					}
					else if("com.zenrarex.skt.widget.MainBtnMessage".equals(strAction))
					{
						//////////////////////// 메세지 버튼 선택 //////////////////////////
	
						String strFavoritePhoneNum = xkDBMan.GetChildrenFavoritePhoneNum(xkMan.m_MainChild.GetChildEmail());
						// Mirrors the call logic, with smsto: URIs and ACTION_SENDTO to open a
						// message editor.
						ArrayList<FavoritePhoneNumData> arrData = xkDBMan.GetChildrenPhoneNumbersData(xkMan.m_MainChild.GetChildEmail());
	
						if(strFavoritePhoneNum == null || "".equalsIgnoreCase(strFavoritePhoneNum))
						{
							// 등록된 메인번호 없음
	
							// 선택된 자녀가 1명밖에 없거나, 자녀의 번호가 1개 일경우만 등록없이 동작한다
							if(xkMan.m_arrChildrenListInfo.size() == 1 && xkMan.m_arrChildrenListInfo.get(0).size() == 1)
							{
								// Single child on a single page: a message is addressed to the
								// child's own number.
								Uri uri = Uri.parse("smsto:" + xkMan.m_MainChild.GetChildPhoneNum());
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(it);
							}
							else if(arrData != null && arrData.size() == 1)
							{
								Uri uri = Uri.parse("smsto:" + xkMan.m_MainChild.GetChildPhoneNum());
								Intent it = new Intent(Intent.ACTION_SENDTO, uri);
								it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(it);
							}
							else
							{
								// 등록된 번호가 여러개인 경우
								// 번호 선택화면으로 이동
								Intent goSelect = new Intent(context, Activity_Favorite_PhoneNum_Select.class);
								// Several numbers and no favorite: the picker opens with Type
								// "SMS" under REQ_SMS.
								goSelect.putExtra("Product", xkMan.m_MainChild.GetChildProduct());
								goSelect.putExtra("Type", "SMS");
								goSelect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
								PendingIntent activity = PendingIntent.getActivity(context, REQ_SMS, goSelect, PendingIntent.FLAG_UPDATE_CURRENT);
								try { activity.send(); } catch (CanceledException e) { e.printStackTrace(); }
							}
						}
						else
						{
							// 유저가 등록한 번호가 있으므로 바로 메세지 보내기
							Uri uri = Uri.parse("smsto:" + strFavoritePhoneNum);
							// A set favorite number is messaged at once, with no picker.
							Intent it = new Intent(Intent.ACTION_SENDTO, uri);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						}
					}
					else if("com.zenrarex.skt.widget.DataSend".equals(strAction))
					{
						//////////////////////// 데이터 버튼 클릭 //////////////////////////
						int nMode = Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
						// A nonzero airplane-mode setting means no network, so an alert dialog
						// activity shows the connection error.
						if(nMode != 0)
						{
							// 비행기 모드로 인해 통신망 연결이 되지 않는다.
							String strMessage = context.getString(R.string.ErrorMessage_NetworkConnect);
							Intent goAlertDialog = new Intent(context, Activity_AlertDialog.class);
							goAlertDialog.putExtra("Message", strMessage);
							goAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(goAlertDialog);
						}
						else
						{
							// 전화번호와 통신사 체크
							if(xkMan.GetPhoneNum().isEmpty() == false
								&& "SKTelecom".equalsIgnoreCase(xkMan.GetNetworkOperatorName()))
							{
								// A non-empty own phone number and a matching, case-insensitive
								// network operator name are required. After that, a reachability
								// test against the configured domain and port must pass.
								boolean IsAvailable = xkhttpSend.IsNetworkAvailable(context, xkDefine.URL_DOMAIN, xkDefine.URL_PORT);
								if(IsAvailable == false)
								{
									// 실제 연결가능한 상태가 아니다
									String strMessage = context.getString(R.string.ErrorMessage_NetworkConnect);
									Intent goAlertDialog = new Intent(context, Activity_AlertDialog.class);
									goAlertDialog.putExtra("Message", strMessage);
									goAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									context.startActivity(goAlertDialog);
								}
								else
								{
									// 연결가능한 상태이므로 로드하자!
									Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse("http://m2.carrier.example/jsp/op.jsp?p=w65&f=l0002"));
									// The page opens in a viewer activity in a new task, with
									// CLEAR_TOP.
									i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									context.startActivity(i);
								}
							}
							else
							{
								// A missing phone number or a different operator brings up a
								// separate error message in the same dialog activity.
								String strMessage = context.getString(R.string.ErrorMessage_SKT);
								Intent goAlertDialog = new Intent(context, Activity_AlertDialog.class);
								goAlertDialog.putExtra("Message", strMessage);
								goAlertDialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(goAlertDialog);
							}
						}
					}
					else if("com.zenrarex.skt.widget.LocationClick".equalsIgnoreCase(strAction))
					{
						//////////////////////// 위치조회 버튼 클릭 //////////////////////////
						String strChildProduct = xkMan.m_MainChild.GetChildProduct();
						try
						{
							// If the companion has no launch intent, getLaunchIntentForPackage
							// returns null. The resulting exception is caught and only logged.
							PackageManager pm = context.getPackageManager();
							Intent goLocation = pm.getLaunchIntentForPackage("com.zenrarex.skt.controller");
							goLocation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							goLocation.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							// The extras tell the companion app to open its location view for this
							// child's product.
							goLocation.putExtra(xkSharedDefine.Type_Parent, xkSharedDefine.Type_Parent_Location);
							goLocation.putExtra(xkSharedDefine.Parent_ChildProduct, strChildProduct);
							context.startActivity(goLocation);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if("com.zenrarex.skt.widget.Main".equals(strAction))
					{
						//////////////////////// 내 아이이미지 클릭시 //////////////////////////
						String strChildProduct = xkMan.m_MainChild.GetChildProduct();
						try
						{
							// Same launch as LocationClick, but the extras ask the companion app
							// for the report view.
							PackageManager pm = context.getPackageManager();
							Intent goAppReport = pm.getLaunchIntentForPackage("com.zenrarex.skt.controller");
							goAppReport.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							goAppReport.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							goAppReport.putExtra(xkSharedDefine.Type_Parent, xkSharedDefine.Type_Parent_Report);
							goAppReport.putExtra(xkSharedDefine.Parent_ChildProduct, strChildProduct);
							context.startActivity(goAppReport);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
					else if("com.zenrarex.skt.widget.ViewFlipper.PageSetting".equals(strAction))
					{
						// The count here is of pages, not children. One page or none hides both
						// arrows.
						int nItemSize = xkMan.m_arrChildrenListInfo.size();
						if(nItemSize <= 1)
						{
							views.setViewVisibility(R.id.btn_childselect_previous, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_childselect_next, View.INVISIBLE);
						}
						else if(nItemSize > 1)
						{
							views.setViewVisibility(R.id.btn_childselect_previous, View.VISIBLE);
							views.setViewVisibility(R.id.btn_childselect_next, View.VISIBLE);

							// Next and previous share the widget ID as request code and the
							// incoming intent's data URI. Their different actions keep the two
							// PendingIntents apart.
							Intent ShowNextIntent = new Intent(context, WidgetProvider.class);
							ShowNextIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
							ShowNextIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
							ShowNextIntent.setAction("com.zenrarex.skt.widget.GONextChild");
							// Flag 0 means an existing matching PendingIntent is reused as it is.
							PendingIntent ShowNextPendingIntent = PendingIntent.getBroadcast(context, nAppWidgetID, ShowNextIntent, 0);
							views.setOnClickPendingIntent(R.id.btn_childselect_next, ShowNextPendingIntent);
	
							Intent ShowPreviousIntent = new Intent(context, WidgetProvider.class);
							ShowPreviousIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
							ShowPreviousIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
							ShowPreviousIntent.setAction("com.zenrarex.skt.widget.GoPreviousChild");
							PendingIntent ShowPreviousPendingIntent = PendingIntent.getBroadcast(context, nAppWidgetID, ShowPreviousIntent, 0);
							views.setOnClickPendingIntent(R.id.btn_childselect_previous, ShowPreviousPendingIntent);
						}
						AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
					}
					else if("com.zenrarex.skt.widget.ContactDataProfileUpdate".equalsIgnoreCase(strAction))
					{
						// After a profile edit, m_MainChild carries the new images. They are
						// copied onto the list entry with the same product, which becomes the only
						// selected one.
						String strProduct = xkMan.m_MainChild.GetChildProduct();
						int nPage = 0;
						int nPosition = 0;
						// 전체 Child 리스트를 처리
						for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
						{
							for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
							{
								// 일단은 모두 선택취소한다.
								xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
	
								if(strProduct.equalsIgnoreCase(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct()))
								{
									nPage = i;
									nPosition = j;
								}
							}
						}
						// If no entry matches, the indices stay 0 and the first child of the first
						// page receives the images and selection.
						xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition).SetChildSelect(true);
						xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition).SetBigChildImg(xkMan.m_MainChild.GetBigChildImg());
						xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition).SetBitmapChild(xkMan.m_MainChild.GetBitmapChild());

						// The icon is animated again from the selected child's stored times, using
						// the usual percent rule.
						int nAllowTime = xkMan.m_MainChild.GetAllowTime();
						int nUsedTime = xkMan.m_MainChild.GetUsedTime();
						int nPercent = 0;
						float nTime = (float)nAllowTime - nUsedTime;
						boolean IsOver = false;
						if(nTime >= 0)
						{
							nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
						}
						else
						{
							nTime = nTime * -1;
							nPercent = (int) ((nTime / nAllowTime) * 100.0f);
							IsOver = true;
						}

						WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
					}
					else if("com.zenrarex.skt.widget.UsedTime.Click".equals(strAction))
					{
						//////////////////////// 사용시간 영역 클릭시 //////////////////////////
						// 클릭하였을때 클릭한 자녀에 대한 데이터의 OLD/NEW 을 판단하여 3분이내 경우 로딩을 건너뛴다.
						// 몇분이내 업데이트된건지 판단해서 기준보다 넘었을 경우에만 데이터 요청한다.
						long nCurrentTime = Calendar.getInstance().getTimeInMillis();
						// Same three-minute rule as a child click: stale data is reloaded, fresh
						// data only replays the icon animation.
						long nUpdateTime = xkInfo.GetUpdateTime();
						nCurrentTime = nCurrentTime / 1000;
						nUpdateTime = nUpdateTime / 1000;
						long nResultTime = nCurrentTime - nUpdateTime;
						// The reload path returns at once, and the animation then happens in the
						// ParentUpdate that follows.
						if(nResultTime/60 >= 3)
						{
							GetChildInfo(nAppWidgetID);
							return;
						}
						else
						{
							// With allowed 90 and used 45, the gap is 45, which gives 50 percent,
							// not over.
							int nAllowTime = xkMan.m_MainChild.GetAllowTime();
							int nUsedTime = xkMan.m_MainChild.GetUsedTime();
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}
							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
						}
					}
					else if("com.zenrarex.skt.widget.parentAllowTime.Update".equals(strAction))
					{
						// The product and new allowance come from extras; a missing time extra
						// becomes 0.
						String strProduct = intent.getStringExtra(xkSharedDefine.Parent_AllowTime_ChildProduct);
						int nChildAllowTime = intent.getIntExtra(xkSharedDefine.Parent_AllowTime_Time, 0);
	
						// 전체 Child 리스트를 처리
						for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
						{
							for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
							{
								// Entries with other products are skipped. Products are compared
								// ignoring case.
								if(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(strProduct) == false)
									continue;

								// The new allowance goes into the in-memory entry and also into
								// the child's per-product preferences.
								xkMan.m_arrChildrenListInfo.get(i).get(j).SetAllowTime(nChildAllowTime);

								// SetPreferenceSub binds this xkProductInfo to the child's product
								// before any getter or setter runs.
								xkProductInfo Info = new xkProductInfo();
								Info.SetPreferenceSub(context, strProduct);
								Info.SetAllowTime(nChildAllowTime + "");
								String strChildProfilePath = Info.GetChildProfilePath();
								String strChildSex = Info.GetChildSex();
								int nUsedTime = xkMan.m_arrChildrenListInfo.get(i).get(j).GetUsedTime();
								// The small image is rebuilt so its overlay reflects the new
								// allowance against the current used time.
								Bitmap bmChildSmall = null;
								if("Default".equalsIgnoreCase(strChildProfilePath))
								{
									Bitmap bm = null;
									if("Male".equalsIgnoreCase(strChildSex))
									{
										bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
									}
									else if("Female".equalsIgnoreCase(strChildSex))
									{
										bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.p_girl01);
									}
									else
									{
										bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.p_boy01);
									}
									// The profile path "Default" means no custom photo. A bundled
									// picture is chosen by sex, and any value other than Male or
									// Female gets the boy picture.
									bmChildSmall = xkMan.GetOverlaySmallImage(bm, nChildAllowTime, nUsedTime);
								}
								else
								{
									// A custom profile is decoded from the stored file path.
									Bitmap bm = BitmapFactory.decodeFile(strChildProfilePath);
									bmChildSmall = xkMan.GetOverlaySmallImage(bm, nChildAllowTime, nUsedTime);
								}

								xkMan.m_arrChildrenListInfo.get(i).get(j).SetBitmapChild(bmChildSmall);
								// break leaves only the inner loop, so matching entries on later
								// pages are updated too.
								break;
							}
						}
	
						// The selected child is found again by product, so m_MainChild points at
						// the list's own entry with the new allowance before the animation.
						if(xkMan.m_MainChild != null)
						{
							int nPage = 0;
							int nPosition = 0;
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
								{
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);

									if(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(xkMan.m_MainChild.GetChildProduct()))
									{
										nPage = i;
										nPosition = j;
									}
								}
							}
	
							// If no entry matches the selected product, the first child of the
							// first page becomes selected.
							xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition).SetChildSelect(true);
							xkMan.m_MainChild = xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition);

							int nAllowTime = xkMan.m_MainChild.GetAllowTime();
							int nUsedTime = xkMan.m_MainChild.GetUsedTime();
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}
	
							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
	
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
						}
						else
						{
							// With nothing selected, the child-action buttons and status images
							// are hidden, and the child-info area shows without the usage-time
							// area.
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
							}

							// The overlay is hidden here because no icon animation follows in this
							// branch.
							views.setViewVisibility(R.id.ll_loading, View.GONE);
							views.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_call, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_position, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_status, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_profile, View.INVISIBLE);
	
							views.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
							views.setViewVisibility(R.id.layout_usedtime, View.GONE);
	
							AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
						}
					}
					else if("com.zenrarex.skt.widget.parentProductDelete".equals(strAction))
					{
						//////////////////////// 제품이 삭제된 경우 로직 //////////////////////////
						xkMan.m_MainChild = null;
						GetChildInfo(nAppWidgetID);
					}
					else if("com.zenrarex.skt.widget.parentOverAllowTime".equals(strAction))
					{
						//////////////////////// 자녀의 사용시간과 할당량 정보가 갱신될때 //////////////////////////
						String strChildProduct = intent.getStringExtra(xkSharedDefine.Parent_UpdateTime_ChildProduct);
						// Allowance and used time arrive as strings and are parsed with
						// Integer.parseInt.
						String strAllowTime = intent.getStringExtra(xkSharedDefine.Parent_UpdateUsedTime_AllowTime);
						String strUsedTime = intent.getStringExtra(xkSharedDefine.Parent_UpdateUsedTime_UsedTime);
	
						// Integer.parseInt throws on a null or non-numeric extra.
						int nChildAllowTime = Integer.parseInt(strAllowTime);
						int nChildUsedTime = Integer.parseInt(strUsedTime);
	
						// 전체 Child 리스트를 처리
						for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
						{
							for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
							{
								if(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(strChildProduct) == false)
									continue;

								// Both times are stored in memory and in preferences before the
								// small image is redrawn with them.
								xkMan.m_arrChildrenListInfo.get(i).get(j).SetAllowTime(nChildAllowTime);
								xkMan.m_arrChildrenListInfo.get(i).get(j).SetUsedTime(nChildUsedTime);

								// As with an allowance update, the preference object must be bound
								// to the product before it is used.
								xkProductInfo Info = new xkProductInfo();
								Info.SetPreferenceSub(context, strChildProduct);
								Info.SetAllowTime(strAllowTime);
								Info.SetUsedTime(strUsedTime);
								String strChildProfilePath = Info.GetChildProfilePath();
								String strChildSex = Info.GetChildSex();
								Bitmap bmChildSmall = null;
								if("Default".equalsIgnoreCase(strChildProfilePath))
								{
									Bitmap bm = null;
									if("Male".equalsIgnoreCase(strChildSex))
									{
										bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
									}
									else if("Female".equalsIgnoreCase(strChildSex))
									{
										bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.p_girl01);
									}
									else
									{
										bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.p_boy01);
									}
									bmChildSmall = xkMan.GetOverlaySmallImage(bm, nChildAllowTime, nChildUsedTime);
								}
								else
								{
									Bitmap bm = BitmapFactory.decodeFile(strChildProfilePath);
									bmChildSmall = xkMan.GetOverlaySmallImage(bm, nChildAllowTime, nChildUsedTime);
								}
		
								xkMan.m_arrChildrenListInfo.get(i).get(j).SetBitmapChild(bmChildSmall);
								break;
							}
						}
	
						// The selected child is refreshed from the list, then animated with its
						// updated times.
						if(xkMan.m_MainChild != null)
						{
							int nPage = 0;
							int nPosition = 0;
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
								{
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);

									if(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(xkMan.m_MainChild.GetChildProduct()))
									{
										nPage = i;
										nPosition = j;
									}
								}
							}
						
							xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition).SetChildSelect(true);
							xkMan.m_MainChild = xkMan.m_arrChildrenListInfo.get(nPage).get(nPosition);

							int nAllowTime = xkMan.m_MainChild.GetAllowTime();
							int nUsedTime = xkMan.m_MainChild.GetUsedTime();
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}

							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
						}
						else
						{
							// Without a selection, the child-action controls are hidden, as in an
							// allowance update.
							views.setViewVisibility(R.id.ll_loading, View.GONE);
							views.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_call, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_position, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_status, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_profile, View.INVISIBLE);
	
							views.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
							views.setViewVisibility(R.id.layout_usedtime, View.GONE);
	
							AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
						}

						// Both branches pause 10 ms, then refresh both adapters so the rebuilt
						// small images appear.
						try { Thread.sleep(10); } catch (InterruptedException e) { e.printStackTrace(); }

						// The adapter notifications run whether or not a child was selected.
						AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
						AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
					}
					else if("com.zenrarex.skt.widget.ParentUpdate".equals(strAction))
					{
						///////////////// 자녀 정보 갱신 완료 ////////////////
						Log.e("sktWidget", "3분 업데이트 동작");
	                    
						// GetChildInfo sends this after a successful reload that found children,
						// which is also when its update time was stored. The overlay is hidden
						// first.
						views.setViewVisibility(R.id.ll_loading, View.GONE);
						AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
	
						// 10 ms pause on the receiving thread after pushing the overlay change,
						// before the selection work starts.
						try { Thread.sleep(10); } catch (InterruptedException e1) { e1.printStackTrace(); }
	
						// 아이 이미지 표시해야한다.
						if(xkMan.m_MainChild != null)
						{
							int nPage = 0;
							int nPosition = 0;
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
								{
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);

									if(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(xkMan.m_MainChild.GetChildProduct()))
									{
										nPage = i;
										nPosition = j;
									}
								}
							}

							// The list is freshly rebuilt, so the selected child's new object is
							// found by product. It replaces the old m_MainChild and is moved to
							// index 1 of its page.
							ArrayList<ChildrenInfo> ArrData = xkMan.m_arrChildrenListInfo.get(nPage);
							ArrayList<ChildrenInfo> TmpData = new ArrayList<ChildrenInfo>();

							xkMan.m_MainChild = ArrData.get(nPosition);

							if(ArrData.size() > 1)
							{
								for(int i=0; i<ArrData.size(); i++)
								{
									if(i != nPosition)
										TmpData.add(ArrData.get(i));
								}

								ArrData.get(nPosition).SetChildSelect(true);
								TmpData.add(1, ArrData.get(nPosition));
							}
							else
							{
								TmpData = (ArrayList<ChildrenInfo>) ArrData.clone();
								TmpData.get(0).SetChildSelect(true);
							}

							xkMan.m_arrChildrenListInfo.set(nPage, TmpData);

							int nAllowTime = xkMan.m_MainChild.GetAllowTime();
							int nUsedTime = xkMan.m_MainChild.GetUsedTime();
							int nPercent = 0;
							float nTime = (float)nAllowTime - nUsedTime;
							boolean IsOver = false;
							if(nTime >= 0)
							{
								nPercent = (int) (((float)nUsedTime / nAllowTime) * 100.0f);
							}
							else
							{
								nTime = nTime * -1;
								nPercent = (int) ((nTime / nAllowTime) * 100.0f);
								IsOver = true;
							}

							WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
	
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
						}
						else
						{
							// Without a prior selection, flags are cleared, the child controls are
							// hidden, and the adapters redraw the rebuilt list.
							for(int i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
							{
								for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
									xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
							}
	
							// The overlay was already hidden above, so only the child controls
							// change here.
							views.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_call, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_position, View.INVISIBLE);
							views.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_status, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
							views.setViewVisibility(R.id.iv_profile, View.INVISIBLE);
	
							views.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
							views.setViewVisibility(R.id.layout_usedtime, View.GONE);
	
							AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(nAppWidgetID, views);
	
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
							AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	
							// Returning here skips nothing else, because this is the last handled
							// action.
							return;
						}
					}
				}
			}
		}
	}

	public static void GetChildInfo(final int nAppWidgetID)
	{
		// Loads are skipped while xkMan.m_IsLoadingUpdate is set. The flag is read here outside
		// the lock and set only once the worker holds xkMan.m_Sync.
		if(xkMan.m_IsLoadingUpdate == false)
		{
			// The network request and XML parsing run on a new thread, so onReceive returns at
			// once. Results arrive later as broadcasts.
			new Thread(
				new Runnable()
				{
					@Override
					public void run()
					{
						// Loading 시작에 대한 표시를 해준다
						Intent LoadWidget = new Intent(xkMan.GetContext(), WidgetProvider.class);
						// The loading broadcast goes out before the lock is taken, so the overlay
						// shows even while another load holds it.
						LoadWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
						LoadWidget.setAction("com.android.weather.WeatherInformationLoadingWidgetEvent");
						xkMan.GetContext().sendBroadcast(LoadWidget);
	
						// xkMan.m_Sync keeps list rebuilds from running at the same time. A second
						// worker that got past the flag check waits here and then reloads again.
						synchronized(xkMan.m_Sync)
						{
							// The flag is set inside the lock and cleared on both parse outcomes
							// below.
							xkMan.m_IsLoadingUpdate = true;

							// NetworkMan 으로부터 데이터를 읽는다
							String strXml = NetworkMan.GetChildInfoOfParent(xkInfo.GetProduct());

							// The server's XML for the parent's product is parsed in one pass.
							// IsSuccess decides between the child path and LoadFail.
							xkXmlParser xp = new xkXmlParser(strXml);
	
							if(xp.IsSuccess())
							{
								// XmlParser 로직
								xp.SetTag("Products");
								// Each Products node is one child, and the node count sets how
								// many children are read.
								int nCnt = xp.GetNodeCnt();
								// The shared list is replaced with an empty one before filling.
								// With zero nodes it stays empty, and NoChild is broadcast.
								xkMan.m_arrChildrenListInfo = new ArrayList<ArrayList<ChildrenInfo>>();
								if(nCnt > 0)
								{
									// The stored children table is wiped only when the reply has
									// at least one child, then refilled row by row.
									xkDBMan.DeleteAllChildrenData();

									ArrayList<ChildrenInfo> arrChildrenInfo = new ArrayList<ChildrenInfo>();
									for(int i=0; i<nCnt; i++)
									{
										String strChildProduct = xp.GetNodeValue(i, "Product");
										String strChildName = xp.GetNodeValue(i, "Name");
										String strChildPhoneNum = xp.GetNodeValue(i, "PhoneNum");
										String strChildUsedTime = xp.GetNodeValue(i, "UsedTime");
										String strChildAllowTime = xp.GetNodeValue(i, "AllowTime");
										String strChildEmail = xp.GetNodeValue(i, "Email");
										String strChildSex = xp.GetNodeValue(i, "Sex");

										// Usage and allowance come as text and are parsed; a
										// non-numeric value throws out of the thread.
										int nUsedTime = Integer.parseInt(strChildUsedTime);
										int nAllowTime = Integer.parseInt(strChildAllowTime);

										// Each child's server values are written into that child's
										// product preferences. The profile path and favorite
										// number are then read back from there.
										xkProductInfo Info = new xkProductInfo();
										Info.SetPreferenceSub(xkMan.GetContext(), strChildProduct);
										Info.SetName(strChildName);
										Info.SetPhoneNum(strChildPhoneNum);
										Info.SetAllowTime(strChildAllowTime);
										Info.SetUsedTime(strChildUsedTime);
										Info.SetEmail(strChildEmail);
										Info.SetChildSex(strChildSex);

										String strChildProfilePath = Info.GetChildProfilePath();

										// The big image and the small image with its usage overlay
										// are both made from one decoded picture.
										Bitmap bmChildBig = null;
										Bitmap bmChildSmall = null;
										if("Default".equalsIgnoreCase(strChildProfilePath))
										{
											Bitmap bm = null;
											if("Male".equalsIgnoreCase(strChildSex))
											{
												bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
											}
											else if("Female".equalsIgnoreCase(strChildSex))
											{
												bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_girl01);
											}
											else
											{
												bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
											}

											// As elsewhere, a "Default" profile path uses a
											// bundled picture chosen by sex, with the boy picture
											// for any unrecognized value.
											bmChildBig = xkMan.GetOverlayBigImage(bm);
											bmChildSmall = xkMan.GetOverlaySmallImage(bm, nAllowTime, nUsedTime);
										}
										else
										{
											Bitmap bm = BitmapFactory.decodeFile(strChildProfilePath);

											bmChildBig = xkMan.GetOverlayBigImage(bm);
											bmChildSmall = xkMan.GetOverlaySmallImage(bm, nAllowTime, nUsedTime);
										}

										// The ChildrenInfo holds both images and the parsed times.
										// The same object goes into the database call and the page
										// list.
										ChildrenInfo Data = new ChildrenInfo(strChildProduct, strChildName, strChildPhoneNum, strChildEmail, strChildSex, nUsedTime, nAllowTime, bmChildBig, bmChildSmall);

										// DB에 아이정보를 입력해야 하는 부분
										String strFavoriteNum = Info.GetFavoritePhoneNum();
										// The favorite number from preferences is saved with the
										// row, so the call and message buttons can find it by the
										// child's email.
										xkDBMan.InsertChildrenData(Data, strChildProfilePath, strFavoriteNum);

										arrChildrenInfo.add(Data);
										// Children are grouped into pages of three. Seven children
										// give pages of 3, 3 and 1; six give 3 and 3, with no
										// empty page added.
										if(arrChildrenInfo.size() == 3)
										{
											xkMan.m_arrChildrenListInfo.add(arrChildrenInfo);
											arrChildrenInfo = new ArrayList<ChildrenInfo>();
										}
									}
									// A final partial page is added only if it holds at least one
									// child.
									if(arrChildrenInfo.size() > 0)
										xkMan.m_arrChildrenListInfo.add(arrChildrenInfo);

									// The refresh time is recorded in milliseconds; the
									// three-minute checks in onReceive compare against it.
									xkInfo.SetUpdateTime(Calendar.getInstance().getTimeInMillis());
	
									// WidgetProvider 에 데이터업데이트를 요한다
									Intent intentForWidget = new Intent(xkMan.GetContext(), WidgetProvider.class);
									// ParentUpdate makes onReceive hide the overlay and select the
									// previously chosen child again in the new list.
									intentForWidget.setAction("com.zenrarex.skt.widget.ParentUpdate");
									intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
									xkMan.GetContext().sendBroadcast(intentForWidget);
								}
								else
								{
									// An empty product list leads to the NoChild screen, and the
									// update time is not recorded.
									Intent intentForWidget = new Intent(xkMan.GetContext(), WidgetProvider.class);
									intentForWidget.setAction("com.zenrarex.skt.widget.ParentLogin.NoChild");
									intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
									xkMan.GetContext().sendBroadcast(intentForWidget);
								}
								// The flag is cleared while still holding the lock, after the
								// result broadcast has been sent.
								xkMan.m_IsLoadingUpdate = false;
							}
							else
							{
								// XmlParser 에러
								Log.e("sktWidget", "Error : " + xp.GetErrMessage());

								// A parse failure keeps the old in-memory list and sends LoadFail,
								// which shows the login area and a network toast.
								Intent service = new Intent(xkMan.GetContext(), WidgetProvider.class);
								service.setAction("com.zenrarex.skt.widget.LoadFail");
								service.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
								xkMan.GetContext().sendBroadcast(service);
	
								// Clearing the flag here lets the next click or broadcast start
								// another load.
								xkMan.m_IsLoadingUpdate = false;
							}
						}
					}
				}
			).start();
		}
	}
}
