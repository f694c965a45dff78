/*
 * Configuration screen opened when a widget is placed; it allows only one WidgetProvider instance.
 * With a single instance, it stores the widget ID, marks configuration as started and broadcasts
 * an update so the widget draws. With more instances, it deletes the extra IDs and cancels. Both
 * branches set a result and finish inside onCreate.
 */
package com.zenrarex.skt.widget.Provider;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class Activity_WidgetConfigure extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is the default result, so any exit before a later setResult makes the host drop the
		// new widget.
		setResult(RESULT_CANCELED);
		
		Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
        	int widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    		/* 2개 이상 설치 체크 */
    		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(Activity_WidgetConfigure.this);
    		ComponentName cls = new ComponentName(xkMan.GetContext(), WidgetProvider.class);
    		int[] appWidgetIds = mAppWidgetManager.getAppWidgetIds(cls);
    		
    		int result = RESULT_OK;
    		// Example: with IDs {5, 9} and stored ID 5, ID 9 is deleted, so the stored widget
    		// survives even if 9 is the one just added.
    		if (appWidgetIds.length > 1) {
    			result = RESULT_CANCELED;
    			
    			xkMan.ShowToast(getString(R.string.Message_Widget));
    			
    			AppWidgetHost appWidgetHost = new AppWidgetHost(Activity_WidgetConfigure.this, 0);
    			for (int i = 0; i < appWidgetIds.length; i++) {
    				if (appWidgetIds[i] != xkInfo.GetAppWidgetID()) {
    					appWidgetHost.deleteAppWidgetId(appWidgetIds[i]);
    				}
    			}
    		} else {
    			xkInfo.SetStartConfigure(true);
    			xkInfo.SetAppWidgetID(widgetId);
    			
    			// Updates were ignored until now, so the widget is asked to draw itself.
    			Intent goUpdate = new Intent(this, WidgetProvider.class);
    			goUpdate.setAction(ProviderDef.WIDGETACTION_WIDGET_UPDATE);
    			goUpdate.putExtra("appWidgetId", widgetId);
    			sendBroadcast(goUpdate);
    		}
    		
    		Intent resultValue = new Intent();
    		// The host expects the same widget ID back with either result code.
    		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
    		setResult(result, resultValue);
    		
    		finish();
        } else {
        	// Without extras there is no widget ID to report, so INVALID_APPWIDGET_ID is returned
        	// along with a cancel.
        	int result = RESULT_CANCELED;
        	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
        	
        	Intent resultValue = new Intent();
        	resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        	setResult(result, resultValue);
        	
        	finish();
        }
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
}
