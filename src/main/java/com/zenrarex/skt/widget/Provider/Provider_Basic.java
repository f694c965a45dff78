/*
 * Builds and refreshes the basic widget layout: guide buttons, a config button, and a weather,
 * date and weekday panel drawn from digit images. BuildLayout wires the click targets, starts a
 * weather request on first install, and fills in default weather once after boot. onReceive
 * applies weather loading, weather data or weather failure events to one widget through a partial
 * update. The failure branch and SetWeatherDefault draw the same fallback values.
 */
package com.zenrarex.skt.widget.Provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Activity_AppHelp;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Basic;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

/**
 * 기본 형태의 Provider
 */

public class Provider_Basic {
	
 	/**
 	 * Each PendingIntent below gets its own request code. Together with the per-intent data URI,
 	 * this keeps the three click targets from resolving to one shared PendingIntent.
 	 */
 	private static final int REQ_PARENT_GUIDE = 4096;
 	private static final int REQ_CHILD_GUIDE = 4097;
 	private static final int REQ_CONFIG = 4098;
 	
	/**
	 * Extra key telling Activity_AppHelp which guide to show. Its value is one of the two
	 * constants that follow.
	 */
	private static final String TYPE = "Type";
	private static final String TYPE_GUIDE_PARENT = "ParentGuide";
	private static final String TYPE_GUIDE_CHILD = "ChildGuide";
	
