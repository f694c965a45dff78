/*
 * Asks whether to pick a weather location. Yes opens the weather selection screen in
 * default-location mode; any other way of leaving applies a fixed default location. onPause does
 * that work because it runs however the screen is left, and m_IsSelectYes tells it whether yes was
 * chosen.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Weather.Activity_Weather_Select;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_WidgetConfig_InterestCity extends Activity implements View.OnClickListener {
	private boolean m_IsSelectYes = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config_interestcity);
		InitView();
	}
	private void InitView(){
		ImageView ivYes = (ImageView)findViewById(R.id.iv_yes);
		ImageView ivNo = (ImageView)findViewById(R.id.iv_no);
		
		ivYes.setOnClickListener(this);
		ivNo.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_no:
			
			finish();
			break;
		case R.id.iv_yes:			
			Intent goWeather = new Intent(this, Activity_Weather_Select.class);
			goWeather.putExtra("DefaultLocationSetting", true);
			startActivity(goWeather);
			
			// Set during the click, before the pause that finish triggers, so onPause skips the
			// defaults.
			m_IsSelectYes = true;
			finish();
			break;
		}
		
	}
	@Override
	protected void onPause() {
		// Stores a fixed location name, coordinates and ID, requests weather for them, and
		// broadcasts APPWIDGET_UPDATE for the stored widget ID so the widget refreshes.
		if(!m_IsSelectYes){
			xkInfo.SetWeatherLocation("대치동");
			xkInfo.SetWeatherLatitude("37.493242");
			xkInfo.SetWeatherLongitude("127.056693");
			xkInfo.SetWeatherLocationID("11");
			
            xkMan.GetWeatherData("37.493242", "127.056693", "11");
		  Intent intentForWidget = new Intent(xkMan.GetContext(), WidgetProvider.class);
          intentForWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);                
          intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,new int[] { xkInfo.GetAppWidgetID() });
          xkMan.GetContext().sendBroadcast(intentForWidget);
		}
          
		finish();
		super.onPause();
	}

}
