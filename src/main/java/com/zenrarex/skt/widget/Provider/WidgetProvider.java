/*
 * Drives a home-screen widget whose layout depends on a stored relation value: empty selects the
 * basic layout, "Controller" the parent layout and "Monitor" the child layout. Update broadcasts
 * pass through onReceive to onUpdate and then updateAppWidget. When no relation is stored yet,
 * FindICoachApps first checks which of two companion packages are installed and logged in, and
 * records relation, product and serial in xkInfo. updateAppWidget then builds the views, shows a
 * login panel when no product is stored and pushes the result. Other broadcasts go to the
 * Provider_ class that matches the relation, and the StartAnimate methods share xkMan.m_IsLoad as
 * a once-per-load guard that the disabled branch resets.
 */
package com.zenrarex.skt.widget.Provider;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.CommonLib.xkSharedFileMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.Thread.AnimationIconBtnsThread;
import com.zenrarex.skt.widget.Thread.AnimationMainContactThread;
import com.zenrarex.skt.widget.Thread.AnimationMainIconThread;
import com.zenrarex.skt.widget.Thread.AnimationMyInfoThread;
import com.zenrarex.skt.widget.UI.Activity_AppHelp_Init;
import com.zenrarex.skt.widget.UI.Config.Activity_Widget_Choice;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class WidgetProvider extends AppWidgetProvider
{
    /**
     * Assigned only in StartAnimateMainIconView, just before its threads start; until then they
     * stay null and 0.
     */
    public static Context	m_context	= null;
    public static int	m_appWidgetId	= 0;
    
    /**
     * Request codes for the activity PendingIntents that FindICoachApps sends, one for the choice
     * screen and one for each guide type.
     */
    private static final int REQ_CHOICE_APP = 100; 
    private static final int REQ_GUIDE_PARENT = 101; 
    private static final int REQ_GUIDE_CHILD = 102; 
    
    /**
     * Hold the threads started by the most recent StartAnimateMainIconView; a later start
     * overwrites these references and does not touch the earlier threads.
     */
    private static AnimationMainIconThread	MainIconThread		= null;
    private static AnimationIconBtnsThread ButtonThread = null;
    
    /**
     * Does nothing unless xkInfo.IsStartConfigure() is true, so update broadcasts that arrive
     * before that point leave every widget unchanged.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
    	if (xkInfo.IsStartConfigure() == true) {
    		final int N = appWidgetIds.length;
    		
    		for (int i=0; i<N; i++) 
            {
                // 위젯 업데이트.
                updateAppWidget(context, appWidgetManager, appWidgetIds[i]);
            }
    	}
    }
    
    @Override
    public void onEnabled(Context context)
    {
    }
    
    @Override
    public void onDisabled(Context context)
    {
    }

    /**
     * Builds and pushes the full layout for one widget id. Id 0 is skipped because the disabled
     * branch of onReceive stores 0 as the widget id. The relation decides which builder runs, and
     * BuildCommonLayout always receives the view that the variant builder returned.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId)
    {
    	if (appWidgetId == 0) return;
    	
    	// FindICoachApps can write a new relation, so the value is read again below and not reused
    	// from this check.
    	if ("".equalsIgnoreCase(xkInfo.GetRelation()) == true) {		
    		// 아이코치 관련 App 검색
    		FindICoachApps(appWidgetId);
    	}
    	
    	RemoteViews WidgetView = null;
    	
    	String strRelationApp = xkInfo.GetRelation();
    	
    	if ("".equalsIgnoreCase(strRelationApp) == true) {
    		// The basic layout needs no parent-mode updates, so any running parent-mode alarm is
    		// stopped here.
    		if (xkMan.m_IsOnParentModeAlarm == true) {
    			WidgetService.StopParentModeUpdate(context); 
    		}
    		    		
    		WidgetView = Provider_Basic.BuildLayout(context, appWidgetId);
    		WidgetView = Provider_Common.BuildCommonLayout(context, WidgetView, appWidgetId);
		} else if ("Controller".equalsIgnoreCase(strRelationApp) == true) {
			// Parent
			WidgetView = Provider_Parent.BuildLayout(context, appWidgetId);
			WidgetView = Provider_Common.BuildCommonLayout(context, WidgetView, appWidgetId);
			
			// An empty stored product means no login: only the login panel stays visible, and the
			// login button gets a click intent.
			if ("".equalsIgnoreCase(xkInfo.GetProduct()) == true) {
				// 로그인이 되어 있지 않은 경우
				WidgetView.setViewVisibility(R.id.layout_login, View.VISIBLE);
				WidgetView.setViewVisibility(R.id.layout_childselect, View.GONE);
				WidgetView.setViewVisibility(R.id.layout_memo, View.GONE);
				WidgetView.setViewVisibility(R.id.layout_childinfo, View.GONE);
				
				// The intent targets this provider, so a tap comes back as a broadcast to
				// onReceive, whose default branch hands it to Provider_Parent. Setting the data to
				// the intent's own URI form, extras included, lets the system tell these intents
				// apart by their widget id.
				Intent goParentLogin = new Intent(context, WidgetProvider.class);
				goParentLogin.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
                goParentLogin.setData(Uri.parse(goParentLogin.toUri(Intent.URI_INTENT_SCHEME)));
                goParentLogin.setAction("com.zenrarex.skt.widget.ParentLoginAction");
 				
				PendingIntent goPendingParentLogin = PendingIntent.getBroadcast(context, 100, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
				WidgetView.setOnClickPendingIntent(R.id.btn_parent_login, goPendingParentLogin);
				
			} else {
				// Logged in but not yet loaded: the service is asked to refresh the parent login.
				// m_IsLoad becomes true only when an animation starts, so every update repeats
				// this request until then.
				if (xkMan.m_IsLoad == false) {
					Intent goRefreshLogin = new Intent(context, WidgetService.class);
					goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");
					goRefreshLogin.putExtra("appWidgetId", appWidgetId);
					context.startService(goRefreshLogin);
				}
			}
		} else if ("Monitor".equalsIgnoreCase(strRelationApp) == true) {
			// Child
			if (xkMan.m_IsOnParentModeAlarm == true) {
    			WidgetService.StopParentModeUpdate(context); 
    		}
			
			WidgetView = Provider_Child.BuildLayout(context, appWidgetId);
			WidgetView = Provider_Common.BuildCommonLayout(context, WidgetView, appWidgetId);
			
			if ("".equalsIgnoreCase(xkInfo.GetProduct()) == true) {
				// 로그인이 되어 있지 않은 경우
				WidgetView.setViewVisibility(R.id.layout_login, View.VISIBLE);
				WidgetView.setViewVisibility(R.id.layout_childselect, View.GONE);
				WidgetView.setViewVisibility(R.id.layout_memo, View.GONE);
				WidgetView.setViewVisibility(R.id.layout_childinfo, View.GONE);
				
				Intent goParentLogin = new Intent(context, WidgetProvider.class);
				goParentLogin.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
                goParentLogin.setData(Uri.parse(goParentLogin.toUri(Intent.URI_INTENT_SCHEME)));
                goParentLogin.setAction("com.zenrarex.skt.widget.ChildLoginAction");
 				
				PendingIntent goPendingParentLogin = PendingIntent.getBroadcast(context, 100, goParentLogin, PendingIntent.FLAG_UPDATE_CURRENT);
				WidgetView.setOnClickPendingIntent(R.id.btn_child_login, goPendingParentLogin);
				
			} else {
				// The child variant of the refresh: personal info is requested from the service on
				// every update until m_IsLoad is set.
				if (xkMan.m_IsLoad == false) {
					WidgetService.SendRequestMyInfo();
				}
					
			}
		}
    	
    	xkDebug.e("Action AppWidget Update 시작");
    	// Replaces the widget's whole layout with the view built above.
    	appWidgetManager.updateAppWidget(appWidgetId, WidgetView);
    	xkDebug.e("Action AppWidget Update 적용완료");
    	
    	// On the very first update the installed flag is still false, so no weather request is
    	// sent. The flag is set just below, and later updates then request weather from the
    	// service.
    	if (xkInfo.IsInstalledWidget() == true) {
    		Intent service = new Intent(context, WidgetService.class);
    		service.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
    		service.setAction("com.zenrarex.skt.Widget.Service.Action.Weather");
    		service.setData(Uri.parse(service.toUri(Intent.URI_INTENT_SCHEME)));
        	context.startService(service);
    	}
    	
    	// FindICoachApps reads this flag to show its guide screens only on the first install.
    	if (xkInfo.IsInstalledWidget() == false) {
    		xkInfo.SetInstalledWidget(true);
    	}
    	
    }
    
    /**
     * Handles the whole dispatch itself. Only the deleted action reaches the base class, so the
     * standard update action is routed to onUpdate by hand.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
    	String action = intent.getAction();
        xkDebug.e("위젯 리시버 액션 : " + action);

        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) 
        {
            Bundle extras = intent.getExtras();
            if (extras != null) 
            {
                // A standard update that carries no id array falls back to the single id stored in
                // xkInfo.
                int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (appWidgetIds == null) 
                {
                    appWidgetIds = new int[]{xkInfo.GetAppWidgetID()};
                    if ( appWidgetIds == null) {   
                    	return;
                    }
                    
                }

                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
            }                       
        } 
        else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) 
        {
            // The base class turns this broadcast into its onDeleted callback.
            super.onReceive(context, intent);
            return;
        } 
        else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action))
        {
        	// The last widget was removed, so all cached lists, selected entries, stored
        	// preferences and widget DB rows are cleared. The installed flag is reset, so the next
        	// install is treated as a first install again.
        	// The relation is read before DeletePreference clears it.
        	if ("Controller".equalsIgnoreCase(xkInfo.GetRelation()) == true) {
        		WidgetService.StopParentModeUpdate(context);
        	}
        	
        	// Storing 0 makes any later updateAppWidget call return at once until a new id is
        	// stored.
        	xkInfo.SetAppWidgetID(0);
        	xkInfo.DeletePreference();
        	
        	xkMan.m_arrChildrenListInfo = null;
        	xkMan.m_arrContactListInfo = null;
        	
        	xkMan.m_MainChild = null;
        	xkMan.m_MainContact = null;
        	xkMan.m_ChildMyInfo = null;
        	// The next widget loads its data and starts its animation anew.
        	xkMan.m_IsLoad = false;
        	
        	// 위젯 설치 정보 및 위젯 DB 삭제
        	xkInfo.SetInstalledWidget(false);
        	// The widget's database rows go along with the cached objects, so the next widget
        	// starts with no children, contacts or memos.
        	xkDBMan.DeleteAllChildrenData();
        	xkDBMan.DeleteAllContactData();
        	xkDBMan.DeleteAllWidgetMemo();
        	
            // onDisabled is empty in this class.
            onDisabled(context);
            return;
        } 
        else if (AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED.equals(action)) 
        {
        	// Option changes, such as a resize, cause no relayout.
        	return;
        } 
        else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) 
        {
        	// 위젯 Restore 상태 설정
        	if (xkInfo.IsInstalledWidget() == true) {
        		xkInfo.SetBootState(true);
        	}
        }
        else if ("com.zenrarex.skt.widget.update".equals(action))
        {
        	Bundle extras = intent.getExtras();
        	if (extras != null && extras.containsKey("appWidgetId")) 
        	{
        		int appWidgetId = extras.getInt("appWidgetId");
        		onUpdate(context, AppWidgetManager.getInstance(context), new int[] { appWidgetId });
    		} 
        }
        else
        {
        	// All remaining actions, such as the login clicks set up above, go to the provider for
        	// the current relation. A relation other than the three known values drops the intent.
        	// Exceptions are caught and printed, so a failing handler does not end the receiver.
        	try
        	{
        		String strRelationApp = xkInfo.GetRelation();
    			
    			if ("".equalsIgnoreCase(strRelationApp) == true) {
    				Provider_Basic.onReceive(context, intent);
    			} else if ("Controller".equalsIgnoreCase(strRelationApp) == true) {
    				Provider_Parent.onReceive(context, intent);
    			} else if ("Monitor".equalsIgnoreCase(strRelationApp) == true) {
    				Provider_Child.onReceive(context, intent);
    			}
        	}
        	catch(Exception ex) {
        		ex.printStackTrace();
        	}
        	
        }
        
        // Every branch that does not return early reaches this 10 ms pause on the receiver's
        // thread; the deleted, disabled and options-changed branches skip it.
        try{
        	Thread.sleep(10);
        	}
        catch(InterruptedException e) {
        	e.printStackTrace();
        }
        
    }
    
    /**
     * Runs at most once per load cycle. m_IsLoad is set before any work, so repeated calls return
     * at once until the disabled branch clears the flag. It hides the parent layout's controls so
     * the two threads can animate them back in, and it requires xkMan.m_MainChild to be set.
     */
    public static void StartAnimateMainIconView(Context context, int appWidgetId, int nPercent, boolean IsOver)
    {
    	if (xkMan.m_IsLoad == false) {
    		
    		xkMan.m_IsLoad = true;
    		
    		// Sent as a partial update, so only the visibility and image changes listed here
    		// replace what is shown and the rest of the layout stays as it is.
    		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_widget_parent);
    		
    		// loading 이미지 숨김 처리
    		view.setViewVisibility(R.id.ll_loading, View.GONE);
    		// 기존 위젯 요소 invisible 처리
    		view.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_call, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_position, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_status, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_profile, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
    		
    		// 메인 테마 이미지 처리
    		view.setImageViewBitmap(R.id.iv_childinfo, xkMan.m_MainChild.GetBigChildImg());
    		
    		view.setViewVisibility(R.id.layout_usedtime, View.GONE);
    		
    		// The hidden state is applied before the stored context and id are recorded and before
    		// the threads start.
    		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, view);
    		
    		m_appWidgetId = appWidgetId;
    		m_context = context;
    		
    		// The 100 ms pause on the calling thread lies between this update and the threads' own
    		// updates of the same widget.
    		try{
        		Thread.sleep(100);
        	}catch(InterruptedException e) {
        		e.printStackTrace();
        	}
    		
    		// nPercent and IsOver go to the icon thread unchanged; the button thread needs only
    		// the context and id.
    		MainIconThread = new AnimationMainIconThread(context, appWidgetId, nPercent, IsOver);
    		ButtonThread = new AnimationIconBtnsThread(context, appWidgetId);
    		    		
    		MainIconThread.start();
    		ButtonThread.start();
    	}
    	
    }
    
    /**
     * Child-layout version of the guarded animation start. It shares the m_IsLoad flag with the
     * other two start methods, so only one of the three runs in each load cycle. Unlike the
     * main-icon start, it does not record m_context or m_appWidgetId.
     */
    public static void StartAnimateMyInfoView(Context context, int appWidgetId, int nPercent, boolean IsOver)
    {
    	if (xkMan.m_IsLoad == false) {
    		
    		xkMan.m_IsLoad = true;
    		
    		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_widget_child);
    		
    		view.setViewVisibility(R.id.ll_loading, View.GONE);
    		
    		view.setViewVisibility(R.id.layout_childinfo, View.VISIBLE);
    		
    		// The baseline, time and message groups are hidden as well, so the info thread can
    		// reveal them later.
    		view.setViewVisibility(R.id.layout_baseline, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_call, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_profile, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.layout_basetime, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_remaintime, View.INVISIBLE);
    		view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
    		view.setViewVisibility(R.id.layout_remain_time, View.INVISIBLE);
    		view.setViewVisibility(R.id.layout_stime, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_app, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.layout_msgbox, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_msgbox, View.INVISIBLE);
    		view.setViewVisibility(R.id.tv_msgbox, View.INVISIBLE);
    		
    		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, view);
    		
    		
    		try{
        		Thread.sleep(100);
        	}catch(InterruptedException e) {
        		e.printStackTrace();
        	}
    		
    		AnimationMyInfoThread MyInfoThread = new AnimationMyInfoThread(context, appWidgetId, nPercent, IsOver);
    		
    		MyInfoThread.start();
    		
    	}
    	
    }
    
    /**
     * Shows the main contact's picture on the child layout, then starts the contact animation
     * thread. It uses the same once-per-load guard and requires xkMan.m_MainContact to be set.
     */
    public static void StartAnimateContactView(Context context, int appWidgetId)
    {
    	if (xkMan.m_IsLoad == false) {
    		
    		xkMan.m_IsLoad = true;
    		
    		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.layout_widget_child);
    		
    		view.setViewVisibility(R.id.ll_loading, View.GONE);
    		
    		view.setViewVisibility(R.id.layout_baseline, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.iv_childinfo, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_call, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_sms, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_data_send, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_profile, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.layout_basetime, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_remaintime, View.INVISIBLE);
    		view.setViewVisibility(R.id.tv_time, View.INVISIBLE);
    		view.setViewVisibility(R.id.layout_remain_time, View.INVISIBLE);
    		view.setViewVisibility(R.id.layout_stime, View.INVISIBLE);
    		view.setViewVisibility(R.id.btn_app, View.INVISIBLE);
    		
    		view.setViewVisibility(R.id.layout_msgbox, View.INVISIBLE);
    		view.setViewVisibility(R.id.iv_msgbox, View.INVISIBLE);
    		view.setViewVisibility(R.id.tv_msgbox, View.INVISIBLE);
    		
    		// A null name, or one containing "content", counts as having no file. Example:
    		// "/sdcard/a.jpg" is decoded as a file, while a "content:" URI string or null falls
    		// back to the p_boy02 drawable.
    		String strFileName = xkMan.m_MainContact.GetFileName();
    		if (strFileName == null) {
    			strFileName = "";
    		} else if (strFileName.contains("content") == true) {
    			strFileName = "";
    		}
    		
    		Bitmap bmContactImg = null;
    		
    		if (strFileName == null || "".equalsIgnoreCase(strFileName) == true) {
    			bmContactImg = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);	
    		} else {
    			bmContactImg = BitmapFactory.decodeFile(strFileName);
    		}
    		
    		// Every picture, default or decoded, gets the big-image overlay before it is shown.
    		bmContactImg = xkMan.GetOverlayBigImage(bmContactImg);
    		
    		view.setImageViewBitmap(R.id.iv_childinfo, bmContactImg);
    		
    		AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetId, view);
    		
    		try{
        		Thread.sleep(100);
        	}catch(InterruptedException e) {
        		e.printStackTrace();
        	}
    		
    		AnimationMainContactThread ContactThread = new AnimationMainContactThread(context, appWidgetId);
    		
    		ContactThread.start();
    		
    	}
    	
    }
    
    /**
     * Picks the relation from the install and login state of the two companion packages. A package
     * counts as logged in when the product read from its shared file is non-empty. The guide
     * intents carry the given id, but the choice intents carry the id stored in xkInfo.
     */
    private static void FindICoachApps(int nAppWidgetID)
    {
    	// Repeats the caller's check, so a relation that is already stored is never overwritten
    	// here.
    	if ("".equalsIgnoreCase(xkInfo.GetRelation())) {
    		
    		String strParentProduct = null;
        	boolean IsInstalledParent = false;
        	boolean IsLoginParent = false;
        	
    		String strChildProduct = null;
    		String strChildSerial = null;
    		boolean IsInstalledChild = false;
    		boolean IsLoginChild = false;
    		
    		if (xkMan.IsInstalledApp("com.zenrarex.skt.controller") == true) {
    			IsInstalledParent = true;
        		strParentProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.controller", xkSharedDefine.Shared_Product);
        		
        		if (strParentProduct != null && "".equalsIgnoreCase(strParentProduct) == false) {
        			IsLoginParent = true;
        		}
        	}
    		
    		if (xkMan.IsInstalledApp("com.zenrarex.skt.monitor") == true) {
    			IsInstalledChild = true;
        		strChildProduct = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Product);
        		
        		if (strChildProduct != null && "".equalsIgnoreCase(strChildProduct) == false) {
        			IsLoginChild = true;
        		}
    		}
    		
    		// Case 1. 둘다 설치되어 있을때.
			// 부 --> Controller	/ 모 --> Monitor
    		if (IsInstalledParent == true && IsInstalledChild == true) {
    			// 1. 둘다 로그인이 되어 있는 상태 (선택창을 활성화 시켜줌)
    			if (IsLoginParent == true && IsLoginChild == true) {

    				// 선택 팝업 활성화 시켜줌.
    				xkMan.m_IsChoiceMode = true;
					// Sending an activity PendingIntent launches the screen from a non-activity
					// context, and FLAG_ACTIVITY_NEW_TASK is needed for that.
					Intent goChoice = new Intent(xkMan.GetContext(), Activity_Widget_Choice.class);
					goChoice.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					goChoice.setData(Uri.parse(goChoice.toUri(Intent.URI_INTENT_SCHEME)));
					goChoice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent goPendingChoice = PendingIntent.getActivity(xkMan.GetContext(), REQ_CHOICE_APP, goChoice, PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						goPendingChoice.send();
					} catch (CanceledException e) {
						e.printStackTrace();
					}
					
    			} else if (IsLoginParent == true && IsLoginChild == false) {
    				// 2. 부에만 로그인이 되어 있고 모에는 로그인이 안되어 있는 상태.
    				if (xkInfo.IsInstalledWidget() == false) {
    					Intent goParentGuide = new Intent(xkMan.GetContext(), Activity_AppHelp_Init.class);
						goParentGuide.putExtra("appWidgetId", nAppWidgetID);
						goParentGuide.putExtra("Type", "ParentGuide");
						goParentGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						goParentGuide.setData(Uri.parse(goParentGuide.toUri(Intent.URI_INTENT_SCHEME)));
	 					PendingIntent goPendingGuide = PendingIntent.getActivity(xkMan.GetContext(), REQ_GUIDE_PARENT, goParentGuide, PendingIntent.FLAG_UPDATE_CURRENT);
		 				try {
		 					goPendingGuide.send();
		 				} catch (CanceledException e) {
		 					e.printStackTrace();
		 				}
    				}
    				
    				xkInfo.SetProduct(strParentProduct);
    				xkInfo.SetRelation("Controller");
    				
    			} else if (IsLoginParent == false && IsLoginChild == true) {
    				// 3. 모에만 로그인이 되어 있고 부에는 로그인이 안되어 있는 상태.
    				if (xkInfo.IsInstalledWidget() == false) {
    					Intent goChildGuide = new Intent(xkMan.GetContext(), Activity_AppHelp_Init.class);
						goChildGuide.putExtra("appWidgetId", nAppWidgetID);
						goChildGuide.putExtra("Type", "ChildGuide");
						goChildGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						goChildGuide.setData(Uri.parse(goChildGuide.toUri(Intent.URI_INTENT_SCHEME)));
	 					PendingIntent goPendingGuide = PendingIntent.getActivity(xkMan.GetContext(), REQ_GUIDE_CHILD, goChildGuide, PendingIntent.FLAG_UPDATE_CURRENT);
		 				try {
		 					goPendingGuide.send();
		 				} catch (CanceledException e) {
		 					e.printStackTrace();
		 				}
    				}
    				// The serial is read only in the branches that pick "Monitor", because only
    				// the child side stores one.
    				strChildSerial = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Serial);
    				xkInfo.SetProduct(strChildProduct);
    				xkInfo.SetSerial(strChildSerial);
    				xkInfo.SetRelation("Monitor");
    				
    			} else {
    				// 4. 둘다 로그인이 되어 있지 않은 상태.
    				// 선택 팝업 활성화 시켜줌.
    				xkMan.m_IsChoiceMode = true;
					Intent goChoice = new Intent(xkMan.GetContext(), Activity_Widget_Choice.class);
					goChoice.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
					goChoice.setData(Uri.parse(goChoice.toUri(Intent.URI_INTENT_SCHEME)));
					goChoice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					PendingIntent goPendingChoice = PendingIntent.getActivity(xkMan.GetContext(), REQ_CHOICE_APP, goChoice, PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						goPendingChoice.send();
					} catch (CanceledException e) {
						e.printStackTrace();
					}
    			}			
    		} else if (IsInstalledParent == true && IsInstalledChild == false) {
    			// Case 2. 부에만 설치되어 있을때.
    			if (xkInfo.IsInstalledWidget() == false) {
					Intent goParentGuide = new Intent(xkMan.GetContext(), Activity_AppHelp_Init.class);
					goParentGuide.putExtra("appWidgetId", nAppWidgetID);
					goParentGuide.putExtra("Type", "ParentGuide");
					goParentGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					goParentGuide.setData(Uri.parse(goParentGuide.toUri(Intent.URI_INTENT_SCHEME)));
 					PendingIntent goPendingGuide = PendingIntent.getActivity(xkMan.GetContext(), REQ_GUIDE_PARENT, goParentGuide, PendingIntent.FLAG_UPDATE_CURRENT);
	 				try {
	 					goPendingGuide.send();
	 				} catch (CanceledException e) {
	 					e.printStackTrace();
	 				}
    			}
				
    			xkInfo.SetRelation("Controller");
    			
    			if (IsLoginParent == true) {
    				xkInfo.SetProduct(strParentProduct);
    			} else {
    				xkInfo.SetProduct("");
    			}
    		} else if (IsInstalledParent == false && IsInstalledChild == true) {
    			// Case 3. 모에만 설치되어 있을때.
    			if (xkInfo.IsInstalledWidget() == false) {
					Intent goChildGuide = new Intent(xkMan.GetContext(), Activity_AppHelp_Init.class);
					goChildGuide.putExtra("appWidgetId", nAppWidgetID);
					goChildGuide.putExtra("Type", "ChildGuide");
					goChildGuide.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					goChildGuide.setData(Uri.parse(goChildGuide.toUri(Intent.URI_INTENT_SCHEME)));
 					PendingIntent goPendingGuide = PendingIntent.getActivity(xkMan.GetContext(), REQ_GUIDE_CHILD, goChildGuide, PendingIntent.FLAG_UPDATE_CURRENT);
	 				try {
	 					goPendingGuide.send();
	 				} catch (CanceledException e) {
	 					e.printStackTrace();
	 				}
    			}
    			
    			xkInfo.SetRelation("Monitor");
    			strChildSerial = xkSharedFileMan.ReadSharedFile("com.zenrarex.skt.monitor", xkSharedDefine.Shared_Serial);
    			
    			if (IsLoginChild == true) {
    				xkInfo.SetProduct(strChildProduct);
    				xkInfo.SetSerial(strChildSerial);
    			} else {
    				xkInfo.SetProduct("");
    				xkInfo.SetSerial("");
    			}
    		} else {
    			// Case 4. 둘다 설치되어 있지 않을때. (Basic View 표시)
    			xkInfo.SetRelation("");
    		}
    	}
    }
}
