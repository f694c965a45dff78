/*
 * Runs the widget's background work, driven by action strings sent to onStartCommand: a weather
 * refresh, a parent-mode login, a child-mode login, and clicks on items in the two flipper lists.
 * Both login paths fetch server XML on a worker thread while holding xkMan.m_Sync. They split the
 * results into pages of three, publish them in xkMan static fields and update memo and time fields
 * in xkInfo. When xkInfo reports boot state, the service builds and pushes the RemoteViews itself;
 * otherwise it broadcasts a result action to WidgetProvider. A parent login also reschedules an
 * hourly update alarm through a matched pair of start and stop methods.
 */
package com.zenrarex.skt.widget.Service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.ChildrenInfo;
import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.CommonLib.xkSharedFileMan;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.CommonLib.xkhttpSend;
import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.MyInfo;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.Provider.ChildrenSelectService;
import com.zenrarex.skt.widget.Provider.ChildrenSelectService2;
import com.zenrarex.skt.widget.Provider.ContactSelectService;
import com.zenrarex.skt.widget.Provider.ContactSelectService2;
import com.zenrarex.skt.widget.Provider.Provider_Child;
import com.zenrarex.skt.widget.Provider.Provider_Child_Service;
import com.zenrarex.skt.widget.Provider.Provider_Common;
import com.zenrarex.skt.widget.Provider.Provider_Parent;
import com.zenrarex.skt.widget.Provider.Provider_Parent_Service;
import com.zenrarex.skt.widget.Provider.WeatherData;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_InterestCity;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;
import com.zenrarex.skt.widget.xkProductInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Started-only service: onBind returns null, so all work arrives as intents to onStartCommand.
 */
public class WidgetService extends Service
{
	/**
	 * 60 * 60 * 1000 = 3,600,000 ms, one hour; used as both the first delay and the repeat period
	 * of the parent-mode alarm.
	 */
	private static final int PARENTMODE_UPDATE_INTERVAL = (60 * 60 * 1000);
	public static final String WEATHER_URL = "http://weather.yahooapis.com/forecastrss?%s&u=c";

	/**
	 * Re-entry guards: a worker thread that finds its flag true returns without fetching; the flag
	 * is set inside the m_Sync block and cleared when the load ends. Static, so the guard holds
	 * across service instances.
	 */
	public static boolean m_IsLoadChildModeInfo = false;
	public static boolean m_IsLoadParentModeInfo = false;

	@Override
	public void onCreate()
	{
		super.onCreate();
	}

	@Override
	public void onDestroy()
	{
	}

