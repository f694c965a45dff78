package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

public class ParentWidgetTest extends AppTestBase {

	private static boolean Shown(int nId, int nViewId) {
		return Launcher.WidgetView(nId).findViewById(nViewId).getVisibility() == View.VISIBLE;
	}

	private static ShadowAlarmManager Alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void LoginShowsTheChildrenAndSelectingOneShowsIt() throws Exception {
		int nId = PlaceWidget("parent");
		assertTrue(Launcher.Texts(Launcher.WidgetView(nId)).containsAll(java.util.Arrays.asList("민준", "서연")));

		Launcher.TapPageItem(R.id.vf_childselect, 0, R.id.layout_childleft);
		assertTrue(Launcher.RunUntil(() -> xkMan.m_MainChild != null && Shown(nId, R.id.iv_childinfo) && Shown(nId, R.id.btn_call), 8000));
		assertEquals("민준", xkMan.m_MainChild.GetChildName());
	}

	@Test
	public void ManagerWithoutChildrenGetsTheAddChildPanel() throws Exception {
		Stubs.ParentApp("P1001");
		int nId = Launcher.AddWidget();
		assertTrue(Launcher.RunUntil(() -> Shown(nId, R.id.layout_childadd), 5000));
	}

	@Test
	public void LoadFailureShowsTheLoginPanel() throws Exception {
		Stubs.ParentApp("P9999");
		int nId = Launcher.AddWidget();
		assertTrue(Launcher.RunUntil(() -> Shown(nId, R.id.layout_login) && !Shown(nId, R.id.layout_childselect), 5000));
	}

	@Test
	public void LoginSetsTheHourlyRefreshAndRemovingTheWidgetCancelsIt() throws Exception {
		PlaceWidget("parent");
		ShadowAlarmManager.ScheduledAlarm alarm = Alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

		Launcher.SendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		Launcher.Run(300);
		assertNull(Alarms().getNextScheduledAlarm());
		assertEquals("", xkInfo.GetRelation());
		assertEquals(0, xkInfo.GetAppWidgetID());
	}
}
