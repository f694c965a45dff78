/*
 * Lists the images in the device's external media store and shows them in a grid twenty at a time,
 * adding the next twenty when the grid is scrolled to its end. A background thread queries the
 * media store for file paths only, fills m_ArrData with entries that have no bitmap, and messages
 * m_HDGallery. The handler builds the adapter over the first page on the main thread and attaches
 * the scroll listener. m_CntList is the index of the first entry not yet shown, and both the
 * handler and the listener use it.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;

import java.util.ArrayList;

public class Activity_Profile_Gallery_Select extends Activity implements View.OnClickListener{

	private int m_nAppWidgetID = -1; 
	
	private GridView m_GDProfile = null;
	private LinearLayout Loading = null;
    private ArrayList<ProfileImgData> m_ArrData;
    private ArrayList<ProfileImgData> m_ArrGalleryData;
    private GridItem_Profile_Gallery m_AdapterGallery;
    
	private int mWidth;
	private int mHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_gallery_select);
		
		m_nAppWidgetID = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		
		// A screen that finishes without a later setResult reports a cancel.
		setResult(RESULT_CANCELED);
		
		InitView();
		
		getThumbInfo();
	}
	
	private void InitView(){
		ImageButton btClose = (ImageButton)findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		
		Display display = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		mWidth = display.getWidth();
        mHeight = display.getHeight();
        
		m_GDProfile = (GridView)findViewById(R.id.gd_profile);
		Loading = (LinearLayout)findViewById(R.id.ll_loading);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btn_close: finish(); break;
			default: break;
		}
	}
	/**
	 * Decodes at sample size 4, the value set last, which is a quarter of each dimension: a 4000
	 * by 3000 file loads as 1000 by 750.
	 */
	private Bitmap GetImageBitmap(String strFilePath){
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(strFilePath, opt);
		int out_width = opt.outWidth, out_height = opt.outHeight;
		
		float wratio = out_width / 150;
		float hratio = out_height / 150;
		float ratio = 0;
		if(wratio > hratio ){
			ratio = wratio;
		}else{
			ratio = hratio;
		}
		if(ratio >= 8.0f){	
			opt.inSampleSize = 8;
		}else if(ratio >= 6.0f){
			opt.inSampleSize = 6;
		}else if(ratio >= 4.0f){
			opt.inSampleSize = 4;
		}
		else if(ratio >= 2.0f){
			opt.inSampleSize = 2;
		}else
			opt.inSampleSize = 1;	
				
		opt.inSampleSize = 4;
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile( strFilePath, opt);
	}
	
	private void getThumbInfo() {
		Loading.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Only the ID and file-path columns are requested, so no pixels are read here.
				String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
				Cursor imageCursor = getContentResolver().query( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
				m_ArrData = new ArrayList<ProfileImgData>();
				
				if (imageCursor != null && imageCursor.moveToFirst()) {
		            int thumbsIDCol = imageCursor.getColumnIndex( MediaStore.Images.Media._ID );
		            int thumbsDataCol = imageCursor.getColumnIndex( MediaStore.Images.Media.DATA );
		            do {
		            	imageCursor.getString( thumbsIDCol ); 
		                String thumbsData = imageCursor.getString( thumbsDataCol );
		                // Each entry carries only its path; its bitmap is left null.
		                ProfileImgData Data = new ProfileImgData(thumbsData, null);
		                m_ArrData.add(Data);
		                
		            } while( imageCursor.moveToNext());
		        }        
		        // When the query returns null or no rows, the list stays empty but the message is
		        // still sent, so the loading view is hidden over an empty grid.
		        if (imageCursor != null) imageCursor.close();				
		        
		        m_HDGallery.sendEmptyMessage(xkDefine.HD_LOAD_SUCCESS);
			}
		}).start();
		
		
	}
	
	private Handler m_HDGallery = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what){
				case xkDefine.HD_LOAD_SUCCESS:
					//갤러리 이미지 헨들러
					m_ArrGalleryData = new ArrayList<ProfileImgData>();
					m_CntList = 0;
					// The first page is entries 0 to 19, or fewer when the store holds fewer.
					for(int i= m_CntList; i< 20 && i < m_ArrData.size(); i++){
						m_ArrGalleryData.add(m_ArrData.get(i));
					}
					
					m_AdapterGallery = new GridItem_Profile_Gallery(Activity_Profile_Gallery_Select.this, m_ArrGalleryData);
					m_GDProfile.setAdapter(m_AdapterGallery);
					Loading.setVisibility(View.GONE);
					// The listener is attached only after the adapter is set, so its onScroll
					// always has m_AdapterGallery to notify.
					m_GDProfile.setOnScrollListener(m_GalleryScrollListener);
					
					m_CntList = 20;
					
			}
		}
		
	};
	
	private int m_CntList = 0;
	private AbsListView.OnScrollListener m_GalleryScrollListener = new AbsListView.OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// This fires whenever the last item is visible, which can happen on several callbacks
			// in a row, and each call adds the next page. With 45 images the grid shows 0 to 19,
			// then 20 to 39, then 40 to 44. After that, further calls add nothing.
			if((firstVisibleItem + visibleItemCount) == totalItemCount){
				for(int i=m_CntList; i< (m_CntList + 20) && i < m_ArrData.size(); i++){
					m_ArrGalleryData.add(m_ArrData.get(i));
				}
				
				// Advances by a full page even when fewer entries were added. The size check in
				// the loop keeps later reads inside m_ArrData.
				m_CntList += 20;
				m_AdapterGallery.notifyDataSetChanged();
			}
			
		}
	};
	
	@Override
	protected void onDestroy() {
		// The adapter exists only once the media query has answered.
		if (m_AdapterGallery != null) m_AdapterGallery.Finish();
		super.onDestroy();
	}	
}