	/**
	 * A null intent or null action returns START_NOT_STICKY; every other path, including unknown
	 * actions, returns START_STICKY.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (intent == null) return START_NOT_STICKY;

		String strAction = intent.getAction();
		if (strAction == null) return START_NOT_STICKY;

		xkDebug.e("서비스 액션 : " + strAction);
		if ("com.zenrarex.skt.Widget.Service.Action.Weather".equals(strAction))
		{
			// 0 is the default when the widget ID extra is absent; such a request does no weather
			// work.
			int nAppWidgetID = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
			if (nAppWidgetID == 0) return START_STICKY;

			String strWeatherLocationID = xkInfo.GetWeatherLocationID();

			// An empty location ID means no city is set, so the city-selection activity opens
			// instead. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a
			// non-activity context.
			if ("".equalsIgnoreCase(strWeatherLocationID))
			{
				//관심도시 설정이 되어 있지 않습니다. 관심도시 설정 화면으로 이동.
				Intent goLocationSelect = new Intent(xkMan.GetContext(), Activity_WidgetConfig_InterestCity.class);
				goLocationSelect.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				xkMan.GetContext().startActivity(goLocationSelect);
			}
			else
			{
				// The loading event goes to WidgetProvider before the fetch so the widget shows
				// its loading state while xkMan.GetWeatherData runs.
				Intent intentForWidget = new Intent(this, WidgetProvider.class);
				intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
				intentForWidget.setAction("com.android.weather.WeatherInformationLoadingWidgetEvent");
				sendBroadcast(intentForWidget);

				String strLatitude = xkInfo.GetWeatherLatitude();
				String strLongitude = xkInfo.GetWeatherLongitude();

				xkMan.GetWeatherData(strLatitude, strLongitude, strWeatherLocationID);
			}
		}
		else if ("com.zenrarex.skt.Widget.Service.Action.Parent.Login".equals(strAction))
		{
			//부모모드 로그인 했음.
			int nAppWidgetID = xkInfo.GetAppWidgetID();
			// The widget ID comes from xkInfo, not from the intent; 0 means no widget is stored,
			// and the login is ignored.
			if (nAppWidgetID != 0)
			{
				// Product must be stored before GetChildInfo, because its worker thread reads it
				// back through xkInfo.GetProduct().
				String strParentProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.controller", xkSharedDefine.Shared_Product);
				xkInfo.SetProduct(strParentProduct);

				GetChildInfo(nAppWidgetID);

				// The alarm is rescheduled only when xkMan records none running. Stop before start
				// cancels any matching alarm, so repeated logins never stack two alarms.
				if (xkMan.m_IsOnParentModeAlarm == false)
				{
					StopParentModeUpdate(xkMan.GetContext());
					StartParentModeUpdate(xkMan.GetContext());
				}
			}
		}
		else if ("com.zenrarex.skt.Widget.Service.Action.Child.Login".equals(strAction))
		{
			//자녀모드 로그인
			int nAppWidgetID = xkInfo.GetAppWidgetID();
			if (nAppWidgetID != 0)
			{
				// Product and serial are both read from the monitor package's shared file;
				// GetChildMyInfo sends both with its request.
				String strChildProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Product);
				String strChildSerial = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Serial);

				xkInfo.SetProduct(strChildProduct);
				xkInfo.SetSerial(strChildSerial);

				SendRequestMyInfo();
			}
		}
		else if ("com.zenrarex.skt.widget.serviceaction.PARENTMODE.CHILDITEM_CLICK".equals(strAction))
		{
			//부모모드에서 자녀를 클릭하였을 경우.
			int nPage = intent.getIntExtra("Page", 0);
			int nPosition = intent.getIntExtra("Position", 0);

			Provider_Parent_Service.ChildItemClick(xkMan.GetContext(), nPage, nPosition);
		}
		else if ("com.zenrarex.skt.widget.serviceaction.CHILDMODE.CONTACTITEM_CLICK".equals(strAction))
		{
			//자녀모드에서 버튼을 클릭했을 경우.
			int nPage = intent.getIntExtra("Page", 0);
			int nPosition = intent.getIntExtra("Position", 0);
			// Same routing as the parent click, but for the contact template set in
			// SetChildModeLoadSuccess.
			Provider_Child_Service.ContactItemClick(xkMan.GetContext(), nPage, nPosition);

		}
		else
		{
			return START_STICKY;
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Schedules a broadcast of ACTION_APPWIDGET_UPDATE to WidgetProvider for the stored widget ID.
	 * Request code 2000 and the same action and component as StopParentModeUpdate make the two
	 * PendingIntents match; extras take no part in that match. Example: called at time T, it fires
	 * at T+3,600,000 ms and then hourly, waking the device (RTC_WAKEUP). The flag becomes true
	 * only after setRepeating returns; an exception is printed and leaves the flag unchanged.
	 */
	private void StartParentModeUpdate(Context con)
	{
		xkDebug.e("StartParentModeUpdate");
		try
		{
			Intent ParentModeUpdateAlarm = new Intent(con, WidgetProvider.class);
			ParentModeUpdateAlarm.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			ParentModeUpdateAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{xkInfo.GetAppWidgetID()});

			PendingIntent pi = PendingIntent.getBroadcast(con, 2000, ParentModeUpdateAlarm, 0);

			AlarmManager alarmMgr = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + PARENTMODE_UPDATE_INTERVAL, PARENTMODE_UPDATE_INTERVAL, pi);
			xkMan.m_IsOnParentModeAlarm = true;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds an intent equal to the one in StartParentModeUpdate (setClass repeats the
	 * constructor's component) so that cancel finds and removes that alarm. Static so other
	 * classes can stop the updates.
	 */
	public static void StopParentModeUpdate(Context con)
	{
		xkDebug.e("StopParentModeUpdate");
		try
		{
			Intent ParentModeUpdateAlarm = new Intent(con, WidgetProvider.class);
			ParentModeUpdateAlarm.setClass(con, WidgetProvider.class);
			ParentModeUpdateAlarm.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			ParentModeUpdateAlarm.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{xkInfo.GetAppWidgetID()});

			PendingIntent pi = PendingIntent.getBroadcast(con, 2000, ParentModeUpdateAlarm, 0);

			AlarmManager alarmMgr = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);

			alarmMgr.cancel(pi);
			xkMan.m_IsOnParentModeAlarm = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * In boot state the widget data is fetched directly from the server. Otherwise the widget is
	 * put into loading state and a Type_Info_Update broadcast goes to the child app's receiver
	 * action, leaving the refresh to that receiver.
	 */
	public static void SendRequestMyInfo()
	{
		// INVALID_APPWIDGET_ID is 0, the same "no widget" value checked in onStartCommand.
		if (xkInfo.GetAppWidgetID() == AppWidgetManager.INVALID_APPWIDGET_ID)
		{
			xkDebug.e("RequestMyInfo Fail, Because INVALID_APPWIDGET_ID");
		}
		else
		{
			if(xkInfo.IsBootState())
			{
				GetChildMyInfo(xkInfo.GetAppWidgetID());
			}
			else
			{
				Intent LoadWidget = new Intent(xkMan.GetContext(), WidgetProvider.class);
				LoadWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
				LoadWidget.setAction("com.android.weather.WeatherInformationLoadingWidgetEvent");
				xkMan.GetContext().sendBroadcast(LoadWidget);

				Intent SendRequestInfoUpdate = new Intent(xkSharedDefine.ChildApp_Receiver_Name);
				SendRequestInfoUpdate.putExtra(xkSharedDefine.Type, xkSharedDefine.Type_Info_Update);

				xkMan.GetContext().sendBroadcast(SendRequestInfoUpdate);
			}
		}
	}

	private static void GetChildMyInfo(final int nAppWidgetID)
	{
		// Without network, the fail view is built at once on the calling thread, and boot state
		// and the guard are reset.
		if (xkhttpSend.IsNetworkAvailable(xkMan.GetContext(), xkDefine.URL_DOMAIN, xkDefine.URL_PORT))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// Checked outside the lock, so a second request returns at once instead of
					// waiting on m_Sync behind the first.
					if (m_IsLoadChildModeInfo == true)
					{
						return;
					}

					// Holding xkMan.m_Sync across the network calls and list building keeps this
					// load and the parent-mode load from rewriting the shared xkMan lists at the
					// same time.
					synchronized (xkMan.m_Sync)
					{
						m_IsLoadChildModeInfo = true;
						String strXml = NetworkMan.GetMyInfoOfChild(xkInfo.GetProduct(), xkInfo.GetSerial());
						xkXmlParser xp = new xkXmlParser(strXml);
						if (xp.IsSuccess())
						{
							// Only the first Items node of the memo reply is read. It is stored
							// only when its key differs from the saved key, ignoring case. A
							// failed memo request does not fail the whole load.
							String strXmlMemo = NetworkMan.GetMemoChild(xkInfo.GetProduct(), 1, 1);
							xkXmlParser xpMemo = new xkXmlParser(strXmlMemo);
							if (xpMemo.IsSuccess())
							{
								xpMemo.SetTag("Items");
								int nCnt = xpMemo.GetNodeCnt();
								if (nCnt != 0)
								{
									String strMemoKey = xpMemo.GetNodeValue(0, "Memo");
									String strContent = xpMemo.GetNodeValue(0, "Content");

									if (xkInfo.GetMemoID().equalsIgnoreCase(strMemoKey) == false)
									{
										xkInfo.SetMemo(strContent);
										xkInfo.SetMemoID(strMemoKey);
									}
								}
							}

							String strAllowTime = xp.GetNodeValue("Limit_AllowTime");
							String strUsedTime = xp.GetNodeValue("UsedTime");
							String strTimeZone = xp.GetNodeValue("TimeZone");

							xkMan.m_ChildMyInfo = new MyInfo(strAllowTime, strUsedTime, strTimeZone);
							// The contact list is replaced, not appended to, before it is rebuilt.
							xkMan.m_arrContactListInfo = new ArrayList<ArrayList<ContactInfo>>();

							// Item order is MyInfo first, then the DB contacts, then an "Add"
							// entry, cut into pages of three. Example: 4 contacts give 6 items, so
							// pages [MyInfo, c1, c2] and [c3, c4, Add]; 5 contacts give 7 items,
							// so pages of 3, 3 and 1.
							ContactInfo MyInfo = new ContactInfo(xkMan.m_ChildMyInfo);
							ArrayList<ContactInfo> arrContactData = xkDBMan.GetContactsData();
							if (arrContactData != null)
							{
								arrContactData.add(0, MyInfo);
								ContactInfo AddInfo = new ContactInfo();
								AddInfo.SetType("Add");
								AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
								arrContactData.add(AddInfo);

								ArrayList<ContactInfo> DivideData = new ArrayList<ContactInfo>();

								for (int i = 0; i < arrContactData.size(); i++)
								{
									DivideData.add(arrContactData.get(i));
									if (DivideData.size() == 3)
									{
										xkMan.m_arrContactListInfo.add(DivideData);
										DivideData = new ArrayList<ContactInfo>();
									}
								}

								// Adds the last partial page of 1 or 2 items; when the count is a
								// multiple of 3 the buffer is empty and nothing is added.
								if (DivideData.size() > 0)
								{
									xkMan.m_arrContactListInfo.add(DivideData);
								}
							}
							else
							{
								// A null result from the DB still gives one page, [MyInfo, Add],
								// so page 0, item 0 always exists for SetChildModeLoadSuccess.
								ArrayList<ContactInfo> arrOnlyPage = new ArrayList<ContactInfo>();
								arrOnlyPage.add(MyInfo);
								ContactInfo AddInfo = new ContactInfo();
								AddInfo.SetType("Add");
								AddInfo.SetName(xkMan.GetContext().getString(R.string.Contact_Add));
								arrOnlyPage.add(AddInfo);
								xkMan.m_arrContactListInfo.add(arrOnlyPage);
							}

							xkInfo.SetUpdateTime(Calendar.getInstance().getTimeInMillis());

							SetChildModeLoadSuccess();
						}
						else
						{
							// On failure the server's error text is shown as a toast and logged,
							// then the login view is built.
							xkMan.ShowToast(xp.GetErrMessage());
							Log.e("sktWidget", xp.GetErrMessage());

							SetChildModeLoadFail();
						}
						// Both the success and failure branches reach these resets, so the next
						// request can load and boot state ends after the first attempt.
						m_IsLoadChildModeInfo = false;
						xkInfo.SetBootState(false);
					}
				}
			}).start();
		}
		else
		{
			SetChildModeLoadFail();
			xkInfo.SetBootState(false);
			m_IsLoadChildModeInfo = false;
		}
	}

	/**
	 * Parent-mode loader. Outside the lock it broadcasts the loading event. Under m_Sync it
	 * fetches the child list and memo, rebuilds each child's bitmaps, rewrites the children table
	 * and pages the result. It then builds views itself in boot state, or else broadcasts
	 * ParentLoginSuccess, NoChild or LoadFail to WidgetProvider.
	 */
	private void GetChildInfo(final int nAppWidgetID)
	{
		if (xkhttpSend.IsNetworkAvailable(WidgetService.this, xkDefine.URL_DOMAIN, xkDefine.URL_PORT))
		{
			new Thread(new Runnable()
			{
				public void run()
				{
					// The guard is tested before the loading broadcast, so a duplicate request
					// leaves the widget untouched.
					if (m_IsLoadParentModeInfo == true)
					{
						xkDebug.e("Loading ParentModeInfo");
						return;
					}

					Intent LoadWidget = new Intent(WidgetService.this, WidgetProvider.class);
					LoadWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
					LoadWidget.setAction("com.android.weather.WeatherInformationLoadingWidgetEvent");
					WidgetService.this.sendBroadcast(LoadWidget);

					synchronized (xkMan.m_Sync)
					{
						xkDebug.e("Start ParentMode GetChildInfo");
						m_IsLoadParentModeInfo = true;
						String strXml = NetworkMan.GetChildInfoOfParent(xkInfo.GetProduct());
						xkXmlParser xp = new xkXmlParser(strXml);
						if (xp.IsSuccess())
						{
							xkDebug.e("Success ParentMode GetChildInfo");
							String strXmlMemo = NetworkMan.GetMemoParent(xkInfo.GetProduct(), 1, 1);
							xkXmlParser xpMemo = new xkXmlParser(strXmlMemo);
							if (xpMemo.IsSuccess())
							{
								xkDebug.e("Success ParentMode GetMemoInfo");

								xpMemo.SetTag("Items");
								int nCnt = xpMemo.GetNodeCnt();

								if (nCnt != 0)
								{
									String strMemoKey = xpMemo.GetNodeValue(0, "Memo");
									String strContent = xpMemo.GetNodeValue(0, "Content");

									if (xkInfo.GetMemoID().equalsIgnoreCase(strMemoKey) == false)
									{
										xkInfo.SetMemo(strContent);
										xkInfo.SetMemoID(strMemoKey);
									}
								}
							}

							// One Products node per child; a count of 0 takes the no-child branch.
							xp.SetTag("Products");
							int nCnt = xp.GetNodeCnt();

							ArrayList<ArrayList<ChildrenInfo>> arrChildInfo = new ArrayList<ArrayList<ChildrenInfo>>();

							if (nCnt > 0)
							{
								xkDebug.e("ParentMode GetChildInfo Size " + nCnt);
								ArrayList<ChildrenInfo> arrChildrenInfo = new ArrayList<ChildrenInfo>();

								// The children table is cleared before each child is reinserted,
								// so it holds only the children from this reply.
								xkDBMan.DeleteAllChildrenData();

								for (int i = 0; i < nCnt; i++)
								{
									String strChildProduct = xp.GetNodeValue(i, "Product");
									String strChildName = xp.GetNodeValue(i, "Name");
									String strChildPhoneNum = xp.GetNodeValue(i, "PhoneNum");
									String strChildUsedTime = xp.GetNodeValue(i, "UsedTime");
									String strChildAllowTime = xp.GetNodeValue(i, "AllowTime");
									String strChildEmail = xp.GetNodeValue(i, "Email");
									String strChildSex = xp.GetNodeValue(i, "Sex");

									// Times are parsed to ints for the small overlay image and
									// ChildrenInfo; the string forms go into xkProductInfo.
									int nUsedTime = Integer.parseInt(strChildUsedTime);
									int nAllowTime = Integer.parseInt(strChildAllowTime);

									Bitmap bmChildBig;
									Bitmap bmChildSmall;

									// xkProductInfo is loaded from this child's preferences by
									// product and then given the server values. It supplies the
									// profile path and favorite number used below.
									xkProductInfo Info = new xkProductInfo();
									Info.SetPreferenceSub(xkMan.GetContext(), strChildProduct);
									Info.SetName(strChildName);
									Info.SetPhoneNum(strChildPhoneNum);
									Info.SetAllowTime(strChildAllowTime);
									Info.SetUsedTime(strChildUsedTime);
									Info.SetEmail(strChildEmail);
									Info.SetChildSex(strChildSex);

									String strChildProfilePath = Info.GetChildProfilePath();

									// The profile path "Default" selects a built-in picture by
									// sex: Female gets the girl image, Male and any other value
									// get the boy image. Any other path is decoded from that file.
									// Both cases make a big overlay and a small one that also
									// reflects the allowed and used times.
									if ("Default".equalsIgnoreCase(strChildProfilePath))
									{
										Bitmap bm;

										if ("Male".equalsIgnoreCase(strChildSex))
										{
											bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
										}
										else if ("Female".equalsIgnoreCase(strChildSex))
										{
											bm = BitmapFactory.decodeResource(WidgetService.this.getResources(), R.drawable.p_girl01);
										}
										else
										{
											bm = BitmapFactory.decodeResource(WidgetService.this.getResources(), R.drawable.p_boy01);
										}
										bmChildBig = xkMan.GetOverlayBigImage(bm);
										bmChildSmall = xkMan.GetOverlaySmallImage(bm, nAllowTime, nUsedTime);
									}
									else
									{
										Bitmap bm = BitmapFactory.decodeFile(strChildProfilePath);
										bmChildBig = xkMan.GetOverlayBigImage(bm);
										bmChildSmall = xkMan.GetOverlaySmallImage(bm, nAllowTime, nUsedTime);
									}

									ChildrenInfo Data = new ChildrenInfo(strChildProduct, strChildName, strChildPhoneNum, strChildEmail, strChildSex, nUsedTime, nAllowTime, bmChildBig, bmChildSmall);

									String strFavoriteNum = Info.GetFavoritePhoneNum();
									xkDBMan.InsertChildrenData(Data, strChildProfilePath, strFavoriteNum);

									arrChildrenInfo.add(Data);
									// Pages of three, as in child mode: 7 children give pages of
									// 3, 3 and 1.
									if (arrChildrenInfo.size() == 3)
									{
										arrChildInfo.add(arrChildrenInfo);
										arrChildrenInfo = new ArrayList<ChildrenInfo>();
									}
								}

								if (arrChildrenInfo.size() > 0)
								{
									arrChildInfo.add(arrChildrenInfo);
								}

								xkInfo.SetUpdateTime(Calendar.getInstance().getTimeInMillis());

								// The new list is published before views are built, because
								// SetParentModeLoginSuccess and the flipper services read
								// xkMan.m_arrChildrenListInfo.
								xkMan.m_arrChildrenListInfo = arrChildInfo;
								// In boot state this service pushes the views itself and ends boot
								// state; otherwise WidgetProvider reacts to the ParentLoginSuccess
								// broadcast.
								if (xkInfo.IsBootState())
								{
									xkDebug.e("ParentMode GetChildInfo BootOnState");
									SetParentModeLoginSuccess();
									xkInfo.SetBootState(false);
								}
								else
								{
									xkDebug.e("ParentMode GetChildInfo Not BootOnState");
									Intent intentForWidget = new Intent(WidgetService.this, WidgetProvider.class);
									intentForWidget.setAction("com.zenrarex.skt.widget.ParentLoginSuccess");
									intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
									WidgetService.this.sendBroadcast(intentForWidget);
								}

								// Cleared here because the return skips the reset at the end of
								// the synchronized block.
								m_IsLoadParentModeInfo = false;
								return;
							}
							else
							{
								//등록된 자녀계정이 없은 상황
								xkMan.m_arrChildrenListInfo = arrChildInfo;
								// The empty list is still stored, so no earlier children remain
								// for the flippers to show.
								if (xkInfo.IsBootState())
								{
									xkDebug.e("ParentMode GetChildInfo BootOnState NoChild");
									SetParentModeNoChild();
									xkInfo.SetBootState(false);
								}
								else
								{
									xkDebug.e("ParentMode GetChildInfo Not BootOnState NoChild");
									Intent intentForWidget = new Intent(WidgetService.this, WidgetProvider.class);
									intentForWidget.setAction("com.zenrarex.skt.widget.ParentLogin.NoChild");
									intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
									WidgetService.this.sendBroadcast(intentForWidget);
								}
							}

						}
						else
						{
							//로딩 실패.
							xkDebug.e(xp.GetErrMessage());

							// Load failure: fail view in boot state, otherwise a LoadFail
							// broadcast.
							if (xkInfo.IsBootState())
							{
								xkDebug.e("ParentMode GetChildInfo BootOnState LoadFail");
								SetParentModeLoadFail();
								xkInfo.SetBootState(false);
							}
							else
							{
								xkDebug.e("ParentMode GetChildInfo Not BootOnState LoadFail");
								Intent intentForWidget = new Intent(WidgetService.this, WidgetProvider.class);
								intentForWidget.setAction("com.zenrarex.skt.widget.LoadFail");
								intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
								WidgetService.this.sendBroadcast(intentForWidget);
							}
						}


						m_IsLoadParentModeInfo = false;
					}
				}
			}).start();
		}
		else
		{
			//인터넷 연결 안됨.

			if (xkInfo.IsBootState())
			{
				// Same split as a load failure, but it runs on the calling thread, sends no
				// loading broadcast and leaves the guard flag untouched.
				xkDebug.e("ParentMode GetChildInfo BootOnState LoadFail Network Fail");
				SetParentModeLoadFail();
				xkInfo.SetBootState(false);
			}
			else
			{
				xkDebug.e("ParentMode GetChildInfo Not BootOnState LoadFail Network Fail");
				Intent intentForWidget = new Intent(WidgetService.this, WidgetProvider.class);
				intentForWidget.setAction("com.zenrarex.skt.widget.LoadFail");
				intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
				WidgetService.this.sendBroadcast(intentForWidget);
			}
		}
	}


	/**
	 * The first RemoteViews is replaced by Provider_Parent.BuildLayout, then passed through the
	 * common layout. Loading, login and child-add are hidden; the child list and memo are shown.
	 * The child info area is INVISIBLE, so it keeps its space.
	 */
	private void SetParentModeLoginSuccess()
	{
		RemoteViews views = new RemoteViews(xkMan.GetContext().getPackageName(), R.layout.layout_widget_parent);
		int nAppWidgetID = xkInfo.GetAppWidgetID();

		xkDebug.e("SetParentModeLoginSuccess, AppWidgetID : " + nAppWidgetID);
		views = Provider_Parent.BuildLayout(xkMan.GetContext(), nAppWidgetID);
		views = Provider_Common.BuildCommonLayout(xkMan.GetContext(), views, nAppWidgetID);

		views.setViewVisibility(R.id.ll_loading, View.GONE);
		views.setViewVisibility(R.id.layout_login, View.GONE);
		views.setViewVisibility(R.id.layout_childselect, View.VISIBLE);
		views.setViewVisibility(R.id.layout_memo, View.VISIBLE);
		views.setViewVisibility(R.id.layout_childinfo, View.INVISIBLE);

		views.setViewVisibility(R.id.layout_childadd, View.GONE);

		views = SetWeatherDefault(views);

		// Setting the data URI to the intent's own URI form makes the adapter intent differ per
		// widget ID, because intent matching ignores extras. Without it, widgets with different
		// IDs would share one adapter.
		Intent SetViewFlipper = new Intent(xkMan.GetContext(), ChildrenSelectService.class);
		SetViewFlipper.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		SetViewFlipper.setData(Uri.parse(SetViewFlipper.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(R.id.vf_childselect, SetViewFlipper);
		views.setViewVisibility(R.id.vf_childselect, View.VISIBLE);


		// Click template for the flipper: each item's fill-in intent adds Page and Position, and
		// the merged intent returns to onStartCommand as CHILDITEM_CLICK. FLAG_UPDATE_CURRENT
		// refreshes the extras of an existing match.
		Intent onClickIntent = new Intent(xkMan.GetContext(), WidgetService.class);
		onClickIntent.setAction("com.zenrarex.skt.widget.serviceaction.PARENTMODE.CHILDITEM_CLICK");
		onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));

		PendingIntent onClickPendingIntent = PendingIntent.getService(xkMan.GetContext(), 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setPendingIntentTemplate(R.id.vf_childselect, onClickPendingIntent);


		// The "previous" flipper gets the same adapter pattern and click routing but starts GONE.
		Intent SetViewFlipper2 = new Intent(xkMan.GetContext(), ChildrenSelectService2.class);
		SetViewFlipper2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		SetViewFlipper2.setData(Uri.parse(SetViewFlipper2.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(R.id.vf_childselect_previous, SetViewFlipper2);

		views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);

		Intent onClickIntent2 = new Intent(xkMan.GetContext(), WidgetService.class);
		onClickIntent2.setAction("com.zenrarex.skt.widget.serviceaction.PARENTMODE.CHILDITEM_CLICK");
		onClickIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		onClickIntent2.setData(Uri.parse(onClickIntent2.toUri(Intent.URI_INTENT_SCHEME)));

		PendingIntent onClickPendingIntent2 = PendingIntent.getService(xkMan.GetContext(), 0, onClickIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setPendingIntentTemplate(R.id.vf_childselect_previous, onClickPendingIntent2);

		//메모장.
		if ("".equalsIgnoreCase(xkInfo.GetMemoID()))
		{
			views.setTextViewText(R.id.tv_memo, "메모를 입력해주세요");
		}
		else
		{
			String strMemo = xkInfo.GetMemo();
			views.setTextViewText(R.id.tv_memo, strMemo);
		}

		xkDebug.e("SetParentModeLoginSuccess, 뷰 적용 ");

		// The layout is pushed before the selection work below, which changes only list data and
		// then notifies the collection views.
		AppWidgetManager.getInstance(xkMan.GetContext()).updateAppWidget(nAppWidgetID, views);

		xkDebug.e("SetParentModeLoginSuccess, 뷰 적용 완료");

		try
		{
			Thread.sleep(10);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// Exactly one child, on one page of one: that child is selected and becomes m_MainChild
		// without any search.
		if (xkMan.m_arrChildrenListInfo.size() == 1 && xkMan.m_arrChildrenListInfo.get(0).size() == 1)
		{
			try
			{
				Thread.sleep(10);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			xkMan.m_arrChildrenListInfo.get(0).get(0).SetChildSelect(true);
			xkMan.m_MainChild = xkMan.m_arrChildrenListInfo.get(0).get(0);

			boolean IsOver = false;

			// Percent is used/allowed*100 while within the allowance, or overrun/allowed*100 with
			// IsOver set. Example: allowed 120, used 90 gives 75, not over; allowed 120, used 150
			// gives 30/120*100 = 25, over.
			int nAllowTime = xkMan.m_MainChild.GetAllowTime();
			int nUsedTime = xkMan.m_MainChild.GetUsedTime();

			int nPercent;

			float nTime = nAllowTime - nUsedTime;
			if (nTime >= 0)
			{
				nPercent = (int) ((float) nUsedTime / nAllowTime * 100);
			}
			else
			{
				nTime *= -1;
				nPercent = (int) ((float) nTime / nAllowTime * 100);
				IsOver = true;
			}

			WidgetProvider.StartAnimateMainIconView(xkMan.GetContext(), nAppWidgetID, nPercent, IsOver);
			AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
			AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
		}
		else
		{

			// With several children and a previous main child, every child is deselected and the
			// old main child is found by product, ignoring case. The last match wins, and if
			// nothing matches, page 0, position 0 is used.
			if (xkMan.m_MainChild != null)
			{
				int nPage = 0;
				int nPosition = 0;

				for (int i = 0; i < xkMan.m_arrChildrenListInfo.size(); i++)
				{
					for (int j = 0; j < xkMan.m_arrChildrenListInfo.get(i).size(); j++)
					{
						xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
						if (xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct().equalsIgnoreCase(xkMan.m_MainChild.GetChildProduct()))
						{
							nPage = i;
							nPosition = j;
						}
					}
				}

				// Within the found page the selected child is moved to index 1, and the others
				// keep their order. Example: [A, B, C] with C selected gives [A, B], then C is
				// inserted to give [A, C, B]; [A, B] with A selected gives [B, A].
				ArrayList<ChildrenInfo> ArrData = xkMan.m_arrChildrenListInfo.get(nPage);

				ArrayList<ChildrenInfo> TmpData = new ArrayList<ChildrenInfo>();
				xkMan.m_MainChild = ArrData.get(nPosition);

				if (ArrData.size() > 1)
				{
					for (int i = 0; i < ArrData.size(); i++)
					{
						if (i != nPosition)
						{
							TmpData.add(ArrData.get(i));
						}
					}
					ArrData.get(nPosition).SetChildSelect(true);
					TmpData.add(1, ArrData.get(nPosition));
				}
				else
				{
					// A one-item page is shallow-copied, so the same ChildrenInfo object is marked
					// selected.
					TmpData = (ArrayList<ChildrenInfo>) ArrData.clone();
					TmpData.get(0).SetChildSelect(true);
				}

				// The reordered page replaces the original in the shared list; m_MainChild was
				// already reassigned to the entry read from this refreshed list.
				xkMan.m_arrChildrenListInfo.set(nPage, TmpData);

				boolean IsOver = false;

				int nAllowTime = xkMan.m_MainChild.GetAllowTime();
				int nUsedTime = xkMan.m_MainChild.GetUsedTime();

				int nPercent;

				float nTime = nAllowTime - nUsedTime;
				if (nTime >= 0)
				{
					nPercent = (int) ((float) nUsedTime / nAllowTime * 100);
				}
				else
				{
					nTime *= -1;
					nPercent = (int) ((float) nTime / nAllowTime * 100);
					IsOver = true;
				}


				WidgetProvider.StartAnimateMainIconView(xkMan.GetContext(), nAppWidgetID, nPercent, IsOver);
				AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			}
			else if (xkMan.m_MainChild == null)
			{
				// No main child: everything is deselected and no animation starts; only the
				// flippers are told to reload.
				for (int i = 0; i < xkMan.m_arrChildrenListInfo.size(); i++)
				{
					for (int j = 0; j < xkMan.m_arrChildrenListInfo.get(i).size(); j++)
					{
						xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
					}
				}

				AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
				AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
			}
		}
	}

	/**
	 * Login-failure view for parent mode. With no product stored, the login button opens the
	 * controller app's launch intent; if that app is absent the intent is null and the button gets
	 * no action. With a product, the button sends the Parent.Login action back to this service to
	 * retry. Ends with a network error toast.
	 */
	private void SetParentModeLoadFail()
	{
		RemoteViews views = new RemoteViews(xkMan.GetContext().getPackageName(), R.layout.layout_widget_parent);
		int nAppWidgetID = xkInfo.GetAppWidgetID();

		views = Provider_Parent.BuildLayout(xkMan.GetContext(), nAppWidgetID);
		views = Provider_Common.BuildCommonLayout(xkMan.GetContext(), views, nAppWidgetID);

		views.setViewVisibility(R.id.layout_login, View.VISIBLE);
		views.setViewVisibility(R.id.layout_childselect, View.GONE);
		views.setViewVisibility(R.id.layout_memo, View.GONE);
		views.setViewVisibility(R.id.layout_childinfo, View.GONE);

		views = SetWeatherDefault(views);

		String strProduct = xkInfo.GetProduct();
		if ("".equalsIgnoreCase(strProduct))
		{
			Intent goParentLogin = xkMan.GetContext().getPackageManager().getLaunchIntentForPackage("com.zenrarex.skt.controller");
			// the parent app may not be installed
			if (goParentLogin != null)
			{
				goParentLogin.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				goParentLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				PendingIntent goParentLoginPending = PendingIntent.getActivity(xkMan.GetContext(), 100, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
				views.setOnClickPendingIntent(R.id.btn_parent_login, goParentLoginPending);
			}
		}
		else
		{
			Intent goRefreshLogin = new Intent(xkMan.GetContext(), WidgetService.class);
			goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
			goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);

			PendingIntent goRefreshLoginPending = PendingIntent.getService(xkMan.GetContext(), 200, goRefreshLogin, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btn_parent_login, goRefreshLoginPending);
		}

		views.setViewVisibility(R.id.ll_loading, View.GONE);

		AppWidgetManager.getInstance(xkMan.GetContext()).updateAppWidget(nAppWidgetID, views);
		xkMan.ShowToast(xkMan.GetContext().getString(R.string.ErrorMessage_Network));
	}

	/**
	 * No-child view: both flippers are hidden and the child-add area and memo are shown. The
	 * button broadcasts ParentLoginAction to WidgetProvider, made unique per widget by the data
	 * URI.
	 */
	private void SetParentModeNoChild()
	{
		RemoteViews views = new RemoteViews(xkMan.GetContext().getPackageName(), R.layout.layout_widget_parent);
		int nAppWidgetID = xkInfo.GetAppWidgetID();

		views = Provider_Parent.BuildLayout(xkMan.GetContext(), nAppWidgetID);
		views = Provider_Common.BuildCommonLayout(xkMan.GetContext(), views, nAppWidgetID);

		views.setViewVisibility(R.id.ll_loading, View.GONE);
		views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);
		views.setViewVisibility(R.id.vf_childselect, View.GONE);
		views.setViewVisibility(R.id.layout_memo, View.VISIBLE);
		views.setViewVisibility(R.id.layout_childadd, View.VISIBLE);
		views.setViewVisibility(R.id.layout_childinfo, View.INVISIBLE);

		views = SetWeatherDefault(views);

		Intent goParentLogin = new Intent(xkMan.GetContext(), WidgetProvider.class);
		goParentLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		goParentLogin.setData(Uri.parse(goParentLogin.toUri(Intent.URI_INTENT_SCHEME)));
		goParentLogin.setAction("com.zenrarex.skt.widget.ParentLoginAction");

		PendingIntent goPendingParentLogin = PendingIntent.getBroadcast(xkMan.GetContext(), 100, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.btn_parent_login, goPendingParentLogin);
		AppWidgetManager.getInstance(xkMan.GetContext()).updateAppWidget(nAppWidgetID, views);
	}

	/**
	 * Fills the weather area with placeholders. The location shows only its last space-separated
	 * word ("North Hill" shows "Hill"). The temperature is the fixed "00", drawn as two digit
	 * images plus the Celsius sign, with the minus sign hidden. The icon comes from a fixed
	 * condition string. The date takes the first four characters of GetToday, drawn as two digits,
	 * a slash and two digits, so it needs at least four characters.
	 */
	private static RemoteViews SetWeatherDefault(RemoteViews views)
	{
		String strCode = "맑음";
		String strTemp = "00";
		String strLocation = xkInfo.GetWeatherLocation();
		String[] strArr = strLocation.split(" ");
		String strLocation2 = strArr[strArr.length - 1];

		String strToday = xkMan.GetToday();

		views.setTextViewText(R.id.tv_weather_location, strLocation2);

		views.setImageViewResource(R.id.iv_temp1, xkMan.GetTemp(strTemp.substring(0, 1)));
		views.setImageViewResource(R.id.iv_temp2, xkMan.GetTemp(strTemp.substring(1, 2)));
		views.setImageViewResource(R.id.iv_temp3, R.drawable.tem_c);
		views.setViewVisibility(R.id.layout_temp_minus, View.GONE);

		views.setImageViewResource(R.id.iv_weather_icon, WeatherData.GetWeatherCodeToResource(strCode));

		views.setImageViewResource(R.id.iv_date_1, xkMan.GetDate(strToday.substring(0, 1)));
		views.setImageViewResource(R.id.iv_date_2, xkMan.GetDate(strToday.substring(1, 2)));
		views.setImageViewResource(R.id.iv_date_3, R.drawable.day_slash);
		views.setImageViewResource(R.id.iv_date_4, xkMan.GetDate(strToday.substring(2, 3)));
		views.setImageViewResource(R.id.iv_date_5, xkMan.GetDate(strToday.substring(3, 4)));

		views.setImageViewResource(R.id.iv_day, xkMan.GetDay());
		return views;
	}

	/**
	 * Success view for child mode. The detail parts (call, SMS, profile, times, message box) are
	 * set INVISIBLE and keep their layout space. The contact flippers use ContactSelectService and
	 * ContactSelectService2 with the CONTACTITEM_CLICK template, following the parent-mode
	 * pattern.
	 */
	private static void SetChildModeLoadSuccess()
	{
		RemoteViews views = new RemoteViews(xkMan.GetContext().getPackageName(), R.layout.layout_widget_child);
		int nAppWidgetID = xkInfo.GetAppWidgetID();

		views = Provider_Child.BuildLayout(xkMan.GetContext(), nAppWidgetID);
		views = Provider_Common.BuildCommonLayout(xkMan.GetContext(), views, nAppWidgetID);

		views.setViewVisibility(R.id.ll_loading, View.GONE);
		views.setViewVisibility(R.id.layout_login, View.GONE);
		views.setViewVisibility(R.id.layout_childselect, View.VISIBLE);
		views.setViewVisibility(R.id.layout_memo, View.VISIBLE);

		views.setViewVisibility(R.id.layout_baseline, View.INVISIBLE);
		views.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);

		views.setViewVisibility(R.id.btn_call, View.INVISIBLE);
		views.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
		views.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
		views.setViewVisibility(R.id.iv_profile, View.INVISIBLE);

		views.setViewVisibility(R.id.layout_basetime, View.INVISIBLE);
		views.setViewVisibility(R.id.iv_remaintime, View.INVISIBLE);
		views.setViewVisibility(R.id.tv_time, View.INVISIBLE);
		views.setViewVisibility(R.id.layout_remain_time, View.INVISIBLE);
		views.setViewVisibility(R.id.layout_stime, View.INVISIBLE);

		views.setViewVisibility(R.id.btn_app, View.INVISIBLE);

		views.setViewVisibility(R.id.layout_msgbox, View.INVISIBLE);
		views.setViewVisibility(R.id.iv_msgbox, View.INVISIBLE);
		views.setViewVisibility(R.id.tv_msgbox, View.INVISIBLE);

		views = SetWeatherDefault(views);

		//메모장.
		if ("".equalsIgnoreCase(xkInfo.GetMemoID()))
		{
			views.setTextViewText(R.id.tv_memo, "메모를 입력해주세요");
		}
		else
		{
			String strMemo = xkInfo.GetMemo();
			views.setTextViewText(R.id.tv_memo, strMemo);
		}

		Intent SetViewFlipper = new Intent(xkMan.GetContext(), ContactSelectService.class);
		SetViewFlipper.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		SetViewFlipper.setData(Uri.parse(SetViewFlipper.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(R.id.vf_childselect, SetViewFlipper);


		Intent onClickIntent = new Intent(xkMan.GetContext(), WidgetService.class);
		onClickIntent.setAction("com.zenrarex.skt.widget.serviceaction.CHILDMODE.CONTACTITEM_CLICK");
		onClickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		onClickIntent.setData(Uri.parse(onClickIntent.toUri(Intent.URI_INTENT_SCHEME)));


		PendingIntent onClickPendingIntent = PendingIntent.getService(xkMan.GetContext(), 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setPendingIntentTemplate(R.id.vf_childselect, onClickPendingIntent);
		views.setViewVisibility(R.id.vf_childselect, View.VISIBLE);


		Intent SetViewFlipper2 = new Intent(xkMan.GetContext(), ContactSelectService2.class);
		SetViewFlipper2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		SetViewFlipper2.setData(Uri.parse(SetViewFlipper2.toUri(Intent.URI_INTENT_SCHEME)));
		views.setRemoteAdapter(R.id.vf_childselect_previous, SetViewFlipper2);
		views.setViewVisibility(R.id.vf_childselect_previous, View.GONE);


		Intent onClickIntent2 = new Intent(xkMan.GetContext(), WidgetService.class);
		onClickIntent2.setAction("com.zenrarex.skt.widget.serviceaction.CHILDMODE.CONTACTITEM_CLICK");
		onClickIntent2.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
		onClickIntent2.setData(Uri.parse(onClickIntent2.toUri(Intent.URI_INTENT_SCHEME)));

		PendingIntent onClickPendingIntent2 = PendingIntent.getService(xkMan.GetContext(), 0, onClickIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setPendingIntentTemplate(R.id.vf_childselect_previous, onClickPendingIntent2);

		AppWidgetManager.getInstance(xkMan.GetContext()).updateAppWidget(nAppWidgetID, views);

		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}

		// No main contact yet: page 0, item 0, which GetChildMyInfo always fills with the MyInfo
		// entry, is selected and drives the time animation with the percent rule used in parent
		// mode.
		if (xkMan.m_MainContact == null)
		{
			xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);

			for (int i = 0; i < xkMan.m_arrContactListInfo.size(); i++)
			{
				for (int j = 0; j < xkMan.m_arrContactListInfo.get(i).size(); j++)
				{
					xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
				}
			}

			xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);

			String strAllowTime = xkMan.m_MainContact.GetAllowTime();
			String strUsedTime = xkMan.m_MainContact.GetUsedTime();

			// ContactInfo keeps its times as strings, so they are parsed here before the percent
			// is computed.
			int nAllowTime = Integer.parseInt(strAllowTime);
			int nUsedTime = Integer.parseInt(strUsedTime);

			int nPercent;
			float nTime = nAllowTime - nUsedTime;

			boolean IsOver = false;

			if (nTime >= 0)
			{
				nPercent = (int) ((float) nUsedTime / nAllowTime * 100);
			}
			else
			{
				nTime *= -1;
				nPercent = (int) ((float) nTime / nAllowTime * 100);
				IsOver = true;
			}

			WidgetProvider.StartAnimateMyInfoView(xkMan.GetContext(), nAppWidgetID, nPercent, IsOver);
		}
		else
		{
			// An existing main contact keeps its selection by type: MyInfo reselects the first
			// entry, and Contact is found again by ID.
			int nID = xkMan.m_MainContact.GetID();
			String strType = xkMan.m_MainContact.GetType();
			// A contact that the new list no longer holds (deleted) gives way to my info.
			if ("Contact".equalsIgnoreCase(strType) && !xkMan.IsListedContact(nID))
			{
				strType = "MyInfo";
			}

			// For my info, page 0 item 0 of the new list becomes m_MainContact and is selected, and
			// the time animation uses its allowance and usage.
			if ("MyInfo".equalsIgnoreCase(strType))
			{
				xkMan.m_MainContact = xkMan.m_arrContactListInfo.get(0).get(0);

				for (int i = 0; i < xkMan.m_arrContactListInfo.size(); i++)
				{
					for (int j = 0; j < xkMan.m_arrContactListInfo.get(i).size(); j++)
					{
						xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);
					}
				}

				xkMan.m_arrContactListInfo.get(0).get(0).SetSelect(true);

				String strAllowTime = xkMan.m_MainContact.GetAllowTime();
				String strUsedTime = xkMan.m_MainContact.GetUsedTime();

				int nAllowTime = Integer.parseInt(strAllowTime);
				int nUsedTime = Integer.parseInt(strUsedTime);

				float nTime = nAllowTime - nUsedTime;

				boolean IsOver = false;
				int nPercent;

				if (nTime >= 0)
				{
					nPercent = (int) ((float) nUsedTime / nAllowTime * 100);
				}
				else
				{
					nTime *= -1;
					nPercent = (int) ((float) nTime / nAllowTime * 100);
					IsOver = true;
				}

				WidgetProvider.StartAnimateMyInfoView(xkMan.GetContext(), nAppWidgetID, nPercent, IsOver);
			}
			else if ("Contact".equalsIgnoreCase(strType))
			{
				// A contact is found by ID (a deleted one went the my info way above). The saved
				// file name is copied onto the matched entry.
				int nPage = 0;
				int nPosition = 0;
				// Every entry is deselected while scanning for the ID; if none matches, page 0,
				// item 0 is the one marked selected.
				for (int i = 0; i < xkMan.m_arrContactListInfo.size(); i++)
				{
					for (int j = 0; j < xkMan.m_arrContactListInfo.get(i).size(); j++)
					{
						xkMan.m_arrContactListInfo.get(i).get(j).SetSelect(false);

						if (nID == xkMan.m_arrContactListInfo.get(i).get(j).GetID())
						{
							nPage = i;
							nPosition = j;
						}
					}
				}

				xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetSelect(true);
				xkMan.m_arrContactListInfo.get(nPage).get(nPosition).SetFileName(xkMan.m_MainContact.GetFileName());

				WidgetProvider.StartAnimateContactView(xkMan.GetContext(), nAppWidgetID);
			}
		}

		// Both flippers are notified so their adapters reload and show the new selection flags.
		AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
		AppWidgetManager.getInstance(xkMan.GetContext()).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
	}

	/**
	 * Login-failure view for child mode. With no product stored, the button broadcasts
	 * ChildLoginAction to WidgetProvider; otherwise it sends the Child.Login action to this
	 * service to retry. Ends with a network error toast.
	 */
	private static void SetChildModeLoadFail()
	{
		RemoteViews views = new RemoteViews(xkMan.GetContext().getPackageName(), R.layout.layout_widget_child);
		int nAppWidgetID = xkInfo.GetAppWidgetID();

		views = Provider_Child.BuildLayout(xkMan.GetContext(), nAppWidgetID);
		views = Provider_Common.BuildCommonLayout(xkMan.GetContext(), views, nAppWidgetID);

		views.setViewVisibility(R.id.layout_login, View.VISIBLE);
		views.setViewVisibility(R.id.layout_childselect, View.GONE);
		views.setViewVisibility(R.id.layout_memo, View.GONE);
		views.setViewVisibility(R.id.layout_childinfo, View.GONE);

		views = SetWeatherDefault(views);

		String strProduct = xkInfo.GetProduct();
		if ("".equalsIgnoreCase(strProduct))
		{
			Intent goParentLogin = new Intent(xkMan.GetContext(), WidgetProvider.class);
			goParentLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
			goParentLogin.setData(Uri.parse(goParentLogin.toUri(Intent.URI_INTENT_SCHEME)));
			goParentLogin.setAction("com.zenrarex.skt.widget.ChildLoginAction");

			PendingIntent goPendingParentLogin = PendingIntent.getBroadcast(xkMan.GetContext(), 100, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btn_child_login, goPendingParentLogin);
		}
		else
		{
			Intent goRefreshLogin = new Intent(xkMan.GetContext(), WidgetService.class);
			goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Child.Login");
			goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);

			PendingIntent goRefreshLoginPending = PendingIntent.getService(xkMan.GetContext(), 200, goRefreshLogin, PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.btn_child_login, goRefreshLoginPending);
		}

		views.setViewVisibility(R.id.ll_loading, View.GONE);
		AppWidgetManager.getInstance(xkMan.GetContext()).updateAppWidget(nAppWidgetID, views);
		xkMan.ShowToast(xkMan.GetContext().getString(R.string.ErrorMessage_Network));
	}
}
