/*
 * Handles a tap on a contact item in the child-mode widget. The order of checks is: monitor app
 * installed, contact list loaded, list not empty, no load in progress. The first failing check
 * resets cached state and either rebroadcasts a widget update or asks WidgetService for child
 * login. A valid tap marks that single item as selected, refreshes both flippers, and then either
 * opens the add screen or plays the my-info or contact animation.
 */
package com.zenrarex.skt.widget.Provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Config.Activity_Contact_Add;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.Calendar;

/**
 * 피보호자 모드에서 처리되는 Action
 */
public class Provider_Child_Service {	
	
	/**
	 * a_nPage indexes the outer page list and a_nPosition indexes the item within that page. Both
	 * must be in range once the early checks pass.
	 */
	public static void ContactItemClick(Context a_Context, int a_nPage, int a_nPosition){
		int nAppWidgetID = xkInfo.GetAppWidgetID();
		
    	/**	자녀 모니터링 어플 설치 확인 */
    	if(!xkMan.IsInstalledApp("com.zenrarex.skt.monitor")){
    		/** 메세지 출력 및 위젯정보 초기화 */
			xkMan.ShowToast(a_Context.getString(R.string.Message_NotInstalled_ChildApp));
			xkInfo.SetRelation("");
			xkMan.m_MainContact = null;
			xkMan.m_ChildMyInfo = null;
			xkMan.m_arrContactListInfo = null;
			xkInfo.SetProduct("");
			xkInfo.SetSerial("");
			/** 위젯 업데이트 */
    		Intent UpdateIntent = new Intent(xkMan.GetContext(), WidgetProvider.class);
    		UpdateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    		UpdateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{nAppWidgetID});
    		a_Context.sendBroadcast(UpdateIntent);			
			return;
		/** 피보호자가 없을경우 피보호자 정보 요청 후 리턴 */
    	}else if((xkMan.m_arrContactListInfo == null && !"".equalsIgnoreCase(xkInfo.GetProduct()))){
    		xkMan.m_MainContact = null;
			xkMan.m_ChildMyInfo = null;    
			Intent goService = new Intent(xkMan.GetContext(), WidgetService.class);
			goService.setAction(ProviderDef.SERVICE_CHILD_LOGIN);
			goService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
			xkMan.GetContext().startService(goService);			
			return;
		}else if (xkMan.m_arrContactListInfo==null || xkMan.m_arrContactListInfo.size()==0){
			xkMan.m_MainContact = null;
			xkMan.m_ChildMyInfo = null;    
			Intent goService = new Intent(xkMan.GetContext(), WidgetProvider.class);
			goService.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			goService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{nAppWidgetID});
			xkMan.GetContext().sendBroadcast(goService);			
			return;
		}
		
    	// Taps are ignored while a load is in progress, so the selection cannot change under it.
    	if(xkMan.m_IsLoad){
    		return;
    	}
    	
    	final ContactInfo Info = xkMan.m_arrContactListInfo.get(a_nPage).get(a_nPosition);
		final String strType = Info.GetType();
		/** 추가 아이템 클릭 */
		if("Add".equalsIgnoreCase(strType)){
			Intent goAddClick = new Intent(a_Context, Activity_Contact_Add.class);			
			goAddClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			a_Context.startActivity(goAddClick);
			return;
		}
		int nPageCount = 0;
		int nIndexCount = 0;
		
		/** 페이지별 아이템 타입을 선택되지 않은 타입으로 변경 */
		while(nPageCount<xkMan.m_arrContactListInfo.size()){
			nIndexCount = 0;
			while(nIndexCount<xkMan.m_arrContactListInfo.get(nPageCount).size()){				
				xkMan.m_arrContactListInfo.get(nPageCount).get(nIndexCount).SetSelect(false);
				nIndexCount++;
			}			
			nPageCount++;
		}
		
		/** 클릭한 아이템의 타입을 선택으로 변경 */
		xkMan.m_arrContactListInfo.get(a_nPage).get(a_nPosition).SetSelect(true);						
		/** 화면 새로고침 */
		AppWidgetManager.getInstance(a_Context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
		AppWidgetManager.getInstance(a_Context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
		/** 잠시 대기 */
		try {
			Thread.sleep(1);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		xkMan.m_MainContact = Info;								

		if("MyInfo".equalsIgnoreCase(strType)){
			/** 내정보 표시 */
			long nClickTime = Calendar.getInstance().getTimeInMillis();
			long nUpdateTime = xkInfo.GetUpdateTime();
			
			// Both times are cut to whole seconds and then whole minutes. For example, a tap at
			// 600 s after an update at 400 s gives 200/60 = 3, which triggers a refresh and skips
			// the animation.
			nClickTime = nClickTime/1000;
			nUpdateTime = nUpdateTime/1000;
			/** 내정보가 3분이상 경과했을 경우 업데이트 */
			if((nClickTime-nUpdateTime)/60>=3){						
				WidgetService.SendRequestMyInfo();
				return;
			}
			/** 시간정보 처리 */
			String strAllowTime = Info.GetAllowTime();
			String strUsedTime = Info.GetUsedTime();
			// The result is used time as a percentage of allowed time. With allow 120 and used 30,
			// the value is 25 and not over. With allow 60 and used 90, the 30 minutes of overrun
			// give 50 and over is true. Both strings must parse as integers.
			float nTime = (float)Integer.parseInt(strAllowTime) - Integer.parseInt(strUsedTime);
			int nValue;
			boolean bIsOver = false;
			if(nTime>=0){
				nValue = (int)((float)Integer.parseInt(strUsedTime)/Integer.parseInt(strAllowTime) * 100);				
			}else{
				nTime = nTime*(-1);
				nValue = (int)(nTime/Integer.parseInt(strAllowTime) * 100);
				bIsOver = true;	
			}
			WidgetProvider.StartAnimateMyInfoView(a_Context, nAppWidgetID, nValue, bIsOver);							
		}else if("Contact".equalsIgnoreCase(strType)){
			/** 연락처 표시 */
			WidgetProvider.StartAnimateContactView(a_Context, nAppWidgetID);											
		}
		return;
	}

}
