/*
 * ArrayAdapter that draws each allowed app as an icon and label cell. A tap on the cell becomes an
 * HD_PERMITAPP_EXECUTE message carrying the package name, sent to the handler given by the owning
 * screen. Icons come through a PermitAppImageLoader keyed by package name, and Finish passes on to
 * that loader.
 */
package com.zenrarex.skt.widget.UI.PermitApp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

public class GridItem_PermitApp extends ArrayAdapter<PermitAppData>
{
	private Context m_Context = null;
	/**
	 * Receives the launch messages; the owning screen passes its UI-thread handler.
	 */
	private Handler m_Handler = null;
	public PermitAppImageLoader imageLoader = null;
	
	public GridItem_PermitApp(Context context, ArrayList<PermitAppData> arr, Handler handler)
	{
		// Resource 0 because getView inflates its own layout instead of using the default one.
		super(context, 0, arr);
		
		m_Context = context;
		m_Handler = handler;
		imageLoader = new PermitAppImageLoader(context);
	}		
	
	@Override
	public View getView(int Position, View v, ViewGroup Parent)
	{
		PointerView pView = null;
		PermitAppData data = getItem(Position);
		View view = v;
		if (view == null)
		{		
			view = LayoutInflater.from(m_Context).inflate(R.layout.griditem_permitapp, null);
			pView = new PointerView(view);
			view.setTag(pView);
		}
		
		// Runs for fresh and recycled cells alike, since both carry their holder in the tag.
		pView = (PointerView) view.getTag();
		String strLabelName = data.GetLabelName();
		final String strPackageName = data.GetPackageName();
		
		imageLoader.DisplayImage(strPackageName, pView.GetIconView());
		pView.GetLabelView().setText(strLabelName);
		
		// A new listener is set on every bind, capturing this position's package, so a recycled
		// cell never launches the app of the row it showed before.
		pView.GetPermitAppView().setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				Message msg = m_Handler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("PackageName", strPackageName);
				msg.setData(b);
				msg.what = xkDefine.HD_PERMITAPP_EXECUTE;
				m_Handler.sendMessage(msg);
			}
		});
		
		return view;
	}

	private class PointerView
	{
		private View m_BaseView = null;
		
		private ImageView m_ivPermitAppIcon = null;
		private TextView m_tvPermitAppLabel = null;
		private LinearLayout m_layoutPermitApp = null;
		
		public PointerView(View BaseView)
		{
			m_BaseView = BaseView;
		}		
		
		public LinearLayout GetPermitAppView()
		{
			if(m_layoutPermitApp == null)
			{
				m_layoutPermitApp = (LinearLayout)m_BaseView.findViewById(R.id.layout_permitapp_item);
			}
			
			return m_layoutPermitApp;
		}
		
		public ImageView GetIconView()
		{
			if(m_ivPermitAppIcon == null)
			{
				m_ivPermitAppIcon = (ImageView)m_BaseView.findViewById(R.id.iv_permitapp_icon);
			}
			
			return m_ivPermitAppIcon;
		}
		
		public TextView GetLabelView()
		{
			if(m_tvPermitAppLabel == null)
			{
				m_tvPermitAppLabel = (TextView)m_BaseView.findViewById(R.id.tv_permitapp_label);
				// The label font is applied once, when the view is first looked up for this cell.
				m_tvPermitAppLabel.setTypeface(xkMan.m_font);
			}
			
			return m_tvPermitAppLabel;
		}
	}
	
	public void Finish()
	{
		imageLoader.Finish();
	}
}
