/*
 * Drives the widget's broadcast receiver the way the family apps would. Each test places a widget
 * in a mode through PlaceWidget and sends one or more typed messages built by Stubs.ToWidget. It
 * then checks what the receiver left behind: in xkInfo and xkMan, in the notification list, among
 * started activities and on the drawn widget. Send runs the app after every broadcast, so the
 * receiver's effects exist before anything is asserted.
 */
package com.zenrarex.skt.widget.Receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.Memo.Activity_Widget_New_Memo;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ICoachReceiverTest extends AppTestBase {

	/**
	 * Broadcasts to the application, then calls Launcher.Run(300), so asserts right after Send see
	 * what the receiver did; effects that take longer are polled for with Launcher.RunUntil
	 * instead.
	 */
	private static void Send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		Launcher.Run(300);
	}

	@Test
	public void MessagesAreRefusedWithoutAWidgetOrInTheWrongMode() throws Exception {
		// The parent app is logged in, but no widget is on the home screen, so a login message
		// must change nothing: the product stays empty and no service is started.
		Stubs.ParentApp("P1000");
		Send(Stubs.ToWidget(xkSharedDefine.Type_LoginParent));
		assertEquals("", xkInfo.GetProduct());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService());

		// Once a parent-mode widget exists, a child-side delete message does not fit the mode, and
		// the relation stays Controller.
		PlaceWidget("parent");
		Send(Stubs.ToWidget(xkSharedDefine.Type_Child_AppDelete));
		assertEquals("Controller", xkInfo.GetRelation());
	}

	@Test
	public void NewMemoFromTheFamilyAppShowsPreviewNotificationAndMarker() throws Exception {
		int nId = PlaceWidget("child");
		Intent memo = Stubs.ToWidget(xkSharedDefine.Type_Memo);
		memo.putExtra(xkSharedDefine.Memo_Where, xkSharedDefine.Memo_Where_Child);
		memo.putExtra(xkSharedDefine.Memo_Name, "엄마");
		memo.putExtra(xkSharedDefine.Memo_Content, "간식은 냉장고에");
		// Seconds since the epoch: two minutes ago.
		memo.putExtra(xkSharedDefine.Memo_Timestamp, String.valueOf(System.currentTimeMillis() / 1000 - 120));
		Send(memo);

		Activity preview = Launcher.OpenNextActivity();
		assertTrue(preview instanceof Activity_Widget_New_Memo);
		assertEquals("간식은 냉장고에", ((TextView) preview.findViewById(R.id.tv_contents)).getText().toString());
		// The timestamp was sent 120 seconds in the past, so the preview shows 2분전: 120 / 60 = 2
		// minutes.
		assertEquals("2분전", ((TextView) preview.findViewById(R.id.tv_time)).getText().toString());
		NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification is posted for the memo, alongside the preview screen.
		assertEquals(1, shadowOf(notifications).size());
		assertEquals("간식은 냉장고에", xkInfo.GetMemo());
		// The new-memo marker and the text reach the widget only after the preview, so they are
		// polled for up to 3000 rather than checked once.
		assertTrue(Launcher.RunUntil(() -> Launcher.WidgetView(nId).findViewById(R.id.iv_new_memo).getVisibility() == View.VISIBLE
				&& Launcher.Texts(Launcher.WidgetView(nId)).contains("간식은 냉장고에"), 3000));
	}

	@Test
	public void AppInstallAndDeleteSwitchTheMode() throws Exception {
		int nId = PlaceWidget("basic");
		Stubs.ParentApp("P1000");
		// In basic mode, the parent app's install message turns the relation to Controller, and
		// the widget is redrawn with a memo area.
		Send(Stubs.ToWidget(xkSharedDefine.Type_InstallParent));
		assertEquals("Controller", xkInfo.GetRelation());
		assertTrue(Launcher.RunUntil(() -> Launcher.WidgetView(nId).findViewById(R.id.layout_memo) != null, 3000));

		// The package is removed before the delete message is sent, so the parent app is already
		// gone when the message is handled; the relation then goes back to empty.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage(Stubs.PARENT_APP);
		Send(Stubs.ToWidget(xkSharedDefine.Type_Parent_AppDelete));
		assertEquals("", xkInfo.GetRelation());
	}

	@Test
	public void ChildAppTimesReachTheMyInfoTile() throws Exception {
		PlaceWidget("child");
		Intent used = Stubs.ToWidget(xkSharedDefine.Type_Child_UpdateUsedTime);
		// Both times go as strings, and a used time above the allowed one (75 against 60) must
		// reach m_ChildMyInfo unchanged.
		used.putExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime, "60");
		used.putExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, "75");
		Send(used);
		assertTrue(Launcher.RunUntil(() -> "75".equals(xkMan.m_ChildMyInfo.GetUsedTime()), 3000));
		assertEquals("60", xkMan.m_ChildMyInfo.GetAllowTime());
	}
}
