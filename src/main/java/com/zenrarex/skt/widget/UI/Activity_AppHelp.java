/*
 * Shows a help image for the parent or child companion app, picked by the "Type" extra, with a
 * close button and a download button. When the matching app is missing, the download button opens
 * its store page: either a market URI sent through a PendingIntent, or a launch intent for the T
 * store app, picked by xkDefine.CURRENTSTORE. When the app is installed, the same button is
 * restyled as an OK button that closes the screen. onPause sends a widget update broadcast if
 * either app is installed, releases the background image unless a download was started, and
 * finishes the activity.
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
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_AppHelp extends Activity
{
	/**
	 * Compared case-insensitively with the "Type" extra; any other value, including a missing
	 * extra, ends the activity.
	 */
	private final String TYPE_PARENT = "ParentGuide";
	private final String TYPE_CHILD = "ChildGuide";

	/**
	 * Market URIs for the parent and child app pages, used only when CURRENTSTORE equals
	 * PLAYSTORE.
	 */
	private final String MARKET_ICOACH_PARENT = "market://details?id=com.zenrarex.skt.controller";
	private final String MARKET_ICOACH_CHILD = "market://details?id=com.zenrarex.skt.monitor";

	/**
	 * Each store and app pair has its own request code, so the four PendingIntents never match one
	 * another and FLAG_UPDATE_CURRENT cannot overwrite one with another's intent.
	 */
	private final int REQ_GPLAY_PARENT = 100;
	private final int REQ_GPLAY_CHILD = 101;
	private final int REQ_TSTORE_PARENT = 200;
	private final int REQ_TSTORE_CHILD = 201;

	/**
	 * Kept as a field so onPause can clear its drawable and drop the reference.
	 */
	private ImageView m_ivBackground = null;
	/**
	 * Set by either download click; while true, onPause leaves the background image in place.
	 */
	private boolean m_IsAppDownLoad = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_help);

		Intent Data = getIntent();
		String strType = Data.getStringExtra("Type");
		Data.removeExtra("Type");

		// equalsIgnoreCase returns false for a null argument, so a missing extra reaches the error
		// branch rather than throwing.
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
	 * Sets up the parent help image and buttons; the download button's behavior depends on whether
	 * the parent app is already installed.
	 */
	private void InitParentView()
	{
		m_ivBackground = (ImageView) findViewById(R.id.iv_apphelp_background);
		m_ivBackground.setImageResource(R.drawable.help_parent);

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

		// Only a missing app gets the store handler; an installed one falls to the else branch,
		// which turns the button into a confirm button.
		if (!xkMan.IsInstalledApp("com.zenrarex.skt.controller"))
		{
			btAppDownload.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					m_IsAppDownLoad = true;

					// If CURRENTSTORE matches neither store constant, the click only sets
					// m_IsAppDownLoad and opens nothing.
					if (xkDefine.CURRENTSTORE == xkDefine.PLAYSTORE)
					{
						Intent goMarket = new Intent(Intent.ACTION_VIEW);
						goMarket.addCategory(Intent.CATEGORY_DEFAULT);
						goMarket.setData(Uri.parse(MARKET_ICOACH_PARENT));
						goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						// Wrapping the intent in a PendingIntent and sending it starts the market
						// page; a CanceledException is only printed.
						PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp.this, REQ_GPLAY_PARENT, goMarket,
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
		        		// getLaunchIntentForPackage returns null when the T store app is not
		        		// installed, and then the click opens nothing.
		        		goMarket = xkMan.GetContext().getPackageManager().getLaunchIntentForPackage( "com.skt.skaf.A000Z00040" );
		        		
		        		if(goMarket != null) {
		        			goMarket.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		        			// Replacing the launch action with "COLLAB_ACTION" and adding the
		        			// extras below makes the store app open a product page rather than its
		        			// start screen.
		        			goMarket.setAction( "COLLAB_ACTION" );
		        			
		        			// The product path is "PRODUCT_VIEW/" + the parent ID + "/0", passed
		        			// as the string's bytes.
		        			goMarket.putExtra( "com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + xkDefine.TSTORE_ICOACH_PARENT_ID +"/0").getBytes());
		        			goMarket.putExtra( "com.skt.skaf.COL.REQUESTER", "A000Z00040");
		        			
		        			PendingIntent pendingIntent = PendingIntent.getActivity( Activity_AppHelp.this, REQ_TSTORE_PARENT, goMarket, PendingIntent.FLAG_UPDATE_CURRENT );
		        	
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
			// Installed case: swap background, label, typeface and fake-bold flag so the button
			// reads as OK, and make it finish the activity.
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
	 * Mirrors InitParentView with the child image, the child package check, the child market URI
	 * and TSTORE_ICOACH_CHILD_ID.
	 */
	private void InitChildView()
	{
		m_ivBackground = (ImageView) findViewById(R.id.iv_apphelp_background);
		m_ivBackground.setImageResource(R.drawable.help_child);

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
		// Same split as the parent view: store handler when the child app is missing, confirm
		// button otherwise.
		if (!xkMan.IsInstalledApp("com.zenrarex.skt.monitor"))
		{
			btAppDownload.setOnClickListener(new OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					m_IsAppDownLoad = true;

					if (xkDefine.CURRENTSTORE == xkDefine.PLAYSTORE)
					{
						Intent goMarket = new Intent(Intent.ACTION_VIEW);
						goMarket.addCategory(Intent.CATEGORY_DEFAULT);
						goMarket.setData(Uri.parse(MARKET_ICOACH_CHILD));
						goMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						PendingIntent pendingIntent = PendingIntent.getActivity(Activity_AppHelp.this, REQ_GPLAY_CHILD, goMarket,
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
		        			
		        			// Same "PRODUCT_VIEW/<id>/0" byte format as the parent branch, with
		        			// the child product ID.
		        			goMarket.putExtra( "com.skt.skaf.COL.URI", ("PRODUCT_VIEW/" + xkDefine.TSTORE_ICOACH_CHILD_ID +"/0").getBytes());
		        			goMarket.putExtra( "com.skt.skaf.COL.REQUESTER", "A000Z00040");
		        			
		        			PendingIntent pendingIntent = PendingIntent.getActivity( Activity_AppHelp.this, REQ_TSTORE_CHILD, goMarket, PendingIntent.FLAG_UPDATE_CURRENT );
		        	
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
		// If either companion app is present, an APPWIDGET_UPDATE broadcast to WidgetProvider for
		// the one ID from xkInfo asks the widget to refresh.
		if (xkMan.IsInstalledApp("com.zenrarex.skt.controller") || xkMan.IsInstalledApp("com.zenrarex.skt.monitor"))
		{
			Intent intent = new Intent(this, WidgetProvider.class);
			intent.setAction(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			intent.putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]
			{ xkInfo.GetAppWidgetID() });

			sendBroadcast(intent);
		}

		// A pending download keeps the image; otherwise the drawable is cleared and the field
		// nulled.
		if (m_ivBackground != null && !m_IsAppDownLoad)
		{
			m_ivBackground.setImageDrawable(null);
			m_ivBackground = null;
		}

		try
		{
			// System.gc() is only a request to the runtime; any exception is printed and ignored.
			System.gc();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Finishing on every pause means that leaving the screen, including for the store page,
		// ends this activity instead of keeping it on the back stack.
		finish();
		super.onPause();
	}
}
