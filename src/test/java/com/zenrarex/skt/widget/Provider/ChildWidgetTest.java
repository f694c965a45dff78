/*
 * Tests the child widget: the counts taken at login and on restore, the permitted-app grid with
 * server icons and launching, the alert box when used time passes allowed time, and the
 * remaining-time tap. ChildAppCounts waits until the widget has finished drawing before it
 * broadcasts a new count, since one sent earlier is not waited for. MessageBox and Bounds read the
 * drawn views to check the box's drawable and where it sits.
 */
package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.GridView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.CommonLib.xkFileMan;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.PermitApp.Activity_PermitApp;
import com.zenrarex.skt.widget.UI.PermitApp.PermitAppData;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class ChildWidgetTest extends AppTestBase {

	@Test
	public void LoginTakesTheTimesFromTheChildAppAndShowsTheTiles() throws Exception {
		int nId = PlaceWidget("child");
		// After PlaceWidget("child") the counts are held as strings: 30 used of 120 allowed.
		assertEquals("30", xkMan.m_ChildMyInfo.GetUsedTime());
		assertEquals("120", xkMan.m_ChildMyInfo.GetAllowTime());
		assertTrue(Launcher.Texts(Launcher.WidgetView(nId)).containsAll(java.util.Arrays.asList("내 사용시간", "추가")));
	}

	@Test
	public void RestoredWidgetTakesTheTimesFromTheServer() throws Exception {
		int nId = PlaceWidget("child");
		// The launcher restores the widget after the phone is set up again.
		xkMan.m_IsLoad = false;
		Launcher.SendToProvider(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
		Launcher.Run(100);
		// ENABLED puts the app in boot state; the UPDATE for this widget id then loads from the
		// server.
		assertTrue(xkInfo.IsBootState());
		Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
		update.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { nId });
		Launcher.SendToProvider(update);
		// The server's used time "45" replaces the child app's 30, and boot state ends.
		assertTrue(Launcher.RunUntil(() -> "45".equals(xkMan.m_ChildMyInfo.GetUsedTime()) && !xkInfo.IsBootState(), 5000));
	}

	@Test
	public void PermittedAppsAreListedWithIconsAndLaunch() throws Exception {
		Stubs.Install("com.example.study");
		int nId = PlaceWidget("child");
		Launcher.WidgetView(nId).findViewById(R.id.btn_app).performClick();
		Launcher.Run(300);
		Activity_PermitApp screen = (Activity_PermitApp) Launcher.OpenNextActivity();
		GridView grid = screen.findViewById(R.id.gd_permitapp);
		// Three permitted apps are expected, and item 1 is the dictionary.
		assertTrue(Launcher.RunUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3, 5000));
		assertEquals("영어사전", ((PermitAppData) grid.getAdapter().getItem(1)).GetLabelName());

		// Not installed here: its icon comes from the server when its cell shows.
		grid.getAdapter().getView(1, null, grid);
		assertTrue(Launcher.RunUntil(() -> new File(xkFileMan.GetIconFilePath("com.example.dictionary")).length() > 1000, 5000));

		// Item 0 is the installed study app, so tapping it starts that package.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.layout_permitapp_item).performClick();
		Launcher.Run(200);
		Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("com.example.study", launched.getComponent().getPackageName());
	}

	private static int MessageBox(int nId) {
		// Reads the ImageView's private mResource field by reflection: the drawable resource id
		// last set on it.
		return ReflectionHelpers.getField(Launcher.WidgetView(nId).findViewById(R.id.iv_msgbox), "mResource");
	}

	/** The view's bounds in the widget. */
	private static Rect Bounds(View view) {
		// Starts from the view's own size at the origin and adds each ancestor's left and top
		// until the parent is no longer a View. For example, a view at (10,5) inside a parent at
		// (20,30) gets offset (30,35).
		Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) rect.offset(v.getLeft(), v.getTop());
		return rect;
	}

	/** The child app's new count, once the tile's last animation has ended. */
	private static void ChildAppCounts(int nAllowTime, int nUsedTime) {
		// The widget takes the child app's next count once its last one is drawn.
		assertTrue(Launcher.RunUntil(() -> !xkMan.m_IsLoad && !xkMan.m_IsLoadingUpdate, 8000));
		// Allowed time comes before used time in this call.
		RuntimeEnvironment.getApplication().sendBroadcast(Stubs.InfoUpdate(nAllowTime, nUsedTime, "111111111111111111111111"));
	}

	@Test
	public void UsingMoreThanTheAllowedTimeShowsTheAlertBox() throws Exception {
		int nId = PlaceWidget("child");
		// 30 used of 60 allowed keeps the normal box; 90 of 60 switches it to the alert box.
		ChildAppCounts(60, 30);
		assertTrue(Launcher.RunUntil(() -> MessageBox(nId) == R.drawable.msgbox_normal, 8000));
		ChildAppCounts(60, 90);
		assertTrue(Launcher.RunUntil(() -> MessageBox(nId) == R.drawable.msgbox_alert, 8000));

		// Drawn at the widget's size, the box hides neither the donut nor its digits.
		View widget = Launcher.WidgetView(nId);
		// Render lays the widget out at its size and writes the picture to the target folder.
		Launcher.Render(widget, new File("target/widget-child-overtime.png"));
		Rect box = Bounds(widget.findViewById(R.id.layout_msgbox));
		// The box must lie fully inside the widget's bounds.
		assertTrue(new Rect(0, 0, widget.getWidth(), widget.getHeight()).contains(box));
		for (int nViewId : new int[] { R.id.iv_remaintime, R.id.layout_remain_time, R.id.layout_stime }) {
			Rect time = Bounds(widget.findViewById(nViewId));
			// Each time view must have a height above zero and must not overlap the box.
			assertTrue(time.height() > 0 && !Rect.intersects(box, time));
		}

		ChildAppCounts(60, 30);
		assertTrue(Launcher.RunUntil(() -> MessageBox(nId) == R.drawable.msgbox_normal, 8000));
		// The child app then reports that the time ran out.
		assertTrue(Launcher.RunUntil(() -> !xkMan.m_IsLoad, 8000));
		// This path is the used-time message rather than a full count: 75 used of "60" allowed,
		// passed as strings, must also bring the alert back.
		Intent used = Stubs.ToWidget(xkSharedDefine.Type_Child_UpdateUsedTime);
		used.putExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime, "60");
		used.putExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, "75");
		RuntimeEnvironment.getApplication().sendBroadcast(used);
		assertTrue(Launcher.RunUntil(() -> MessageBox(nId) == R.drawable.msgbox_alert, 8000));
	}

	@Test
	public void RemainingTimeOpensTheChildApp() throws Exception {
		int nId = PlaceWidget("child");
		// Tapping the remaining time must start the child app's package.
		Launcher.WidgetView(nId).findViewById(R.id.iv_remaintime).performClick();
		Launcher.Run(200);
		Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Stubs.CHILD_APP, launched.getComponent().getPackageName());
	}
}
