/*
 * Lists apps from a server response in a grid and launches the one tapped. onCreate wires the
 * views and starts GetPermitAppData, whose worker thread fetches and parses XML, fills m_arrData
 * and posts HD_LOAD_SUCCESS or HD_ERROR to m_HDPermitApp on the UI thread. The grid adapter
 * receives the same handler, so a tap arrives as HD_PERMITAPP_EXECUTE and the handler starts that
 * package's launch intent. onDestroy calls Finish on the adapter's image loader.
 */
package com.zenrarex.skt.widget.UI.PermitApp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

public class Activity_PermitApp extends Activity implements View.OnClickListener
{
	private LinearLayout Loading = null;
	private GridView m_gdPermitApp = null;
	/**
	 * Null until a load succeeds; onDestroy checks for that.
	 */
	private GridItem_PermitApp Adapter;
	private ArrayList<PermitAppData> m_arrData = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
	{	
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_permitapp);
	    
	    InitView();
	    GetPermitAppData();
	}
	
	private void InitView()
	{
		m_gdPermitApp = (GridView)findViewById(R.id.gd_permitapp);
		Loading = (LinearLayout) findViewById(R.id.ll_loading);
		
		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
	}
	
	/**
	 * Created on the UI thread, so handleMessage runs there. HD_ERROR carries the text in obj,
	 * HD_PERMITAPP_EXECUTE the package to launch in the "PackageName" data.
	 */
	private Handler m_HDPermitApp = new Handler()
    {
		@SuppressWarnings("deprecation")
		public void handleMessage(android.os.Message msg) 
		{
			switch(msg.what) 
			{
				case xkDefine.HD_LOAD_SUCCESS:
				{
					Loading.setVisibility(View.GONE);
					
					// m_arrData was filled on the worker thread before HD_LOAD_SUCCESS was sent, so it
					// is complete here.
					Adapter = new GridItem_PermitApp(Activity_PermitApp.this, m_arrData, m_HDPermitApp);
					TextView tvEmpty = (TextView) findViewById(R.id.tv_empty);
					m_gdPermitApp.setEmptyView(tvEmpty);
					m_gdPermitApp.setAdapter(Adapter);
					break;
				}
				case xkDefine.HD_ERROR:
				{
					Loading.setVisibility(View.GONE);
					// A screen that the user closed already shows no error.
					if (isFinishing()) break;
					String strError = msg.obj.toString();
					
					new AlertDialog.Builder(Activity_PermitApp.this).setMessage(strError)
							.setPositiveButton(R.string.Message_OK, null)
							.show();
					
					break;
				}
				case xkDefine.HD_PERMITAPP_EXECUTE:
				{
					Loading.setVisibility(View.GONE);
					// The grid adapter puts the tapped row's package name under this key.
					String strPackageName = msg.getData().getString("PackageName");
					
					PackageManager pm = xkMan.GetContext().getPackageManager();
					Intent intent = pm.getLaunchIntentForPackage(strPackageName);
					// Packages without a launcher activity cannot be started
					if(intent == null)
					{
						break;
					}
					// NEW_TASK lets the launch work even when the xkMan context is not an
					// Activity, and it opens the app in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					xkMan.GetContext().startActivity(intent);
					break;
				}
			}
		}
    };
    
    private void GetPermitAppData()
    {
    	// The overlay stays visible until the handler receives one of its messages, and each of
    	// those hides it.
    	Loading.setVisibility(View.VISIBLE);
    	
    	Thread Thread_GetData = new Thread(new Runnable() 
    	{
			@Override
			public void run() 
			{
				// This blocking fetch runs on the worker thread, not the UI thread, with xkInfo's
				// product and serial as parameters. xkXmlParser then reports either success or an
				// error text.
				String strXml = NetworkMan.GetPermitAppData(xkInfo.GetProduct(), xkInfo.GetSerial());
				
				xkXmlParser xp = new xkXmlParser(strXml);
				
				if(xp.IsSuccess() == true)
				{
					// A new list is built for each load. User apps are added first and system apps
					// after, so the grid shows them in that order.
					m_arrData = new ArrayList<PermitAppData>();
					
					xp.SetTag("User");
					int nUserCnt = xp.GetNodeCnt();
					
					for(int i = 0; i < nUserCnt; i ++)
					{
						String strPackageName = xp.GetNodeValue(i,"PackageName");
						String strLabelName = xp.GetNodeValue(i,"LabelName");
						
						PermitAppData Data = new PermitAppData(strPackageName,strLabelName);
						
						m_arrData.add(Data);
					}
					
					xp.SetTag("System");
					int nSystemCnt = xp.GetNodeCnt();
					
					for(int i = 0; i < nSystemCnt; i ++)
					{
						String strPackageName = xp.GetNodeValue(i,"PackageName");
						String strLabelName = xp.GetNodeValue(i,"LabelName");
						
						PermitAppData Data = new PermitAppData(strPackageName,strLabelName);
						
						m_arrData.add(Data);
					}		
					
					m_HDPermitApp.sendEmptyMessage(xkDefine.HD_LOAD_SUCCESS);
					
					return;
				}
				else
				{
					Message msg = m_HDPermitApp.obtainMessage();
					msg.what = xkDefine.HD_ERROR;
					// The handler shows this text in a dialog through toString, so it must be
					// non-null.
					msg.obj = xp.GetErrMessage();			
					m_HDPermitApp.sendMessage(msg);
					return;
				}
			}
		});
    	
    	Thread_GetData.start();
    }
    
    @Override
    public void onBackPressed()
    {
	    super.onBackPressed();
    }
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btn_close:
				finish();
				break;
		}		
	}
	
	@Override
	protected void onDestroy() 
	{
		// Lets the adapter's image loader finish. This is skipped when no load ever succeeded.
		if(Adapter != null)
		{
			Adapter.Finish();
		}
		
		super.onDestroy();
	}
}
