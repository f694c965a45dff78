/*
 * Shows the installed version, fetches the newest version on a worker thread, and shows a
 * new-version mark and an update button when the server's number is higher. The worker parses the
 * XML reply and passes the version string to m_HDVersion, whose handler runs on the thread that
 * created the activity, so it can touch views. CheckUpdate decides whether the button appears, and
 * a tap on it opens a store page chosen by xkDefine.CURRENTSTORE. Back and close both go through
 * BackConfig, which restarts the settings menu for the stored relation.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_WidgetConfig_Version extends Activity implements View.OnClickListener {

	/**
	 * Separate request codes keep the two store PendingIntents from being treated as the same one.
	 */
	private final int REQ_UPDATE_GPLAY = 300;
	private final int REQ_UPDATE_TSTORE = 301;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_config_version);

        InitView();
    }
	
    private void InitView(){
    	TextView tvCurrentVersion = (TextView)findViewById(R.id.tv_currentversion);
    	String strCurrentVersion = xkMan.GetAppVersion();
    	tvCurrentVersion.setText(strCurrentVersion);
    	
    	ImageButton btClose = (ImageButton)findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		
    	// This runs last, after close is wired, so the screen stays usable while the request is
    	// pending.
    	GetNewVersion();
    }

    @Override
    protected void onPause() {
    	finish();
        super.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	// The settings menu finished itself when this screen opened, so BackConfig starts it again
    	// before super finishes this screen.
    	BackConfig();
    	super.onBackPressed();
    }

    /** 컨피그 화면으로 돌아가기 **/
    private void BackConfig(){
    	String strRelation = xkInfo.GetRelation();
		// Controller and Monitor are the values the widget choice screen stores; any other value
		// leads to the basic settings screen.
		if( strRelation.equalsIgnoreCase( "Controller" ) ){
			Intent goConfig = new Intent(this, Activity_WidgetConfig_Parent.class);
			startActivity(goConfig);
		}
		else if( strRelation.equalsIgnoreCase( "Monitor" ) ){
			Intent goConfig = new Intent(this, Activity_WidgetConfig_Child.class);
			startActivity(goConfig);
		}
		else{
			Intent goConfig = new Intent(this, Activity_WidgetConfig_Basic.class);
			startActivity(goConfig);
		}
    }
    
    /** 새로운 버전 정보 쓰레드 실행 **/
	private void GetNewVersion(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String strXml = NetworkMan.GetNewVersion();
				
				// xml파싱
				xkXmlParser xp;
				xp = new xkXmlParser(strXml);
				// If parsing fails, no message is sent, so the new-version text stays unchanged
				// and the update button stays hidden.
				if(xp.IsSuccess()){
					String strNewVersion = xp.GetNodeValue("LastVersion");
					 
					// obtainMessage takes a pooled Message bound to m_HDVersion; obj carries the
					// string to the handler.
					Message msg = m_HDVersion.obtainMessage();
					msg.what = xkDefine.HD_CHECK_NEW_VERSION;
					msg.obj = strNewVersion;
					m_HDVersion.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/** 업데이트 필요 여부 확인 **/
	private boolean CheckUpdate( String strCurrentVersion, String strUpdateVersion ){
		// 서버에서 받은 버전과 현재버전을 . 마다 값 분리 .
		String[] currentParts = strCurrentVersion.split("\\.");
		String[] updateParts = strUpdateVersion.split("\\.");
		
		// 1. 비교
		// 2. 현재버전 < 업데이트 :   업데이트 필요
		// 3. 현재버전 > 업데이트 :   업데이트 불필요
		boolean IsUpdate = false;
		
		// The loop runs to the longer part count. Example: 1.2.3 against 1.10 gives 1 = 1, then 2
		// < 10, so it returns true at the second part; 2.0 against 2.0.0 never breaks and returns
		// false. Integer.parseInt throws NumberFormatException on any part that is not a plain
		// integer.
		int nMax = currentParts.length>updateParts.length?currentParts.length:updateParts.length;
		for(int i=0; i<nMax; i++){
			// A part that one version lacks counts as 0, so 1.0 is older than 1.0.1.
			int nCurrent = i<currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
			int nUpdate = i<updateParts.length ? Integer.parseInt(updateParts[i]) : 0;
			if( nCurrent < nUpdate ) {		//	업데이트 필요
				IsUpdate = true; 	
				break;
			}
			else if( nCurrent > nUpdate ) {		// 업데이트 불필요
				IsUpdate = false;
				break;
			}
		}
		return IsUpdate;
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_close:{		//닫기
			BackConfig();
		}break;
		case R.id.btn_update:{		//설치하기 (업데이트)
			
			//	플레이스토어 버전 일경우 업데이트 링크연결
			if(xkDefine.CURRENTSTORE==xkDefine.PLAYSTORE){
				 String strMarket = "market://details?id=" + getPackageName();
				 Intent goMarket = new Intent(Intent.ACTION_VIEW);
				 goMarket.addCategory(Intent.CATEGORY_DEFAULT);
				 goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 goMarket.setData(Uri.parse(strMarket));
				 
				 // The market URI is wrapped in a PendingIntent and sent at once;
				 // FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the same request
				 // code.
				 PendingIntent goUpdate = PendingIntent.getActivity(this, REQ_UPDATE_GPLAY, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
				 try {
					goUpdate.send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
			else if(xkDefine.CURRENTSTORE==xkDefine.TSTORE){
				//	T store용
				Intent goMarket;
		    	PackageManager pm = xkMan.GetContext().getPackageManager();										// 패키지 매니져 얻기
		    	String strPackageName = "com.skt.skaf.A000Z00040";														// 패키지 명
		    	goMarket = pm.getLaunchIntentForPackage(strPackageName);													// 패키지 이름으로 실행 인텐트 얻기
		    	
		        if(goMarket != null){																				// 널값이 아닐경우( 패키지가 설치 되었을경우 )
		        	// The launch intent is reused with its action replaced and a product path and
		        	// requester added as extras, then sent through a PendingIntent like the other
		        	// branch.
		        	goMarket.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		        	goMarket.setAction("COLLAB_ACTION");
		        	goMarket.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + xkDefine.TSTORE_ID + "/0").getBytes());// data값 추가
		        	goMarket.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
		        	PendingIntent pendingIntent = PendingIntent.getActivity(this, REQ_UPDATE_TSTORE, goMarket, PendingIntent.FLAG_UPDATE_CURRENT);
		        	
		        	try {
		        		pendingIntent.send();
		        	} catch (PendingIntent.CanceledException e) {
		        		e.printStackTrace();
		        	}
		       	}
			}

		}break;
		}
	}
	
	/** 응답 핸들러 **/
	private Handler m_HDVersion = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case xkDefine.HD_CHECK_NEW_VERSION:{
				String strNewVersion = msg.obj.toString();
				
				TextView tvNewVersion = (TextView)findViewById(R.id.tv_newversion);
				tvNewVersion.setText(strNewVersion);
				
				// The listener on btn_update is attached only in this branch, so the button cannot
				// act before an update is known.
				if( CheckUpdate(xkMan.GetAppVersion(), strNewVersion) ){
					ImageView ivNew = (ImageView)findViewById(R.id.iv_newversion);
					ivNew.setVisibility(View.VISIBLE);
					
					ImageButton btUpdate = (ImageButton)findViewById(R.id.btn_update); 
					btUpdate.setVisibility(View.VISIBLE);
					btUpdate.setOnClickListener(Activity_WidgetConfig_Version.this);
				}
				
			}break;
			}
		}
	};
	
}
