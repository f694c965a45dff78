/*
 * Posts a status-bar notification for a new memo; tapping it sends a broadcast back to
 * WidgetProvider carrying the stored widget ID. Init must run first, because setNotify uses the
 * cached NotificationManager that only Init assigns. ShowNewMemo builds the broadcast
 * PendingIntent and hands it to setNotify. setNotify adds the default notification sound and, when
 * the ringer is in vibrate mode, a vibration.
 */
package com.zenrarex.skt.widget.Manager;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

public class ForegroundManager {
	
	private NotificationManager notificationManager = null;
	/**
	 * Serves as both the notification ID and the PendingIntent request code, so each new memo
	 * replaces the previous notification instead of stacking.
	 */
	private int memoNotificationId = 100;
	
	public void Init() {
		if (notificationManager == null) {
			notificationManager = (NotificationManager) xkMan.GetContext().getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}
	
	
	
	@SuppressWarnings("deprecation")
	private void setNotify(int notificationId, PendingIntent contentIntent, String title, String content) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(xkMan.GetContext());
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setTicker(content);
		builder.setAutoCancel(true);
		builder.setSmallIcon(R.drawable.ic_app);
		builder.setContentIntent(contentIntent);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		AudioManager audioManager = (AudioManager) xkMan.GetContext().getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
			// Pattern {0, 1000}: no delay, then a single 1000 ms vibration.
			builder.setVibrate(new long[] {0, 1000});
		}
 
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
	}
	
	public void ShowNewMemo(String writer, String memoContent, String memoDate, String memoPlace) {
		String title = xkMan.GetContext().getString(R.string.app_name);
		Intent intent = new Intent(xkMan.GetContext(), WidgetProvider.class);
		intent.setAction("com.zenrarex.skt.widget.Memo.Excute");
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		// FLAG_UPDATE_CURRENT rewrites the extras of any existing PendingIntent with request code
		// 100, so the latest widget ID is delivered.
		PendingIntent contentIntent = PendingIntent.getBroadcast(xkMan.GetContext(), memoNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		setNotify(memoNotificationId, contentIntent, title, memoContent);
	}
}
