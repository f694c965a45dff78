/*
 * Lists the default background images in a grid, lets the user pick one, stores the choice with
 * xkInfo.SetBackground and sends a broadcast to WidgetProvider. onCreate calls
 * GetDefaultImageData, which starts a worker thread. The thread parses the server XML, then caches
 * or downloads each image and decodes it into m_ArrData. When it finishes, it posts
 * HD_LOAD_SUCCESS to m_HDIMAGE, which builds the adapter on the main thread. The OK handler reads
 * the selection back from that adapter. Close, back and OK with nothing selected all open the
 * background config screen.
 */
package com.zenrarex.skt.widget.UI.Config.Background;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Background;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;

import java.io.File;
import java.util.ArrayList;

public class Activity_Background_Select_Default extends Activity implements View.OnClickListener
{
	private LinearLayout Loading = null;
	private GridView m_GDBackground = null;
	private GridItem_Background m_Adapter = null;
	/**
	 * Written only by the worker thread; read on the main thread only after HD_LOAD_SUCCESS
	 * arrives.
	 */
	private ArrayList<BgImgData> m_ArrData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_background_default_select);
		
		InitView();
		GetDefaultImageData();
	}
	
	private void InitView()
	{
		Loading = (LinearLayout)findViewById(R.id.ll_loading);
		ImageButton btClose = (ImageButton)findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		ImageView btok = (ImageView)findViewById(R.id.btn_ok);
		btok.setOnClickListener(this);
		m_GDBackground = (GridView)findViewById(R.id.gd_background);
	}
	
	@Override
	public void onBackPressed()
	{
		BackConfig();

		super.onBackPressed();
	}

	@Override
	protected void onPause()
	{
		// Any pause ends this screen, including leaving for another app, so it never waits in the
		// back stack.
		finish();

		super.onPause();
	}

	/*********************************************************
	*	Download 현재 디폴트 배경이미지
	*********************************************************/
	private void GetDefaultImageData()
	{
		Loading.setVisibility(View.VISIBLE);
		
		// Parsing, downloads and decoding run off the main thread. The grid is only attached on
		// the main thread, through m_HDIMAGE HD_LOAD_SUCCESS.
		new Thread(new Runnable() 
		{
			@Override
			public void run()
			{
				String strXml = NetworkMan.GetDefaultBackgroundImage();
				xkXmlParser xp = new xkXmlParser(strXml);
				if(xp.IsSuccess() == true)
				{
					xp.SetTag("Image");
					int nCnt = xp.GetNodeCnt();
					
					// A new list is created per load and fully filled before HD_LOAD_SUCCESS is sent, so
					// the adapter never sees a partial list.
					m_ArrData = new ArrayList<BgImgData>();

					for (int i = 0; i < nCnt; i++)
					{
						// Worked example: a URL ending "/img/bg01.png" gives last segment
						// "bg01.png", the dot is at index 4, and the name becomes "bg01". The last
						// segment must contain a dot, or substring receives -1 and throws.
						String strURL = xp.GetNodeValue(i, "URL");
						String[] strFiles = strURL.split("/");
						String strFileName = strFiles[strFiles.length-1];
						int nIndex = strFileName.indexOf(".");
						strFileName = strFileName.substring(0, nIndex);
						
						DownLoadDefaultImage(strFileName, strURL);
					}

					m_HDIMAGE.sendEmptyMessage(xkDefine.HD_LOAD_SUCCESS);
				}
			}
		}).start();
	}

	/*********************************************************
	*	Default Image Download
	*********************************************************/
	private void DownLoadDefaultImage(String strFileName, String strURL)
	{
		// The local path depends only on the name, so a later load finds the file saved by an
		// earlier one.
		String strFilePath = xkFileMan.GetDefaultImagePath(strFileName);

		//Default 이미지 파일이 Exist하면 사용한다.
		File file = new File(strFilePath);
		// An existing file skips the network. A failed download only logs, and that image is left
		// out of the grid.
		if(file.isFile() == true)
		{
			Bitmap bm = GetTempBitmap(strFilePath);
			BgImgData Data = new BgImgData(strFilePath, bm);

			m_ArrData.add(Data);
		}
		else
		{
			//Internet Download
			if(xkhttpSend.httpDownloadFile(this, strFilePath, strURL) == false)
			{
				xkDebug.e("Download Bitmap Error");
			}
			else
			{
				Bitmap bm = GetTempBitmap(strFilePath);
				BgImgData Data = new BgImgData(strFilePath, bm);

				m_ArrData.add(Data);
			}
		}
	}

	/*********************************************************
	*	배경화면 개별화 설정화면
	*********************************************************/
	private void BackConfig()
	{
		Intent goConfig = new Intent(this, Activity_WidgetConfig_Background.class);
		startActivity(goConfig);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.btn_close:
				BackConfig();
				break;
				
			case R.id.btn_ok:
			{
				String strFileName = "";
				
				for(int i = 0; m_Adapter != null && i < m_Adapter.getCount(); i++)
				{
					if(m_Adapter.getItem(i).IsSelect() == true)
					{
						// This is the full local path stored in BgImgData, not the bare name. If
						// several items were flagged, the last one wins.
						strFileName = m_Adapter.getItem(i).GetFileName();
					}
				}

				// An empty string means no adapter yet or no item selected, so the user is sent
				// back to the config screen.
				if("".equalsIgnoreCase(strFileName) == true)
					BackConfig();
				else
				{
					//Back설정을 바꾸고 RefreshWidget
					xkInfo.SetBackground(strFileName);
					
					// 위젯데이터 전송
					Intent intentForWidget = new Intent(this, WidgetProvider.class);
					// The custom action and the widget ID tell WidgetProvider which widget to
					// redraw with the new background.
					intentForWidget.putExtra( AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
					intentForWidget.setAction("com.zenrarex.skt.widget.BackgroundChange");
					sendBroadcast(intentForWidget);

					finish();
				}
			}
			break;
		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
	 * thread, so adapter and view changes here run on the UI thread.
	 */
	private Handler m_HDIMAGE = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
				// HD_LOAD_SUCCESS is the only message handled. It is posted once the download loop ends.
				case xkDefine.HD_LOAD_SUCCESS:
				{
					m_Adapter = new GridItem_Background(Activity_Background_Select_Default.this, m_ArrData);
					m_GDBackground.setAdapter(m_Adapter);
					Loading.setVisibility(View.GONE);
				}
				break;

				default:
					
				break;
			}
		}
	};
	
	public Bitmap GetTempBitmap(String strImagePath)
	{
		//********* 접근하고자 할때 
		BitmapFactory.Options options = new BitmapFactory.Options();	//options 객체 생성
		options.inPreferredConfig = Bitmap.Config.RGB_565;				//포토샵의 가장 낮은 이미지 품질
		options.inJustDecodeBounds = true;								//이렇게 하면 원래 이미지 사이즈가 나옴
		
		BitmapFactory.decodeFile(strImagePath, options);	//decodeFile를 이용해서 파일 접근 

		// Second pass with sample factor 6: a 1200x1920 file is requested at about 200x320, and
		// the decoder may round the factor to a power of two. RGB_565 uses two bytes per pixel. A
		// null result is stored as is, and the adapter shows an empty cell for it.
		options.inSampleSize = 6; 				//가져오고자 하는 이미지 크기 비율
		options.inJustDecodeBounds = false;
		Bitmap bmPhoto = BitmapFactory.decodeFile(strImagePath, options);
		if(bmPhoto == null)
		{
			xkDebug.e("test", "Bitmap is null");
			bmPhoto = null;
		}
		
		return bmPhoto;
	}
}
