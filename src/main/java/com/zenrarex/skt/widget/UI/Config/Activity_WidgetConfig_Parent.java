/*
 * Shows the widget's settings menu and opens one settings screen for each tapped item. A single
 * click handler serves all six image items and the close button by switching on the view ID. The
 * screen finishes itself whenever it is paused, so opening any sub-screen also closes this menu,
 * and getting back to it means starting it again, as the version screen does.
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
import com.zenrarex.skt.widget.UI.Favorite.Activity_Config_Favorite;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_WidgetConfig_Parent extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_config_parent);

        InitView();
    }

    /** 위젯 초기화 
     * 	각 버튼에 클릭 이벤트 지정
     * */
    private void InitView(){
    	
    	ImageView m_ivBackground, 
    			m_ivMemo, 
    			m_ivWeather, 
    			m_ivFavorite, 
    			m_ivHelp,
    			m_ivVersion;
    	
    	m_ivBackground = (ImageView)findViewById(R.id.iv_config_background);
    	m_ivMemo = (ImageView)findViewById(R.id.iv_config_memo);
    	m_ivWeather = (ImageView)findViewById(R.id.iv_config_weather);
    	m_ivFavorite = (ImageView)findViewById(R.id.iv_config_favorite);
    	m_ivHelp = (ImageView)findViewById(R.id.iv_config_help);
    	m_ivVersion = (ImageView)findViewById(R.id.iv_config_version);
    	
    	// All items share this activity as their listener, so a new item also needs a matching
    	// case in onClick, or tapping it does nothing.
    	m_ivBackground.setOnClickListener(this);
    	m_ivMemo.setOnClickListener(this);
    	m_ivWeather.setOnClickListener(this);
    	m_ivFavorite.setOnClickListener(this);
    	m_ivHelp.setOnClickListener(this);
    	m_ivVersion.setOnClickListener(this);
    	
    	ImageButton btClose = (ImageButton)findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
    }
    
    @Override
    protected void onPause() {
    	// The next screen started from onClick pauses this one, which then closes instead of
    	// staying in the back stack.
    	finish();
        super.onPause();
    }
    
	/** 설정 항목 클릭 시
	 * 	해당 설정 액티비티를 실행한다.
	 **/
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
		case R.id.iv_config_memo:{		//메모
			Intent goMemo = new Intent(this, Activity_WidgetConfig_Memo.class);
			startActivity(goMemo);
		}break;
		case R.id.iv_config_weather:{	//날씨
			Intent goWeather = new Intent(this, Activity_Weather_Select.class);
			startActivity(goWeather);
		}break;
		case R.id.iv_config_favorite:{	//즐겨찾기
			
			/* 로그인하지 않은 상태에선 즐겨찾기 사용 불가 */
			if("".equalsIgnoreCase(xkInfo.GetProduct())){
				// When the product check matches, the toast replaces navigation and return skips
				// starting the favorites screen, so this menu stays open.
				xkMan.ShowToast("로그인 후 이용하실 수 있습니다");
				return;
			}
			
			Intent goFavorite = new Intent(this, Activity_Config_Favorite.class);
			startActivity(goFavorite);
		}break;
		case R.id.iv_config_help:{		//도움말
			Intent goHelpMode = new Intent(this, Activity_Widget_HelpMode.class);
			startActivity(goHelpMode);
		}break;
		case R.id.iv_config_background:{//배경화면
			Intent goBackground = new Intent(this, Activity_WidgetConfig_Background.class);
			startActivity(goBackground);
		}break;
		case R.id.iv_config_version:{	//버전정보
			Intent goVersion = new Intent(this, Activity_WidgetConfig_Version.class);
			startActivity(goVersion);
		}break;
		case R.id.btn_close:{	//닫기
			// Close only finishes this menu and starts no other screen.
			finish();
		}break;
    	}
    }
}
