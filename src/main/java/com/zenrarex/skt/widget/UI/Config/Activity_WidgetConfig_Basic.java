/*
 * Basic widget configuration menu with a weather entry, a version entry and a close button. It
 * finishes itself in onPause, so opening either sub-screen removes it from the back stack and
 * close simply finishes it.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Weather.Activity_Weather_Select;

public class Activity_WidgetConfig_Basic extends Activity implements View.OnClickListener
{

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		
		setContentView( R.layout.activity_widget_config_basic );
		
		InitView();
	}
	
	private void InitView()
	{
		ImageView ivWeather = (ImageView)findViewById( R.id.iv_config_weather );
		ImageView ivVersion = (ImageView)findViewById( R.id.iv_config_version );

		ivWeather.setOnClickListener( this );
		ivVersion.setOnClickListener( this );
		
		ImageButton btClose = (ImageButton)findViewById( R.id.btn_close );
		btClose.setOnClickListener( this );
	}

	@Override
	protected void onPause()
	{
		// Any pause, including starting the weather or version screen, ends this activity.
		finish();
		super.onPause();
	}

	@Override
	public void onClick( View v )
	{
		int id = v.getId();
		
		if( id == R.id.iv_config_weather )
		{
			Intent goWeather = new Intent( Activity_WidgetConfig_Basic.this, Activity_Weather_Select.class );
			startActivity( goWeather );
		}
		else if( id == R.id.iv_config_version )
		{
			Intent goVersion = new Intent( Activity_WidgetConfig_Basic.this, Activity_WidgetConfig_Version.class );
			startActivity( goVersion );
		}
		else if( id == R.id.btn_close )
		{
			finish();
		}
	}	
}
