/*
 * Tests the parent widget: the child pages and their paging buttons, selecting a child, the
 * no-children and load-failure panels, the hourly refresh alarm and its removal, the call and SMS
 * choices, the parent-app links, the used-time bar drawing, and the three-minute reload rule. Most
 * tests go through PlaceWidget("parent") or SelectMinjun, tap views in the widget's latest drawn
 * view, and read started intents, scheduled alarms, xkInfo and xkMan.
 */
package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.Activity_AlertDialog;
import com.zenrarex.skt.widget.UI.Favorite.Activity_Favorite_PhoneNum_Select;
import com.zenrarex.skt.widget.UI.Favorite.FavoriteTitleData;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

public class ParentWidgetTest extends AppTestBase {

	/**
	 * Shadow of the app's AlarmManager, used to read and fire the scheduled refresh.
	 */
	private static ShadowAlarmManager Alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	@Test
	public void LoginShowsTheChildrenAndSelectingOneShowsIt() throws Exception {
		int nId = PlaceWidget("parent");
		// The first page shows 민준 and 서연.
		assertTrue(Launcher.Texts(Launcher.WidgetView(nId)).containsAll(java.util.Arrays.asList("민준", "서연")));

		// The left tile of page 0 is 민준, which becomes m_MainChild.
		Launcher.TapPageItem(R.id.vf_childselect, 0, R.id.layout_childleft);
		// Waits up to 8000 ms for the child's details, its info image and call button, to be
		// drawn.
		assertTrue(Launcher.RunUntil(() -> xkMan.m_MainChild != null && Launcher.Shown(nId, R.id.iv_childinfo) && Launcher.Shown(nId, R.id.btn_call), 8000));
		assertEquals("민준", xkMan.m_MainChild.GetChildName());
	}

	@Test
	public void NextAndPreviousTurnTheChildPages() throws Exception {
		int nId = PlaceWidget("parent");
		// A third child, 지우, is not on the first page, so the next button is shown.
		assertTrue(Launcher.Shown(nId, R.id.btn_childselect_next));
		assertFalse(Launcher.Texts(Launcher.WidgetView(nId)).contains("지우"));

		Launcher.WidgetView(nId).findViewById(R.id.btn_childselect_next).performClick();
		assertTrue(Launcher.RunUntil(() -> Launcher.Texts(Launcher.WidgetView(nId)).contains("지우"), 3000));

		Launcher.WidgetView(nId).findViewById(R.id.btn_childselect_previous).performClick();
		// Going back shows 민준 again with the previous flipper view.
		assertTrue(Launcher.RunUntil(() -> Launcher.Shown(nId, R.id.vf_childselect_previous)
				&& Launcher.Texts(Launcher.WidgetView(nId)).contains("민준"), 3000));
	}

