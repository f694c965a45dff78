/*
 * Shows the widget settings menu and opens one settings screen for each tapped icon: background,
 * memo, weather, contact, help or version. Every listener is this activity, and onClick routes
 * each tap by view ID. Because onPause calls finish, starting any of those screens also closes
 * this menu, so it is not left on the back stack behind them.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Activity_Widget_HelpMode;
import com.zenrarex.skt.widget.UI.Config.Weather.Activity_Weather_Select;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_WidgetConfig_Child extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config_child);
		InitView();
	}
	/**
	 * Binds the six menu icons and the close button to this activity's onClick. Each ID bound here
	 * needs a matching case there, or the tap does nothing.
	 */
	private void InitView(){
		ImageView ivBackground = (ImageView) findViewById(R.id.iv_config_background);
		ImageView ivMemo = (ImageView) findViewById(R.id.iv_config_memo);		
		ImageView ivWeather = (ImageView) findViewById(R.id.iv_config_weather);
		ImageView ivContact = (ImageView) findViewById(R.id.iv_config_contact);
		ImageView ivHelp = (ImageView) findViewById(R.id.iv_config_help);
		ImageView ivVersion = (ImageView) findViewById(R.id.iv_config_version);	
		
		ivBackground.setOnClickListener(this);
		ivMemo.setOnClickListener(this);
		ivWeather.setOnClickListener(this);
		ivContact.setOnClickListener(this);
		ivHelp.setOnClickListener(this);
		ivVersion.setOnClickListener(this);
		
		ImageButton btClose = (ImageButton)this.findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
	}
	@Override
	protected void onPause() {
		// Finishing on every pause removes this menu whenever it is left, including when onClick
		// launches a sub-screen. The Memo and Contact screens start a config menu again when the
		// back key is pressed.
		finish();
		super.onPause();
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_close:
			finish();
			break;
		case R.id.iv_config_weather:
			Intent goWeather = new Intent(Activity_WidgetConfig_Child.this, Activity_Weather_Select.class);
			startActivity(goWeather);
			break;
		case R.id.iv_config_version:
			Intent goVersion = new Intent(Activity_WidgetConfig_Child.this, Activity_WidgetConfig_Version.class);
			startActivity(goVersion);
			break;
		case R.id.iv_config_background:					
			Intent goBackground = new Intent(Activity_WidgetConfig_Child.this, Activity_WidgetConfig_Background.class);
			startActivity(goBackground);
			break;
		case R.id.iv_config_memo:					
			Intent goMemo = new Intent(Activity_WidgetConfig_Child.this, Activity_WidgetConfig_Memo.class);
			startActivity(goMemo);
			break;
		case R.id.iv_config_contact:
			// When xkInfo.GetProduct() returns an empty string (compared ignoring case), only a
			// toast is shown and the contact screen does not open.
			if("".equalsIgnoreCase(xkInfo.GetProduct())){
				xkMan.ShowToast("로그인 후 이용하실 수 있습니다");
			}else{
				Intent goFavorite = new Intent(Activity_WidgetConfig_Child.this, Activity_WidgetConfig_Contact.class);
				startActivity(goFavorite);				
			}
			break;
		case R.id.iv_config_help:
			Intent goHelpMode = new Intent(Activity_WidgetConfig_Child.this,Activity_Widget_HelpMode.class);
			startActivity(goHelpMode);
			break;
		}
	}	

}
