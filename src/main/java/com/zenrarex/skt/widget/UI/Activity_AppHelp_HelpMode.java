/*
 * Shows the same parent or child help screen, picked by the "Type" extra, with a close button and
 * a download button. The download button opens the missing app's store page through a
 * PendingIntent, on the Play or T store path picked by xkDefine.CURRENTSTORE, or acts as an OK
 * button when the app is installed. Unlike Activity_AppHelp, it keeps no background reference and
 * no download flag, and onPause only finishes the activity without sending a widget update.
 */
package com.zenrarex.skt.widget.UI;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkMan;

public class Activity_AppHelp_HelpMode extends Activity
{
	/**
	 * Matched case-insensitively against the "Type" extra; anything else, including null, logs an
	 * error and finishes.
	 */
	private final String TYPE_PARENT = "ParentGuide";
	private final String TYPE_CHILD = "ChildGuide";

	private final String MARKET_ICOACH_PARENT = "market://details?id=com.zenrarex.skt.controller";
	private final String MARKET_ICOACH_CHILD = "market://details?id=com.zenrarex.skt.monitor";

	/**
	 * Separate request codes keep the four store PendingIntents distinct, so FLAG_UPDATE_CURRENT
	 * only refreshes the one with the same code.
	 */
	private final int REQ_GPLAY_PARENT = 100;
	private final int REQ_GPLAY_CHILD = 101;
	private final int REQ_TSTORE_PARENT = 200;
	private final int REQ_TSTORE_CHILD = 201;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_help);
		Intent Data = getIntent();
		String strType = Data.getStringExtra("Type");
		Data.removeExtra("Type");

		// equalsIgnoreCase(null) is false, so a missing extra falls through to the error branch.
		if (TYPE_PARENT.equalsIgnoreCase(strType))
		{
			InitParentView();
		}
		else if (TYPE_CHILD.equalsIgnoreCase(strType))
		{
			InitChildView();
		}
		else
		{

			xkDebug.e("Error AppHelp Activity");
			finish();
		}
	}

	/**
	 * Sets the parent image and wires the buttons; the download button's handler depends on
	 * whether the parent app is installed.
	 */
	private void InitParentView()
	{
		((ImageView) findViewById(R.id.iv_apphelp_background)).setImageResource(R.drawable.help_parent);

		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		btClose.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});

		Button btAppDownload = (Button) findViewById(R.id.btn_app_download);

		// Missing app: the button opens the store page; installed: the else branch restyles it as
		// a confirm button.
		if (!xkMan.IsInstalledApp("com.zenrarex.skt.controller"))
		{
			btAppDownload.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// If CURRENTSTORE is neither PLAYSTORE nor TSTORE, the click does nothing.
					if (xkDefine.CURRENTSTORE == xkDefine.PLAYSTORE)
					{
						Intent goMarket = new Intent(Intent.ACTION_VIEW);
						goMarket.addCategory(Intent.CATEGORY_DEFAULT);
						goMarket.setData(Uri.parse(MARKET_ICOACH_PARENT));
						goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// The market intent is sent through a PendingIntent; if it was cancelled,
						// the exception is only printed.
						PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp_HelpMode.this, REQ_GPLAY_PARENT, goMarket,
								PendingIntent.FLAG_UPDATE_CURRENT);

						try
						{
							pendingIntent.send();
						}
						catch (CanceledException e)
						{
							e.printStackTrace();
						}
					}
					else if (xkDefine.CURRENTSTORE == xkDefine.TSTORE)
					{
						// Open the product page through the T store app
						Intent	goMarket;
		        		// A null result means the T store app is absent, and the click then does
		        		// nothing.
		        		goMarket = xkMan.GetContext().getPackageManager().getLaunchIntentForPackage( "com.skt.skaf.A000Z00040" );
		        		
		        		if(goMarket != null) {
		        			goMarket.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		        			// The "COLLAB_ACTION" action and the extras below ask the store app
		        			// for a product page instead of its normal launch.
		        			goMarket.setAction( "COLLAB_ACTION" );
		        			
		        			// Product path "PRODUCT_VIEW/" + parent ID + "/0", sent as the
		        			// string's bytes.
		        			goMarket.putExtra( "com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + xkDefine.TSTORE_ICOACH_PARENT_ID +"/0").getBytes());
		        			goMarket.putExtra( "com.skt.skaf.COL.REQUESTER", "A000Z00040");
		        			
		        			PendingIntent pendingIntent = PendingIntent.getActivity( Activity_AppHelp_HelpMode.this, REQ_TSTORE_PARENT, goMarket, PendingIntent.FLAG_UPDATE_CURRENT );
		        	
		        			try
							{
								pendingIntent.send();
							}
							catch (CanceledException e)
							{
								e.printStackTrace();
							}
		        	
		        		}
					}

				}
			});
		}
		else
		{
			// Installed case: confirm background, OK label, shared font and fake bold, and a click
			// that finishes.
			btAppDownload.setBackgroundResource(R.xml.eg_btn_confirm);
			btAppDownload.setText(getString(R.string.Message_OK));
			btAppDownload.setTypeface(xkMan.m_font);
			btAppDownload.setPaintFlags(btAppDownload.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			btAppDownload.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					finish();
				}
			});

		}
	}

	/**
	 * Same as InitParentView but for the child app: child image, child package check, child URI
	 * and TSTORE_ICOACH_CHILD_ID.
	 */
	private void InitChildView()
	{
		((ImageView) findViewById(R.id.iv_apphelp_background)).setImageResource(R.drawable.help_child);

		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		btClose.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();

			}
		});

		Button btAppDownload = (Button) findViewById(R.id.btn_app_download);
		// Store handler only if the child app is missing; otherwise it becomes the confirm button.
		if (!xkMan.IsInstalledApp("com.zenrarex.skt.monitor"))
		{
			btAppDownload.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					if (xkDefine.CURRENTSTORE == xkDefine.PLAYSTORE)
					{
						Intent goMarket = new Intent(Intent.ACTION_VIEW);
						goMarket.addCategory(Intent.CATEGORY_DEFAULT);
						goMarket.setData(Uri.parse(MARKET_ICOACH_CHILD));
						goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp_HelpMode.this, REQ_GPLAY_CHILD, goMarket,
								PendingIntent.FLAG_UPDATE_CURRENT);

						try
						{
							pendingIntent.send();
						}
						catch (CanceledException e)
						{
							e.printStackTrace();
						}
					}
					else if (xkDefine.CURRENTSTORE == xkDefine.TSTORE)
					{
						// Open the product page through the T store app
		        		Intent	goMarket = xkMan.GetContext().getPackageManager().getLaunchIntentForPackage( "com.skt.skaf.A000Z00040" );
		        		
		        		if(goMarket != null) {
		        			goMarket.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		        			goMarket.setAction( "COLLAB_ACTION" );
		        			
		        			// Same "PRODUCT_VIEW/<id>/0" byte format, with the child ID.
		        			goMarket.putExtra( "com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + xkDefine.TSTORE_ICOACH_CHILD_ID +"/0").getBytes());
		        			goMarket.putExtra( "com.skt.skaf.COL.REQUESTER", "A000Z00040");
		        			
		        			PendingIntent pendingIntent = PendingIntent.getActivity( Activity_AppHelp_HelpMode.this, REQ_TSTORE_CHILD, goMarket, PendingIntent.FLAG_UPDATE_CURRENT );
		        	
		        			try
							{
								pendingIntent.send();
							}
							catch (CanceledException e)
							{
								e.printStackTrace();
							}
		        	
		        		}
					}
					
					
				
				}
			});
		}
		else
		{
			btAppDownload.setBackgroundResource(R.xml.eg_btn_confirm);
			btAppDownload.setText(getString(R.string.Message_OK));
			btAppDownload.setTypeface(xkMan.m_font);
			btAppDownload.setPaintFlags(btAppDownload.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			btAppDownload.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					finish();
				}
			});

		}
	}

	@Override
	protected void onPause()
	{	
		// Finishing on every pause means that leaving for the store page or elsewhere ends this
		// activity rather than leaving it on the back stack.
		finish();
		
		super.onPause();
	}
}
