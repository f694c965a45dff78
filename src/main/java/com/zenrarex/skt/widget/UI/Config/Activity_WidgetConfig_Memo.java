/*
 * Edits two memo options, alarm and preview, each shown as a checkbox that is loaded from xkInfo
 * and saved back to it on every tap. The close button and back key reopen a config menu chosen by
 * relation. onPause finishes this screen, so it does not stay underneath that menu.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;

public class Activity_WidgetConfig_Memo extends Activity implements View.OnClickListener {
	
	private CheckBox m_cbMemoAlarm;
	private CheckBox m_cbMemoPreview;
	
	/**
	 * Mirror the stored values. Each tap inverts its mirror and saves it, so the mirrors track the
	 * checkboxes, which toggle themselves on click.
	 */
	private boolean m_IsMemoAlarm;
	private boolean m_IsMemoPreview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config_memo);
		InitView();		
	}
	private void InitView(){
		ImageButton btClose = (ImageButton)this.findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		m_cbMemoAlarm = (CheckBox)this.findViewById(R.id.cb_memo_alarm);
		m_cbMemoPreview = (CheckBox)this.findViewById(R.id.cb_memo_preview);
		m_cbMemoAlarm.setOnClickListener(this);
		m_cbMemoPreview.setOnClickListener(this);
		
		m_IsMemoAlarm = xkInfo.IsMemoAlarm();
		m_IsMemoPreview = xkInfo.IsMemoPreview();
		
		m_cbMemoAlarm.setChecked(m_IsMemoAlarm);
		m_cbMemoPreview.setChecked(m_IsMemoPreview);
	}
	@Override
	protected void onPause() {
		finish();
		super.onPause();
	}
	@Override
	public void onBackPressed() {
		BackConfig();
		super.onBackPressed();
	}
	/**
	 * Controller opens the parent menu, Monitor the child menu, and any other relation the basic
	 * menu; matching ignores case.
	 */
	private void BackConfig(){
		String strRelation = xkInfo.GetRelation();
		if(strRelation.equalsIgnoreCase("Controller")){
			Intent goConfig = new Intent(this,Activity_WidgetConfig_Parent.class);
			startActivity(goConfig);
		}else if(strRelation.equalsIgnoreCase("Monitor")){
			Intent goConfig = new Intent(this,Activity_WidgetConfig_Child.class);
			startActivity(goConfig);
		}else{
			Intent goConfig = new Intent(this,Activity_WidgetConfig_Basic.class);
			startActivity(goConfig);
		}
	}
	
	@Override
	public void onClick(View v) {
       switch(v.getId()){
       case R.id.btn_close:
    	   BackConfig();
    	   break;
       case R.id.cb_memo_alarm:
    	   // The conditional is a plain negation: false becomes true and true becomes false.
    	   m_IsMemoAlarm = !m_IsMemoAlarm ? true : false; 
    	   xkInfo.SetMemoAlarm(m_IsMemoAlarm);
    	   break;
       case R.id.cb_memo_preview:
    	   
    	   m_IsMemoPreview = !m_IsMemoPreview ? true : false;
    	   xkInfo.SetMemoPreview(m_IsMemoPreview);
    	   break;
      }
	}
}
