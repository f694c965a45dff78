/*
 * Lets the user pick a weather location for a widget from a bundled SQLite table of addresses. A
 * worker thread reads every row into a list and reports through a Handler. On success the Handler
 * enables the text field and gives the list to an adapter, which the text watcher filters as the
 * user types. Confirming a row stores its coordinates, last name part and ID through xkInfo and
 * starts WidgetService with the weather action. Closing without a choice either stores a fixed
 * default location, when the caller asked for that, or opens the config screen for the stored
 * relation; onPause finishes the screen, so it never survives going to the background.
 */
package com.zenrarex.skt.widget.UI.Config.Weather;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Basic;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Child;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Parent;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

public class Activity_Weather_Select extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private EditText m_edWeatherLocation;
	private ListView m_lvWeatherLocation;
	private LinearLayout Loading = null;
	private ListItem_Weather_Location m_Adapter = null;
	private RelativeLayout WeatherView;
	/**
	 * Read from the "DefaultLocationSetting" intent extra; when true, back and close store the
	 * DEFAULT_LOCATION values below instead of opening a config screen.
	 */
	private boolean m_IsDefaultLocationSetting = false;
	private final String DEFAULT_LOCATION = "대치동";
	private final String DEFAULT_LOCATION_LATITUDE = "37.493242";
	private final String DEFAULT_LOCATION_LONGITUDE = "127.056693";
	private final String DEFAULT_LOCATION_ID = "11";
	/**
	 * Filled on the worker thread and given to the adapter only after HD_LOAD_SUCCESS reaches the
	 * main thread; onPause clears it and sets it to null.
	 */
	private ArrayList<ListItem_Weather_Location_Data> m_ArrData;
	/**
	 * Set by the keyboard detector callbacks; onPause hides the keyboard only when it is true, and
	 * the delete button hides the location background only when it is false.
	 */
	private boolean m_IsKeyboardShow = false;
	private LinearLayout m_LocationBackground = null;
	/**
	 * Kept so onDestroy can dismiss a confirm dialog that is still showing.
	 */
	private AlertDialog m_Dialog = null;

	// On Create
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config_weather);

		// InitView must run first because InitWeatherData uses the text field and loading view it
		// looks up.
		InitView();
		InitWeatherData();
	}

	// Initialize View
	private void InitView()
	{
		Loading = (LinearLayout) findViewById(R.id.ll_loading);

		m_edWeatherLocation = (EditText) findViewById(R.id.ed_weather_input);
		m_edWeatherLocation.setTypeface(xkMan.m_font);
		m_edWeatherLocation.setOnClickListener(this);

		m_lvWeatherLocation = (ListView) findViewById(R.id.lv_config_weather);
		m_lvWeatherLocation.setOnItemClickListener(this);

		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		ImageButton btInputDel = (ImageButton) findViewById(R.id.btn_weather_input_del);

		btClose.setOnClickListener(this);
		btInputDel.setOnClickListener(this);

		m_IsDefaultLocationSetting = getIntent().getBooleanExtra("DefaultLocationSetting", false);

		WeatherView = (RelativeLayout)findViewById(R.id.layout_config_weather_frame);
		m_LocationBackground = (LinearLayout)findViewById(R.id.layout_weather_location_background);

		// The detector view sits inside layout_size_check and calls back when the soft keyboard
		// appears or disappears, which drives the layout changes below.
		SoftKeyboardDetectorView softKeyboardDetector = new SoftKeyboardDetectorView(this);
		RelativeLayout layoutSizeCheck = (RelativeLayout)findViewById(R.id.layout_size_check);
		layoutSizeCheck.addView(softKeyboardDetector);

		softKeyboardDetector.setOnShownKeyboard(new SoftKeyboardDetectorView.OnShownKeyboardListener()
		{
			@Override
			public void onShowSoftKeyboard()
			{
				xkDebug.d("Weather Select Keyboard Show");

				m_IsKeyboardShow = true;

				// With the keyboard up, the frame is pinned to the top and the list takes the
				// frame's full height.
				WeatherView.setGravity(Gravity.TOP);

				ViewGroup.LayoutParams params = m_lvWeatherLocation.getLayoutParams();
				params.height = WeatherView.getHeight();

				m_lvWeatherLocation.setLayoutParams(params);
			}
		});

		softKeyboardDetector.setOnHiddenKeyboard(new SoftKeyboardDetectorView.OnHiddenKeyboardListener()
		{
			@Override
			public void onHiddenSoftKeyboard()
			{
				xkDebug.d("Weather Select Keyboard Hidden");

				m_IsKeyboardShow = false;

				WeatherView.setGravity(Gravity.CENTER);

				ViewGroup.LayoutParams params = m_lvWeatherLocation.getLayoutParams();
				params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;

				m_lvWeatherLocation.setLayoutParams(params);

				// If the field is empty when the keyboard closes, the location background is
				// hidden; if it has text, the background stays.
				if (m_edWeatherLocation.getText().toString().length() == 0)
				{
					m_edWeatherLocation.setText("");
					m_LocationBackground.setVisibility(View.GONE);
				}
			}
		});
	}

	// Initialize Weather Data
	private void InitWeatherData()
	{
		// The field shows a loading message and stays disabled until the handler reports success,
		// so typing cannot start before the adapter exists.
		m_edWeatherLocation.setText(getString(R.string.Weather_Load_LocationData));
		m_edWeatherLocation.setEnabled(false);

		Loading.setVisibility(View.VISIBLE);

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				SQLiteDatabase db = null;
				Cursor cursor = null;

				try
				{
					m_ArrData = new ArrayList<ListItem_Weather_Location_Data>();

					String strQuery = String.format("Select * From zipcode");
					// The database is opened read-only from the app's private databases folder,
					// and every row of the zipcode table is read.
					String filePath = "/data/data/" + xkMan.GetContext().getPackageName() + "/databases/icoachLocation.db";

					db = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.OPEN_READONLY);
					cursor = db.rawQuery(strQuery, null);

					while (cursor.moveToNext())
					{
						int nID = cursor.getInt(cursor.getColumnIndex("Seq"));
						String strSido = cursor.getString(cursor.getColumnIndex("Sido"));
						String strSigungu = cursor.getString(cursor.getColumnIndex("Sigungu"));
						String strDong = cursor.getString(cursor.getColumnIndex("Dong"));
						String strLi = cursor.getString(cursor.getColumnIndex("Li"));
						String strLatitude = cursor.getString(cursor.getColumnIndex("Lat"));
						String strLongitude = cursor.getString(cursor.getColumnIndex("Lng"));
						String strLocation = "";

						// Each non-empty part is appended with a trailing space, so Sido "A",
						// Sigungu "B", an empty Dong and a null Li give "A B "; onItemClick relies
						// on this spacing when it takes the last word.
						if(strSido != null && !"".equalsIgnoreCase(strSido)) strLocation += strSido + " ";
						if (strSigungu != null && !"".equalsIgnoreCase(strSigungu)) strLocation += strSigungu + " ";
						if (strDong != null && !"".equalsIgnoreCase(strDong))strLocation += strDong + " ";
						if (strLi != null && !"".equalsIgnoreCase(strLi)) strLocation += strLi + " ";

						ListItem_Weather_Location_Data Data = new ListItem_Weather_Location_Data(nID, strSido, strSigungu, strDong,
																strLi, strLatitude, strLongitude, strLocation);

						m_ArrData.add(Data);
					}

					if (cursor != null)
					{
						cursor.close();
						cursor = null;
					}

					if (db != null)
					{
						db.close();
						db = null;
					}

					m_HDWeather.sendEmptyMessage(xkDefine.HD_LOAD_SUCCESS);
					return;
				}
				catch (Exception e)
				{
					// Any failure, including a missing file, closes whatever was opened and
					// reports HD_ERROR.
					if(cursor != null)
					{
						cursor.close();
						cursor = null;
					}

					if(db != null)
					{
						db.close();
						db = null;
					}

					e.printStackTrace();
					m_HDWeather.sendEmptyMessage(xkDefine.HD_ERROR);
				}
			}
		}).start();
	}

	// Weather Handler (HD_ERROR: location data load failed, HD_LOAD_SUCCESS: location data loaded)
	private Handler m_HDWeather = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A load that ends after the user left (onPause finishes the screen and drops the
			// list) is not reported.
			if (isFinishing()) return;
			// The Handler is created with the activity, so it runs on the main thread and may
			// update views.
			switch(msg.what)
			{
				case xkDefine.HD_ERROR:
					xkMan.ShowToast(getString(R.string.Weather_Load_Fail_LocationData));
					Loading.setVisibility(View.GONE);
					BackConfig();
					break;
				case xkDefine.HD_LOAD_SUCCESS:
					Loading.setVisibility(View.GONE);
					// The field is cleared before the watcher is attached, so this setText does
					// not filter anything. The watcher is attached only here, next to setting
					// m_Adapter, because it calls m_Adapter.getFilter().
					m_edWeatherLocation.setText("");
					m_edWeatherLocation.setEnabled(true);
					m_edWeatherLocation.addTextChangedListener(LocationTextWatcher);
					m_Adapter = new ListItem_Weather_Location(Activity_Weather_Select.this, m_ArrData);
					m_lvWeatherLocation.setAdapter(m_Adapter);
					break;
			}
		}
	};

	@Override
	protected void onPause()
	{
		// Every pause removes the watcher, drops the list and finishes the screen, so reopening it
		// reloads the whole table.
		if (m_edWeatherLocation != null)
			m_edWeatherLocation.removeTextChangedListener(LocationTextWatcher);

		if(m_ArrData != null)
		{
			m_ArrData.clear();
			m_ArrData = null;
		}

		if (m_IsKeyboardShow)
		{
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_edWeatherLocation.getWindowToken(), 0);
		}

		finish();

		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (m_Dialog != null)
		{
			m_Dialog.dismiss();
			m_Dialog = null;
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// When the default flag is set, back stores the fixed defaults and refreshes the widget
		// through WidgetService; otherwise it opens the matching config screen. In both cases
		// super.onBackPressed then finishes the activity.
		if (m_IsDefaultLocationSetting)
		{
			xkInfo.SetWeatherLocation(DEFAULT_LOCATION);
			xkInfo.SetWeatherLatitude(DEFAULT_LOCATION_LATITUDE);
			xkInfo.SetWeatherLongitude(DEFAULT_LOCATION_LONGITUDE);
			xkInfo.SetWeatherLocationID(DEFAULT_LOCATION_ID);

			Intent service = new Intent(this, WidgetService.class);
			service.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
			service.setAction("com.zenrarex.skt.Widget.Service.Action.Weather");
			// The data URI is the intent's own intent-scheme form, which includes the action and
			// the appWidgetId extra, so intents for different widget IDs carry different data.
			service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
			startService(service);

			finish();
		}
		else
			BackConfig();

		super.onBackPressed();
	}

	// Back Config Select View
	private void BackConfig()
	{
		// The relation is matched ignoring case: "Controller" opens the parent config screen,
		// "Monitor" the child one, and any other value the basic one. This method does not finish
		// the activity itself.
		String strRelation = xkInfo.GetRelation();

		if (strRelation.equalsIgnoreCase("Controller"))
		{
			Intent goConfig = new Intent(this, Activity_WidgetConfig_Parent.class);
			startActivity(goConfig);
		}
		else if (strRelation.equalsIgnoreCase("Monitor"))
		{
			Intent goConfig = new Intent(this, Activity_WidgetConfig_Child.class);
			startActivity(goConfig);
		}
		else
		{
			Intent goConfig = new Intent(this, Activity_WidgetConfig_Basic.class);
			startActivity(goConfig);
		}
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.btn_close:

				if (m_IsDefaultLocationSetting)
				{
					xkInfo.SetWeatherLocation(DEFAULT_LOCATION);
					xkInfo.SetWeatherLatitude(DEFAULT_LOCATION_LATITUDE);
					xkInfo.SetWeatherLongitude(DEFAULT_LOCATION_LONGITUDE);
					xkInfo.SetWeatherLocationID(DEFAULT_LOCATION_ID);

					Intent service = new Intent(this, WidgetService.class);
					service.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					service.setAction("com.zenrarex.skt.Widget.Service.Action.Weather");
					service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
					startService(service);

					finish();
				}
				else
					BackConfig();

				break;

			case R.id.ed_weather_input:

				if (!m_LocationBackground.isShown())
					m_LocationBackground.setVisibility(View.VISIBLE);
				
				break;

			case R.id.btn_weather_input_del:
			{
				// Clearing the text goes through the watcher, which filters with an empty string.
				// With the keyboard up, the background is left alone here, because the
				// hidden-keyboard callback hides it once the keyboard closes on an empty field.
				m_edWeatherLocation.setText("");

				if (!m_IsKeyboardShow)
					m_LocationBackground.setVisibility(View.GONE);
			}
				break;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, View view, final int nPosition, long id)
	{
		m_Dialog = new AlertDialog.Builder(this)
			.setMessage(R.string.Weather_Question_Change_Location)
			.setPositiveButton(R.string.Message_OK, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The row is fetched through the AdapterView for the clicked position, so it
					// is whatever the adapter returns for that position.
					ListItem_Weather_Location_Data Data = (ListItem_Weather_Location_Data) adapter.getItemAtPosition(nPosition);

					String strLatitude = Data.GetLatitude();
					String strLongitude = Data.GetLongitude();
					String[] arrLocation = Data.GetLocation().split(" ");
					// The stored name is the last word of the combined string. For example, "A B C
					// " splits into ["A", "B", "C"] because split drops trailing empty strings,
					// giving "C". The ID is stored as text, so 11 becomes "11".
					String strLastLocation = arrLocation[arrLocation.length-1];
					String strWeatherLocationID = Data.GetID() + "";

					xkInfo.SetWeatherLatitude(strLatitude);
					xkInfo.SetWeatherLongitude(strLongitude);
					xkInfo.SetWeatherLocation(strLastLocation);
					xkInfo.SetWeatherLocationID(strWeatherLocationID);

					Intent service = new Intent(Activity_Weather_Select.this, WidgetService.class);
					service.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					service.setAction("com.zenrarex.skt.Widget.Service.Action.Weather");
					service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
					startService(service);

					finish();
					dialog.dismiss();
				}
			})
			.setNegativeButton(R.string.Message_Cancel, null)
			.create();

		m_Dialog.show();
	}

	private TextWatcher LocationTextWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			xkDebug.e("test","s 문구 : " + s.toString());

			// s is the whole field text, so this branch runs only when the field holds exactly a
			// newline, such as Enter pressed on an empty field. The newline is removed, which
			// calls back here with "" and resets the filter, and the keyboard is hidden. Any other
			// text, including text that contains a newline, goes to the adapter's filter.
			if(s.toString().equalsIgnoreCase("\n"))
			{
				String strText = m_edWeatherLocation.getText().toString();
				m_edWeatherLocation.setText(strText.substring(0,strText.length()-1));

				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_edWeatherLocation.getWindowToken(), 0);
			}
			else
				m_Adapter.getFilter().filter(s);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
		}

		@Override
		public void afterTextChanged(Editable s)
		{
		}
	};
}