	/** A tap on this view, taken by the nearest view that takes clicks, as a touch is; false when none. */
	private static boolean Tap(View view) {
		// Walks from the view up its parents and clicks the first one with a click listener,
		// returning performClick's result. For example, a tap on a label inside the add-child
		// layout goes to that layout.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.hasOnClickListeners()) return v.performClick();
		}
		return false;
	}

	@Test
	public void ManagerWithoutChildrenGetsTheAddChildPanelThatOpensTheParentApp() throws Exception {
		// With this parent account the test expects no children, so the add-child panel is drawn.
		Stubs.ParentApp("P1001");
		int nId = Launcher.AddWidget();
		assertTrue(Launcher.RunUntil(() -> Launcher.Shown(nId, R.id.layout_childadd), 5000));
		// With no children there are no pages, so neither paging button is shown.
		assertFalse(Launcher.Shown(nId, R.id.btn_childselect_previous) || Launcher.Shown(nId, R.id.btn_childselect_next));

		// Opens every queued activity first, so the next started intent can only come from the
		// tap.
		while (Launcher.OpenNextActivity() != null) { }
		assertTrue(Tap(Launcher.WidgetView(nId).findViewById(R.id.layout_childadd)));
		Launcher.Run(300);
		Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Stubs.PARENT_APP, launched.getComponent().getPackageName());
	}

	@Test
	public void LoadFailureShowsTheLoginPanel() throws Exception {
		// This account id makes the load fail, so the login panel replaces the child selection.
		Stubs.ParentApp("P9999");
		int nId = Launcher.AddWidget();
		assertTrue(Launcher.RunUntil(() -> Launcher.Shown(nId, R.id.layout_login) && !Launcher.Shown(nId, R.id.layout_childselect), 5000));
	}

	@Test
	public void LoginSetsTheHourlyRefreshAndRemovingTheWidgetCancelsIt() throws Exception {
		PlaceWidget("parent");
		ShadowAlarmManager.ScheduledAlarm alarm = Alarms().getNextScheduledAlarm();
		// Login schedules a repeating alarm with an interval of exactly one hour.
		assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
		// An hour later the alarm reloads the children.
		xkInfo.SetUpdateTime(0);
		// Firing the alarm's PendingIntent stands for the hour passing.
		alarm.operation.send();
		assertTrue(Launcher.RunUntil(() -> System.currentTimeMillis() - xkInfo.GetUpdateTime() < 60 * 1000, 5000));

		// DISABLED, sent when the last widget goes, cancels the alarm and clears the relation, the
		// widget id, the children list and the saved emails.
		Launcher.SendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		Launcher.Run(300);
		assertNull(Alarms().getNextScheduledAlarm());
		assertEquals("", xkInfo.GetRelation());
		assertEquals(0, xkInfo.GetAppWidgetID());
		assertNull(xkMan.m_arrChildrenListInfo);
		assertTrue(xkDBMan.GetChildrenEmails() == null || xkDBMan.GetChildrenEmails().isEmpty());
	}

	/**
	 * Places the parent widget, taps 민준's tile, waits for the selection, then lets 2500 ms pass so
	 * the detail views are drawn before the caller taps them.
	 */
	private static int SelectMinjun() throws Exception {
		int nId = PlaceWidget("parent");
		Launcher.TapPageItem(R.id.vf_childselect, 0, R.id.layout_childleft);
		assertTrue(Launcher.RunUntil(() -> xkMan.m_MainChild != null, 5000));
		Launcher.Run(2500);
		return nId;
	}

	private static Intent Started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void CallGoesThroughTheNumberPickerAndSmsToTheFavourite() throws Exception {
		int nId = SelectMinjun();
		Launcher.WidgetView(nId).findViewById(R.id.btn_call).performClick();
		Launcher.Run(300);
		Activity picker = Launcher.OpenNextActivity();
		assertTrue(picker instanceof Activity_Favorite_PhoneNum_Select);
		ListView numbers = picker.findViewById(R.id.lv_favorite_phonenum);
		// 민준 has two numbers; row 1 is 01055556666, which goes to ACTION_DIAL.
		assertEquals(2, numbers.getAdapter().getCount());
		numbers.performItemClick(null, 1, 1);
		Intent dial = Started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:01055556666", dial.getDataString());

		// The favourite number, set in the settings, is used without asking.
		Activity menu = Launcher.OpenFromWidget(nId, R.id.btn_config);
		menu.findViewById(R.id.iv_config_favorite).performClick();
		Launcher.Run(200);
		Activity favourites = Launcher.OpenNextActivity();
		ExpandableListView list = favourites.findViewById(R.id.lv_favorite);
		int nGroup = 0;
		while (!"minjun@example.com".equals(((FavoriteTitleData) list.getExpandableListAdapter().getGroup(nGroup)).GetEmail())) nGroup++;
		// Tapping child 0 of 민준's group, found by email, makes 01011112222 the favourite number.
		list.getExpandableListAdapter().getChildView(nGroup, 0, false, null, list).findViewById(R.id.layout_favorite_item).performClick();
		// With a favourite set, SMS goes straight to ACTION_SENDTO without the picker.
		Launcher.WidgetView(nId).findViewById(R.id.btn_sms).performClick();
		Launcher.Run(300);
		Intent sms = Started();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:01011112222", sms.getDataString());
	}

	@Test
	public void ChildInfoAndLocationOpenTheParentAppAndDataNeedsTheCarrier() throws Exception {
		int nId = SelectMinjun();
		Launcher.WidgetView(nId).findViewById(R.id.iv_childinfo).performClick();
		Launcher.Run(300);
		Intent report = Started();
		assertEquals(Stubs.PARENT_APP, report.getComponent().getPackageName());
		// The report intent carries the page type and the child's product, "C2000".
		assertEquals("Report", report.getStringExtra("ParentType"));
		assertEquals("C2000", report.getStringExtra("ChildProduct"));

		Launcher.WidgetView(nId).findViewById(R.id.btn_position).performClick();
		Launcher.Run(300);
		assertEquals("Location", Started().getStringExtra("ParentType"));

		// No SK Telecom line on this phone: the data button only explains why.
		Launcher.WidgetView(nId).findViewById(R.id.iv_data_send).performClick();
		Launcher.Run(300);
		// The data button opens Activity_AlertDialog, whose dialog shows the SKT error message.
		assertTrue(Launcher.OpenNextActivity() instanceof Activity_AlertDialog);
		TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ErrorMessage_SKT), message.getText().toString());
	}

	@Test
	public void UsedTimeBarClosesAlongTheTopLeftFromTheLeftArcToTheMiddle() throws Exception {
		PlaceWidget("parent");
		// Density turns the dp positions below into pixels.
		float d = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
		// 91%: the line runs from the left arc's top (x 22) half way to the middle (x 55), not back past the arc.
		Bitmap bar = xkMan.GetUsedTimeProgressUnder100(null, 91, false);
		// At 91% the bar is drawn at x 34 dp, between 22 and 55, and is transparent at 12 dp, left
		// of the arc. At 83% it is transparent at 12 dp too.
		assertTrue(Color.alpha(bar.getPixel((int) (34 * d), (int) (2 * d))) > 0);
		assertEquals(0, Color.alpha(bar.getPixel((int) (12 * d), (int) (2 * d))));
		bar = xkMan.GetUsedTimeProgressUnder100(null, 83, false);
		assertEquals(0, Color.alpha(bar.getPixel((int) (12 * d), (int) (2 * d))));
	}

	@Test
	public void UsedTimeTapReloadsOnlyDataOlderThanThreeMinutes() throws Exception {
		int nId = SelectMinjun();
		// Data two minutes old is fresh: the tap leaves the update time unchanged.
		long nFresh = System.currentTimeMillis() - 2 * 60 * 1000;
		xkInfo.SetUpdateTime(nFresh);
		Launcher.WidgetView(nId).findViewById(R.id.layout_usedtime_child).performClick();
		Launcher.Run(1500);
		assertEquals(nFresh, xkInfo.GetUpdateTime());

		// At three minutes old the tap reloads, and the update time moves to within a minute of
		// now.
		xkInfo.SetUpdateTime(System.currentTimeMillis() - 3 * 60 * 1000);
		Launcher.WidgetView(nId).findViewById(R.id.layout_usedtime_child).performClick();
		assertTrue(Launcher.RunUntil(() -> System.currentTimeMillis() - xkInfo.GetUpdateTime() < 60 * 1000, 5000));
	}
}