	/**
	 * Returns a fresh RemoteViews for the given widget ID. It may also start the weather service
	 * and clears the boot flag as side effects.
	 */
	public static RemoteViews BuildLayout(Context a_Context, int a_nAppWidgetID){
		
		/** 보호자 모드 가이드 */
		RemoteViews rv = new RemoteViews(a_Context.getPackageName(), R.layout.layout_widget_basic);
		Intent GoParentGuideIntent = new Intent(a_Context, Activity_AppHelp.class);
		GoParentGuideIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a_nAppWidgetID);
		GoParentGuideIntent.putExtra(TYPE, TYPE_GUIDE_PARENT);
		// Intent equality ignores extras. Encoding the whole intent, extras included, into its
		// data URI makes the PendingIntent differ per widget ID and per guide type. Without it,
		// FLAG_UPDATE_CURRENT would overwrite the extras of a matching PendingIntent.
		GoParentGuideIntent.setData(Uri.parse(GoParentGuideIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent GoPendingParentGuideIntent = PendingIntent.getActivity(a_Context, REQ_PARENT_GUIDE, GoParentGuideIntent, PendingIntent.FLAG_UPDATE_CURRENT);		
		rv.setOnClickPendingIntent(R.id.iv_info_parentmode, GoPendingParentGuideIntent);
		
		/** 피보호자 모드 가이드 */
		Intent GoChildGuideIntent = new Intent(a_Context, Activity_AppHelp.class);
		GoChildGuideIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a_nAppWidgetID);
		GoChildGuideIntent.putExtra(TYPE, TYPE_GUIDE_CHILD);
		GoChildGuideIntent.setData(Uri.parse(GoChildGuideIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent GoPendingChildGuideIntent = PendingIntent.getActivity(a_Context, REQ_CHILD_GUIDE, GoChildGuideIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.iv_info_childmode, GoPendingChildGuideIntent);
		
		/** 설정 */
		Intent GoConfigActivityIntent = new Intent(a_Context, Activity_WidgetConfig_Basic.class);
		GoConfigActivityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a_nAppWidgetID);
		GoConfigActivityIntent.setData(Uri.parse(GoConfigActivityIntent.toUri(Intent.URI_INTENT_SCHEME)));
		PendingIntent GoPendingConfigActivityIntent = PendingIntent.getActivity(a_Context, REQ_CONFIG, GoConfigActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		rv.setOnClickPendingIntent(R.id.btn_config, GoPendingConfigActivityIntent);
		
		/** 위젯 최초 설치 후 날씨 정보 업데이트 */
		if(!xkInfo.IsInstalledWidget()){
			if(!xkMan.m_IsChoiceMode){			
				Intent goService = new Intent(a_Context, WidgetService.class);
				goService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a_nAppWidgetID);
				goService.setAction(ProviderDef.SERVICE_GET_WEATHERINFO);
				// The same URI trick keeps this service intent distinct per widget ID.
				goService.setData(Uri.parse(goService.toUri(Intent.URI_INTENT_SCHEME)));			
				a_Context.startService(goService);
			}
		}		
		
		/** 부팅 상태일 경우 기본 날씨 설정 */
		if(xkInfo.IsBootState()){
			// The boot flag is cleared right after the defaults are drawn, so later builds do not
			// reset the weather panel again.
			rv = SetWeatherDefault(rv);
			xkInfo.SetBootState(false);
		}
			
		return rv;		
	}
	
	public static void onReceive(Context a_Context, Intent a_Intent){
		/** 인텐트 추출 */
		Bundle bundle = a_Intent.getExtras();	    
	    if (bundle != null) {  	    	
	    	/** 해당 위젯 아이디 추출 */
		    int nAppWidgetID = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
	        if ( nAppWidgetID != AppWidgetManager.INVALID_APPWIDGET_ID ) {
	        	/** RemoteView 생성 */
	        	RemoteViews rv = new RemoteViews(a_Context.getPackageName(), R.layout.layout_widget_basic);   	
				/** 액션 추출 */
				String strAction = a_Intent.getAction();				
				/** 날씨 업데이트 이벤트 수신(업데이트 로딩 표시) */
				if(ProviderDef.WEATHER_INFORMATION_WIDGET_LOADING_EVENT.equals(strAction)){
					rv.setViewVisibility(R.id.ll_loading, View.VISIBLE);
					AppWidgetManager.getInstance(a_Context).partiallyUpdateAppWidget(nAppWidgetID, rv);
				/** 날씨 정보 획득 이벤트(업데이트된 날씨 정보 적용) */
				}else if (ProviderDef.WEATHER_INFO_CHANGE.equals(strAction)){					
					/** 날씨 정보 추출 */
					String strWeatherCode = a_Intent.getStringExtra(ProviderDef.WEATHERCODE);
					String strTemperature = a_Intent.getStringExtra(ProviderDef.TEMPERATURE);
					// The extras are removed once read, so this intent no longer carries the
					// weather values.
					a_Intent.removeExtra(ProviderDef.WEATHERCODE);
					a_Intent.removeExtra(ProviderDef.TEMPERATURE);
					String strLocation = xkInfo.GetWeatherLocation();
					String[] arrLocation = strLocation.split(" ");
					// Only the last space-separated word of the stored location is shown. For
					// example, "A B C" becomes "C", and a location with no spaces is kept whole.
					strLocation = arrLocation[arrLocation.length-1];
					boolean bTempMinus = a_Intent.getBooleanExtra(ProviderDef.TEMP_MINUS, false);
					/** 오늘 날짜 */
					String strDate = xkMan.GetToday();
					/** 위치 정보 갱신 */
					if(strLocation.length()!=0){						
						rv.setTextViewText(R.id.tv_weather_location, strLocation);						
					}
					/** 온도 및 날씨 정보 갱신 */
					if(strTemperature.length()>=2){												
						rv.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemperature.substring(0,1)));
						rv.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemperature.substring(1,2)));
						rv.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
						/** 마이너스 온도 처리 */
						if(bTempMinus){
							rv.setViewVisibility(R.id.layout_temp_minus, View.VISIBLE);
						}else{
							rv.setViewVisibility(R.id.layout_temp_minus, View.GONE);
						}
						rv.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strWeatherCode));
					}
					/** 날짜 정보 갱신 */
					rv.setImageViewResource(R.id.iv_date_1,xkMan.GetDate(strDate.substring(0, 1)));
					rv.setImageViewResource(R.id.iv_date_2,xkMan.GetDate(strDate.substring(1, 2)));
					rv.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
					rv.setImageViewResource(R.id.iv_date_4,xkMan.GetDate(strDate.substring(2, 3)));
					rv.setImageViewResource(R.id.iv_date_5,xkMan.GetDate(strDate.substring(3, 4)));
					
					/** 요일 정보 갱신 */			
					rv.setImageViewResource(R.id.iv_day, xkMan.GetDay());
					// The loading overlay shown by the loading event is hidden only after the new
					// values are set, in the same partial update.
					rv.setViewVisibility(R.id.ll_loading, View.GONE);
					AppWidgetManager.getInstance(a_Context).partiallyUpdateAppWidget(nAppWidgetID, rv);
				/** 날씨 정보 획득 실패 */	
				}else if (a_Intent.getAction().equals(ProviderDef.WEATHER_INFORMATION_WIDGET_UPDATE_FAIL)){										
					// On failure, the fixed weather code "맑음" and temperature "00" are drawn in
					// place of the missing data, and the minus sign is hidden.
					String strWeatherCode = "맑음";
					String strTemperature = "00";
					String strLocation = xkInfo.GetWeatherLocation();
					String[] arrLocation = strLocation.split(" ");
					strLocation = arrLocation[arrLocation.length-1];
					/** 오늘 날짜 */
					String strDate = xkMan.GetToday();
					/** 위치 정보 갱신 */					
					rv.setTextViewText(R.id.tv_weather_location, strLocation);
					/** 온도 및 날씨 정보 갱신 */										
					rv.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemperature.substring(0,1)));
					rv.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemperature.substring(1,2)));
					rv.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
					/** 마이너스 온도 처리 */					
					rv.setViewVisibility(R.id.layout_temp_minus, View.GONE);					
					rv.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strWeatherCode));
					/** 날짜 정보 갱신 */
					rv.setImageViewResource(R.id.iv_date_1,xkMan.GetDate(strDate.substring(0, 1)));
					rv.setImageViewResource(R.id.iv_date_2,xkMan.GetDate(strDate.substring(1, 2)));
					rv.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
					rv.setImageViewResource(R.id.iv_date_4,xkMan.GetDate(strDate.substring(2, 3)));
					rv.setImageViewResource(R.id.iv_date_5,xkMan.GetDate(strDate.substring(3, 4)));
					/** 요일 정보 갱신 */			
					rv.setImageViewResource(R.id.iv_day, xkMan.GetDay());					
					rv.setViewVisibility(R.id.ll_loading, View.GONE);
					AppWidgetManager.getInstance(a_Context).partiallyUpdateAppWidget(nAppWidgetID, rv);
					/** 네트워크 메세지 출력 */
					xkMan.ShowToast(a_Context.getString(R.string.ErrorMessage_Network));   					
				}  				
	        }
	    }		
	}
	
	/** 날씨 기본값 설정 */	
	private static RemoteViews SetWeatherDefault(RemoteViews a_rv){
		/** 기본 날씨 구성 */
		String strWeatherCode = "맑음";
		String strTemperature = "00";
		String strLocation = xkInfo.GetWeatherLocation();
		String[] arrLocation = strLocation.split(" ");
		strLocation = arrLocation[arrLocation.length-1];										
		/** 오늘 날짜 */
		String strDate = xkMan.GetToday();
		/** 위치 정보 갱신 */
		a_rv.setTextViewText(R.id.tv_weather_location, strLocation);
		/** 온도 및 날씨 정보 갱신 */												
		a_rv.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemperature.substring(0,1)));
		a_rv.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemperature.substring(1,2)));
		a_rv.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
		/** 마이너스 온도 처리 */						
		a_rv.setViewVisibility(R.id.layout_temp_minus, View.GONE);						
		a_rv.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strWeatherCode));
		/** 날짜 정보 갱신 */
		a_rv.setImageViewResource(R.id.iv_date_1, xkMan.GetDate(strDate.substring(0, 1)));
		a_rv.setImageViewResource(R.id.iv_date_2, xkMan.GetDate(strDate.substring(1, 2)));
		a_rv.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
		a_rv.setImageViewResource(R.id.iv_date_4, xkMan.GetDate(strDate.substring(2, 3)));
		a_rv.setImageViewResource(R.id.iv_date_5, xkMan.GetDate(strDate.substring(3, 4)));
		/** 요일 정보 갱신 */			
		a_rv.setImageViewResource(R.id.iv_day, xkMan.GetDay());			
		return a_rv;
	}
}
