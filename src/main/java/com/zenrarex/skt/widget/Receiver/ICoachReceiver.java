/*
 * Receives broadcasts and routes them on the string under xkSharedDefine.Type, checked against the
 * relation stored in xkInfo: "Controller", "Monitor" or empty. Each branch either changes shared
 * xkInfo state (relation, product, serial, memo) or passes a narrower intent on to WidgetProvider,
 * WidgetService or the memo activity, usually tagged with the widget id from
 * xkInfo.GetAppWidgetID(). Nothing is handled while the widget id is 0 or while WidgetService has
 * either mode-info loading flag set. The relation is read once before dispatch, and exactly one
 * branch runs per broadcast.
 */
package com.zenrarex.skt.widget.Receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.CommonLib.xkSharedFileMan;
import com.zenrarex.skt.widget.Manager.ForegroundManager;
import com.zenrarex.skt.widget.Provider.Provider_Child;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Memo.Activity_Widget_New_Memo;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class ICoachReceiver extends BroadcastReceiver {
	/**
	 * Stays null until a memo broadcast passes the relation check; each such broadcast replaces it
	 * with a new, freshly initialised ForegroundManager.
	 */
	public ForegroundManager ForegroundMan = null;

	/**
	 * Request code for the new-memo PendingIntent. With FLAG_UPDATE_CURRENT, repeated memos with
	 * the same code and action reuse one PendingIntent and only have their extras replaced.
	 */
	private int m_ID_MemoNew = 101;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Snapshot taken before dispatch; a branch that calls SetRelation does not change which
		// checks ran in this call.
		String strRelation = xkInfo.GetRelation();
		String strType = intent.getStringExtra(xkSharedDefine.Type);

		// strType already holds the value, so removing it only alters this intent object; the
		// other extras read later are untouched.
		intent.removeExtra(xkSharedDefine.Type);
		Log.e("sktWidget", "Widget Receiver Type : " + strType);
		// 유효한 AppWidgetID
		if (xkInfo.GetAppWidgetID() == 0) {
			// Only logs; with an id of 0 every other branch is skipped.
			xkDebug.e("Receiver Reject : Invalid_AppWidget_ID");
		}
		else if (WidgetService.m_IsLoadParentModeInfo == true || WidgetService.m_IsLoadChildModeInfo == true) {
			// 모드 정보 로드 플래그가 설정되어 있으면 처리하지 않음.
		}
		// 부모 -> 부모 위젯 설치
		else if (xkSharedDefine.Type_InstallParent.equals(strType)) {	

			// Relation is set only when none exists yet, so this install never overwrites an
			// existing Monitor or Controller relation. The update broadcast then carries just this
			// widget's id in the "appWidgetIds" array.
			if ("".equalsIgnoreCase(strRelation)) {
				xkInfo.SetRelation("Controller");

				Intent goUpdate = new Intent(context, WidgetProvider.class);
				goUpdate.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				goUpdate.putExtra("appWidgetIds", new int[] { xkInfo.GetAppWidgetID() });
				context.sendBroadcast(goUpdate);					
			}
		}
		else if (xkSharedDefine.Type_InstallChild.equals(strType)) {
			// Same as the parent install, but records "Monitor"; a widget that already has a
			// relation ignores it.
			if ("".equalsIgnoreCase(strRelation)) {
				xkInfo.SetRelation("Monitor");
				Intent goUpdate = new Intent(context, WidgetProvider.class);
				goUpdate.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				goUpdate.putExtra("appWidgetIds", new int[] { xkInfo.GetAppWidgetID() });
				context.sendBroadcast(goUpdate);
			}
		}
		// 부모 모드 로그인
		else if (xkSharedDefine.Type_LoginParent.equals(strType)) {
			// The empty and "Controller" cases do the same thing: load the product from the
			// controller's shared file and start the parent login action. The relation is not set
			// here, and a "Monitor" widget ignores this type.
			if ("".equalsIgnoreCase(strRelation)) {
				String strProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.controller", xkSharedDefine.Shared_Product);
				xkInfo.SetProduct(strProduct);

				Intent goLogin = new Intent(context, WidgetService.class);
				goLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
				context.startService(goLogin);
			}
			else if ("Controller".equals(strRelation)) {				
				String strProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.controller", xkSharedDefine.Shared_Product);
				xkInfo.SetProduct(strProduct);

				Intent goLogin = new Intent(context, WidgetService.class);
				goLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
				context.startService(goLogin);
			}	
		}
		// 자식 모드 로그인
		else if (xkSharedDefine.Type_LoginChild.equals(strType)) {
			// Product and serial come from the monitor's shared file. Missing int extras become 0,
			// and the time zone string is passed to UpdateInfoFromApp without the null or empty
			// check that Type_Info_Update applies.
			if ("".equalsIgnoreCase(strRelation) || "Monitor".equals(strRelation)) {
				String strProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Product);
				String strSerial =  xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Serial);

				xkInfo.SetProduct(strProduct);
				xkInfo.SetSerial(strSerial);

				int nAllowTime = intent.getIntExtra(xkSharedDefine.LoginChild_AllowTime, 0);
				int nUsedTime = intent.getIntExtra(xkSharedDefine.LoginChild_UsedTime, 0);
				String strTimeZone = intent.getStringExtra(xkSharedDefine.LoginChild_TimeZone1);
				Provider_Child.UpdateInfoFromApp(nAllowTime, nUsedTime, strTimeZone, xkInfo.GetAppWidgetID());
			}
		}	
		else if (xkSharedDefine.Type_Memo.equals(strType)) {
			// Memos are handled only once the widget has some relation.
			if ("".equalsIgnoreCase(strRelation) == false) {
				ForegroundMan = new ForegroundManager();
				ForegroundMan.Init();

				String strContent = intent.getStringExtra(xkSharedDefine.Memo_Content);
				String strDate = intent.getStringExtra(xkSharedDefine.Memo_Timestamp);
				String strName = intent.getStringExtra(xkSharedDefine.Memo_Name);
				String strWhere = intent.getStringExtra(xkSharedDefine.Memo_Where);

				// Maps the relation to the side it expects memos for. Any other relation leaves
				// this empty, and a null strWhere never matches because equalsIgnoreCase(null)
				// returns false.
				String strMyWhere = "";
				if (strRelation.equals("Controller")) {
					strMyWhere = xkSharedDefine.Memo_Where_Parent;
				}
				else if (strRelation.equals("Monitor")) {
					strMyWhere = xkSharedDefine.Memo_Where_Child;
				}
				if (strMyWhere.equalsIgnoreCase(strWhere) == true) {
					// Preview and alarm are separate settings; either, both or neither may fire
					// for one memo.
					if (xkInfo.IsMemoPreview() == true) {
						Intent intentForWidget = new Intent(context, Activity_Widget_New_Memo.class);

						intentForWidget.putExtra(xkSharedDefine.Memo_Content, strContent);
						intentForWidget.putExtra(xkSharedDefine.Memo_Timestamp, strDate);
						intentForWidget.putExtra(xkSharedDefine.Memo_Name, strName);
						intentForWidget.putExtra(xkSharedDefine.Memo_Where, strWhere);							

						intentForWidget.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	//	Activity 외부의 Context에서 Activity를 호출하려면 필수.

						context.startActivity(intentForWidget);
					}	

					if (xkInfo.IsMemoAlarm() == true) {
						// ForegroundMan was created and initialised at the top of this branch, so
						// it is not null here.
						ForegroundMan.ShowNewMemo(strName, strContent, strDate, strWhere);
					}	

					// The memo text is stored before the broadcast so WidgetProvider can read it
					// when it handles the "Memo.New" action; this step runs even when preview and
					// alarm are both off.
					xkInfo.SetMemo(strContent);
					Intent intentNewMemo = new Intent(xkMan.GetContext(), WidgetProvider.class);
					intentNewMemo.setAction("com.zenrarex.skt.widget.Memo.New");
					intentNewMemo.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					PendingIntent NewMemo = PendingIntent.getBroadcast(xkMan.GetContext(), m_ID_MemoNew, intentNewMemo, PendingIntent.FLAG_UPDATE_CURRENT);

					// A cancelled PendingIntent is only printed; the stored memo stays set.
					try {
						NewMemo.send();
					}			
					catch (PendingIntent.CanceledException e) {
						e.printStackTrace();
					}
				}
			}		
		}
		// 부모 모드 AllowTime 변경 요청
		else if (xkSharedDefine.Type_Parent_AllowTime.equals(strType)) {
			// A missing time extra arrives as 0, and a missing child product is forwarded as null.
			if ("Controller".equals(strRelation)) {
				String strChildProduct = intent.getStringExtra(xkSharedDefine.Parent_AllowTime_ChildProduct);
				int nTime = intent.getIntExtra(xkSharedDefine.Parent_AllowTime_Time, 0);

				Intent intentForWidget = new Intent(context, WidgetProvider.class);
				intentForWidget.setAction("com.zenrarex.skt.widget.parentAllowTime.Update");
				intentForWidget.putExtra(xkSharedDefine.Parent_AllowTime_ChildProduct, strChildProduct);
				intentForWidget.putExtra(xkSharedDefine.Parent_AllowTime_Time, nTime);
				intentForWidget.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
				context.sendBroadcast(intentForWidget);
			}
		}
		// 부모 모드 APP 삭제가 발생했음.
		else if (xkSharedDefine.Type_Parent_AppDelete.equals(strType)) {
			if ("Controller".equals(strRelation)) {
				// Only the relation is cleared; product and serial are left as they were, unlike
				// the child app-delete branch, which clears all three.
				xkInfo.SetRelation("");
				Intent intentForWidget = new Intent(context, WidgetProvider.class);

				intentForWidget.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				intentForWidget.putExtra("appWidgetIds", new int[] { xkInfo.GetAppWidgetID() });
				context.sendBroadcast(intentForWidget);
			}
		}
		// 부모 모드에서 자식의 Product에 해당하는 자식 정보 삭제
		else if (xkSharedDefine.Type_Parent_UpdateChildInfo.equals(strType)) {
			// Forwards only the widget id; no child product extra is read from the incoming
			// intent.
			if ("Controller".equals(strRelation)) {
				Intent intentForWidget = new Intent(context, WidgetProvider.class);
				intentForWidget.setAction("com.zenrarex.skt.widget.parentProductDelete");
				intentForWidget.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
				context.sendBroadcast(intentForWidget);
			}
		}
		// 부모 모드에서 자식이 허용 시간을 사용하였음을 알려주는 메시지
		else if (xkSharedDefine.Type_Parent_UpdateUsedTime.equals(strType)) {
			if ("Controller".equals(strRelation)) {
				String strChildProduct = intent.getStringExtra(xkSharedDefine.Parent_UpdateTime_ChildProduct);
				// All three strings must be present and non-empty. If any is missing, nothing is
				// sent and nothing is logged.
				if (strChildProduct != null && "".equals(strChildProduct) == false) {
					String strAllowTime = intent.getStringExtra(xkSharedDefine.Parent_UpdateUsedTime_AllowTime);
					if (strAllowTime != null && "".equals(strAllowTime) == false) {
						String strUsedTime = intent.getStringExtra(xkSharedDefine.Parent_UpdateUsedTime_UsedTime);
						if (strUsedTime != null && "".equals(strUsedTime) == false) {
							Intent intentForWidget = new Intent(context, WidgetProvider.class);
							intentForWidget.setAction("com.zenrarex.skt.widget.parentOverAllowTime");
							intentForWidget.putExtra(xkSharedDefine.Parent_UpdateTime_ChildProduct, strChildProduct);
							intentForWidget.putExtra(xkSharedDefine.Parent_UpdateUsedTime_AllowTime, strAllowTime);
							intentForWidget.putExtra(xkSharedDefine.Parent_UpdateUsedTime_UsedTime, strUsedTime);
							intentForWidget.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
							context.sendBroadcast(intentForWidget);
						}
					}
				}
			}
		}
		// 자식 모드 APP 삭제가 발생했음.
		else if (xkSharedDefine.Type_Child_AppDelete.equals(strType)) {
			if ("Monitor".equals(strRelation)) {
				// Clears relation, product and serial so a later install or login starts from an
				// empty state; the update broadcast then redraws the widget.
				xkInfo.SetRelation("");				
				xkInfo.SetProduct("");				
				xkInfo.SetSerial("");				

				Intent intentForWidget = new Intent(context, WidgetProvider.class);
				intentForWidget.setAction("android.appwidget.action.APPWIDGET_UPDATE");
				intentForWidget.putExtra("appWidgetIds", new int[] { xkInfo.GetAppWidgetID() });
				context.sendBroadcast(intentForWidget);
			}
		}
		// 자식 모드에서 어플리캐이션에서 변동된 과금 시간을 업데이트
		else if (xkSharedDefine.Type_Child_UpdateUsedTime.equals(strType)) {
			if ("Monitor".equals(strRelation)) {
				String strAllowTime = intent.getStringExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime);
				// Both time strings must be non-empty. For example, an allow time of "60" with a
				// missing used time drops the whole message.
				if (strAllowTime != null && "".equals(strAllowTime) == false) {
					String strUsedTime = intent.getStringExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime);
					if (strUsedTime != null && "".equals(strUsedTime) == false) {
						Intent intentForWidget = new Intent(context, WidgetProvider.class);
						intentForWidget.setAction("com.zenrarex.skt.widget.childOverAllowTime");
						intentForWidget.putExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime, strAllowTime);
						intentForWidget.putExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, strUsedTime);
						intentForWidget.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
						context.sendBroadcast(intentForWidget);
					}
				}
			}
		}
		// 자식 모드 TimeZone이 변경되었음.
		else if (xkSharedDefine.Type_Child_UpdateTimeZone.equals(strType)) {
			if ("Monitor".equals(strRelation)) {
				String strTimeZone1 = intent.getStringExtra(xkSharedDefine.Child_UpdateTimeZone1);
				// An absent or empty time zone is dropped without a log, unlike the info-update
				// branch.
				if (strTimeZone1 != null && "".equals(strTimeZone1) == false) {
					Intent intentForWidget = new Intent(context, WidgetProvider.class);
					intentForWidget.setAction("com.zenrarex.skt.widget.childTimeZoneChange");
					intentForWidget.putExtra(xkSharedDefine.Child_UpdateTimeZone1, strTimeZone1);
					intentForWidget.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					context.sendBroadcast(intentForWidget);
				}
			}
		}
		// 자식 모드 AllowTime 변경을 위젯에 반영
		else if (xkSharedDefine.Type_Child_UpdateAllowTime.equals(strType)) {
			if ("Monitor".equals(strRelation)) {
				String strChildAllowTime = intent.getStringExtra(xkSharedDefine.Child_UpdateAllowTime_Time);
				// The allow time is forwarded as a string, while the parent variant forwards an
				// int.
				if (strChildAllowTime != null && "".equals(strChildAllowTime) == false) {
					Intent intentForWidget = new Intent(context, WidgetProvider.class);
					intentForWidget.setAction("com.zenrarex.skt.widget.childAllowTime.Update");
					intentForWidget.putExtra(xkSharedDefine.Child_UpdateAllowTime_Time, strChildAllowTime);
					intentForWidget.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					context.sendBroadcast(intentForWidget);
				}
			}
		}
		// 자식 모드 Info 업데이트를 위한 값을 수신
		else if (xkSharedDefine.Type_Info_Update.equals(strType)) {
			if ("Monitor".equals(strRelation)) {
				// Missing time extras default to 0, but the update runs only when a time zone is
				// present; otherwise it just logs.
				final int nAllowTime = intent.getIntExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime, 0);
				final int nUsedTime = intent.getIntExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, 0);
				final String strTimeZone1 = intent.getStringExtra(xkSharedDefine.Child_UpdateTimeZone1);

				if (strTimeZone1 != null && "".equals(strTimeZone1) == false) {	
					Provider_Child.UpdateInfoFromApp(nAllowTime, nUsedTime, strTimeZone1, xkInfo.GetAppWidgetID());
				}
				else {
					final String str = "Child Info Update Fail";
					xkDebug.e(str);
				}
			}
		}
		// 자식 모드에서 받은 사용 시간을 위젯에 전달
		else if (xkSharedDefine.Type_Child_AppSendTime.equals(strType)) {
			if ("Monitor".equals(strRelation)) {
				// Used time is read and forwarded as an int, defaulting to 0, unlike the string
				// used by Type_Child_UpdateUsedTime.
				int nUsedTime = intent.getIntExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, 0);
				// 위젯 측에 알리려 Updated UsedTime을 Broadcast로 보낸다.
				Intent UpdateInfo = new Intent(context, WidgetProvider.class);
				UpdateInfo.setAction("com.zenrarex.skt.widget.ChildUpdateUsedTime");
				UpdateInfo.putExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, nUsedTime);
				UpdateInfo.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
				context.sendBroadcast(UpdateInfo);
			}
		}		
	}
}
