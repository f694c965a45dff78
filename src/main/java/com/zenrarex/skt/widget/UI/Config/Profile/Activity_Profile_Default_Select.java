/*
 * Lets the user pick one of the server's default profile images and applies it the same way a
 * cropped photo is applied, but uses the downloaded file directly. A background thread fetches an
 * XML list through NetworkMan, downloads each image not already on disk, decodes them into
 * m_ArrData, and then messages m_HDIMAGE. The handler builds the grid adapter on the main thread
 * and hides the loading view. OK takes the first selected item and, depending on the relation,
 * updates the child or the contact, then broadcasts the profile-update action to WidgetProvider.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;
import com.zenrarex.skt.widget.xkProductInfo;

import java.io.File;
import java.util.ArrayList;

public class Activity_Profile_Default_Select extends Activity implements View.OnClickListener{

	private GridView m_GDProfile = null;	
	private LinearLayout Loading = null;
	
	private GridItem_Profile_Default m_Adapter;
	private ArrayList<ProfileImgData> m_ArrData;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_default_select);
		
		// A screen that closes without a later setResult reports a cancel to any caller waiting
		// for a result.
		setResult(RESULT_CANCELED);
		InitView();
		
		GetDefaultImageData();
	}
	
	
	private void InitView(){
		ImageButton btClose = (ImageButton)findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		
		ImageButton btok = (ImageButton)findViewById(R.id.btn_ok);
		btok.setOnClickListener(this);
		
		m_GDProfile =  (GridView)findViewById(R.id.gd_profile);
		Loading = (LinearLayout)findViewById(R.id.ll_loading);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_close: 
				BackConfig();
				break;
			case R.id.btn_ok:
				String strFileName = "";
				
				// m_Adapter stays null until the load message arrives, so OK pressed earlier finds
				// no selection. Only the first selected item counts.
				for(int i=0; m_Adapter != null && i< m_Adapter.getCount(); i++){
					if(m_Adapter.getItem(i).IsSelect() == true){
						strFileName = m_Adapter.getItem(i).GetFileName();
						break;
					}
				}
				
				// With no selection the user is sent back to Activity_Profile, and onPause then
				// finishes this screen.
				if("".equalsIgnoreCase(strFileName)){
					BackConfig();
					break;
				}
				if("Controller".equalsIgnoreCase(xkInfo.GetRelation())){
					//부모일때..				
					//Bitmap변경
					Bitmap output = BitmapFactory.decodeFile(strFileName);
					xkMan.m_MainChild.SetBigChildImg(xkMan.GetOverlayBigImage(output));
					xkMan.m_MainChild.SetBitmapChild(xkMan.GetOverlaySmallImage(output, xkMan.m_MainChild.GetAllowTime(), xkMan.m_MainChild.GetUsedTime()));
					
					//Preference 변경
					String strProduct = xkMan.m_MainChild.GetChildProduct();
					xkProductInfo Info = new xkProductInfo();
					Info.SetPreferenceSub(Activity_Profile_Default_Select.this, strProduct);
					// The stored profile path points at the shared default-image file itself.
					Info.SetChildProfilePath(strFileName);
					
					//위젯 업데이트
					Intent intentForWidget = new Intent(this, WidgetProvider.class);
			        intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());		
					intentForWidget.setAction("com.zenrarex.skt.widget.ContactDataProfileUpdate");
					sendBroadcast(intentForWidget);
					
				}else if("Monitor".equalsIgnoreCase(xkInfo.GetRelation())){
					//자녀일때..
					//Bitmap 변경
					xkMan.m_MainContact.SetFileName(strFileName);
					
					int nID = xkMan.m_MainContact.GetID();
					xkDBMan.UpdateContactProfileName(nID, strFileName);
					
					//위젯 업데이트
					Intent intentForWidget = new Intent(this, WidgetProvider.class);
			        intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
					intentForWidget.setAction("com.zenrarex.skt.widget.ContactDataProfileUpdate");
					sendBroadcast(intentForWidget);
				}
				finish();
				break;
			default: break;
		}
	}
	
	
	private void GetDefaultImageData(){ //Thread에서 Network를 통해 이미지 xml 정보 가져옴.
		Loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
								
				String strXml = NetworkMan.GetDefaultProfileImage();
				xkXmlParser xp = new xkXmlParser(strXml);
				// If the list doesn't parse, no message is sent, so the loading view stays up and
				// the grid stays empty.
				if(xp.IsSuccess() == true){
					xp.SetTag("Image");
					int nCnt = xp.GetNodeCnt();
					
					m_ArrData = new ArrayList<ProfileImgData>();
					for(int i=0; i< nCnt; i++){
						String strURL = xp.GetNodeValue(i, "URL");
						// The file name is the last URL segment cut at its first dot:
						// "a/b/pic1.png" gives "pic1".
						String[] strFiles = strURL.split("/");
						String strFileName = strFiles[strFiles.length - 1];
						int nIndex = strFileName.indexOf(".");
						strFileName = strFileName.substring(0, nIndex);
						
						DownLoadDefaultImage(strFileName, strURL);
					}
					// Sent only after every download has finished, so the handler reads a complete
					// m_ArrData.
					m_HDIMAGE.sendEmptyMessage(xkDefine.HD_LOAD_SUCCESS);
				}
			}
		}).start();
		
		
	}
	
	private void DownLoadDefaultImage(String strFileName, String strURL){
		String strFilePath = xkFileMan.GetDefaultImagePath(strFileName);
		
		File file = new File(strFilePath);
		ProfileImgData Data;
		// A file already on disk is reused, so each image downloads once. A failed download is
		// logged and that image is left out of the grid.
		if(file.isFile()){
			Bitmap bm = BitmapFactory.decodeFile(strFilePath);
			Data = new ProfileImgData(strFilePath, bm);
			m_ArrData.add(Data);
		}else{
			boolean bResult = xkhttpSend.httpDownloadFile(Activity_Profile_Default_Select.this, strFilePath, strURL);
			if(bResult == true){
				Bitmap bm = BitmapFactory.decodeFile(strFilePath);
				Data = new ProfileImgData(strFilePath, bm);
				m_ArrData.add(Data);
			}else{
				xkDebug.e("Download Bitmap Error");
			}
		}	
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the views.
	 */
	private Handler m_HDIMAGE = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
				case xkDefine.HD_LOAD_SUCCESS:
					m_Adapter = new GridItem_Profile_Default(Activity_Profile_Default_Select.this, m_ArrData);
					m_GDProfile.setAdapter(m_Adapter);
					Loading.setVisibility(View.GONE);
					break;
			}
		}		
	};
		
	@Override
	protected void onPause() {
		// Any pause closes this screen, including the one caused by starting Activity_Profile from
		// BackConfig.
		finish();
		super.onPause();
	}
	
	
	@Override
	public void onBackPressed() {
		// Opens the profile screen before the default back handling finishes this one.
		BackConfig();
		super.onBackPressed();
	}
	
	private void BackConfig(){
		Intent goProfile = new Intent(Activity_Profile_Default_Select.this, Activity_Profile.class);
		startActivity(goProfile);
	}
}
