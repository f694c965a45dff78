/*
 * Handles a tap on a child entry in the parent widget. It checks that the controller app is
 * installed and that a child list is loaded, starting a login through WidgetService or forcing a
 * widget update when either check fails. It then marks the tapped child selected, moves it to the
 * second slot of its page, and animates the main icon with that child's usage percentage. It
 * shares static state in xkMan and xkInfo, and takes the widget ID from xkInfo, not from the
 * caller.
 */
package com.zenrarex.skt.widget.Provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.zenrarex.skt.widget.ChildrenInfo;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;
import java.util.Calendar;

public class Provider_Parent_Service {

	public static void ChildItemClick(Context context, int nPage, int nPosition) {
		int nAppWidgetID = xkInfo.GetAppWidgetID();
		// Without the controller app, the stored relation and product are cleared and the cached
		// children are dropped, so the forced update redraws the widget with no child data.
		if (!xkMan.IsInstalledApp("com.zenrarex.skt.controller"))
        {
            xkMan.ShowToast(context.getString(R.string.Message_NotInstalled_ParentApp));
            xkInfo.SetRelation("");
            xkInfo.SetProduct("");
            xkMan.m_arrChildrenListInfo = null;
            xkMan.m_MainChild = null;
            Intent BCUpdate = new Intent(xkMan.GetContext(), WidgetProvider.class);
            BCUpdate.setAction("android.appwidget.action.APPWIDGET_UPDATE");
            BCUpdate.putExtra("appWidgetIds", new int[]{nAppWidgetID});
            context.sendBroadcast(BCUpdate);
            return;
        }
				
		// With no list loaded but a product stored, the service is sent the login action and the
		// tap goes no further.
		if(xkMan.m_arrChildrenListInfo == null && !"".equalsIgnoreCase(xkInfo.GetProduct()))
		{
			Intent serviceIntent = new Intent(xkMan.GetContext(), WidgetService.class);
			serviceIntent.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
			serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
			xkMan.GetContext().startService(serviceIntent);
			return;
		}
		
		if(xkMan.m_arrChildrenListInfo == null || xkMan.m_arrChildrenListInfo.size() == 0)
		{			
			Intent BCUpdate = new Intent(xkMan.GetContext(), WidgetProvider.class);
			BCUpdate.setAction("android.appwidget.action.APPWIDGET_UPDATE");
			BCUpdate.putExtra("appWidgetIds", new int[]{nAppWidgetID});
			xkMan.GetContext().sendBroadcast(BCUpdate);
			return;
		}
		
		if(xkMan.m_IsLoad)
		{
			return;
		}
		
		int i = 0;
		
		
		// Selection is cleared on every page before one child is marked, so after this call at
		// most one child is selected.
		for(i=0; i<xkMan.m_arrChildrenListInfo.size(); i++)
		{
			for(int j=0; j<xkMan.m_arrChildrenListInfo.get(i).size(); j++)
			{
				xkMan.m_arrChildrenListInfo.get(i).get(j).SetChildSelect(false);
			}
		}
		ArrayList<ChildrenInfo> ArrData = xkMan.m_arrChildrenListInfo.get(nPage);
		ArrayList<ChildrenInfo> TmpData = new ArrayList<ChildrenInfo>();
		
		int nAllowTime = ArrData.get(nPosition).GetAllowTime();
		int nUsedTime = ArrData.get(nPosition).GetUsedTime();	
		
		xkMan.m_MainChild = ArrData.get(nPosition);
		
		Calendar cal = Calendar.getInstance();
		long nCurrentTime = cal.getTimeInMillis() ;
		long nUpdateTime = xkInfo.GetUpdateTime();
		
		nCurrentTime /= 1000;
		nUpdateTime /= 1000;
		
		// Integer division gives whole minutes, so 200 seconds counts as 3 and triggers the
		// refresh below.
		long nChkTime = (nCurrentTime - nUpdateTime) / 60;
		
		// Data older than three minutes is refreshed from the server first
		if(nChkTime >= 3)
		{			
			Provider_Parent.GetChildInfo(nAppWidgetID);
			return;
		}
		
		// The other children keep their order and the tapped one goes to index 1. For example,
		// tapping index 2 of [A,B,C] gives [A,C,B], and tapping index 0 gives [B,A,C].
		if(ArrData.size() > 1)
		{
			for(i=0; i<ArrData.size(); i++)
			{
				if(i != nPosition)
				{
					TmpData.add(ArrData.get(i));
				}
			}
			
			ArrData.get(nPosition).SetChildSelect(true);
			TmpData.add(1, ArrData.get(nPosition));
		}
		else
		{
			// A one-child page is shallow-cloned, so the selected flag is set on the same
			// ChildrenInfo object.
			TmpData = (ArrayList<ChildrenInfo>) ArrData.clone();
			TmpData.get(0).SetChildSelect(true);
		}
		
		xkMan.m_arrChildrenListInfo.set(nPage, TmpData);
		
		
		// The percentage is used time over allowed time, or the overrun over allowed time once
		// exceeded. For example, with 60 allowed, 45 used gives 75, and 90 used gives 50 with
		// IsOver set.
		float nTime = nAllowTime - nUsedTime;
		boolean IsOver = false;
		int nPercent = 0;
		
		if(nTime >= 0)
		{
			nPercent = (int)(((float)nUsedTime / nAllowTime) * 100);
		}
		else
		{
			nTime = nTime * -1;
			nPercent = (int)((nTime / nAllowTime) * 100);
			IsOver = true;				
		}
	
		// Both selector views are told their data changed so they rebuild from the reordered page.
		AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect);
		AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(nAppWidgetID, R.id.vf_childselect_previous);
		
		WidgetProvider.StartAnimateMainIconView(context, nAppWidgetID, nPercent, IsOver);
	}
	

}
