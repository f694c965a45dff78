/*
 * Attaches a weather-refresh action shared by every widget mode: tapping the weather icon starts
 * WidgetService with SERVICE_GET_WEATHERINFO for that widget. The RemoteViews passed in is changed
 * in place and returned.
 */
package com.zenrarex.skt.widget.Provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;

/**
 * 모드에 따른 분류에 상관 없이 공통으로 처리되는 Action
 */
public class Provider_Common {	
	
 	private static final int REQ_WEATHER = 1;
 	
	public static RemoteViews BuildCommonLayout(Context a_Context, RemoteViews a_View, int a_nAppWidgetID){
		/** 날씨 정보 업데이트 */
		Intent Weather = new Intent(a_Context, WidgetService.class);
		Weather.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, a_nAppWidgetID);
		// The intent is encoded into its own data URI so the PendingIntent differs per widget ID,
		// even though request code 1 is reused.
		Weather.setData(Uri.parse(Weather.toUri(Intent.URI_INTENT_SCHEME)));
		Weather.setAction(ProviderDef.SERVICE_GET_WEATHERINFO);
		PendingIntent GetWeatherInfo = PendingIntent.getService(a_Context, REQ_WEATHER, Weather, PendingIntent.FLAG_UPDATE_CURRENT);
		a_View.setOnClickPendingIntent(R.id.iv_weather_icon, GetWeatherInfo);
		
		return a_View;
	}
}
