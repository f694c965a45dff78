/*
 * Tests how the widget is placed. The first widget is configured, stored and drawn, and a second
 * is refused with a toast. With both apps present the user picks a mode and then sees that mode's
 * guide. With the parent app installed but not logged in, the widget shows a login that starts
 * that app. Launcher.m_LastConfigure holds the configure activity whose result code is checked.
 */
package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.Activity_AppHelp_Init;
import com.zenrarex.skt.widget.UI.Config.Activity_Widget_Choice;
import com.zenrarex.skt.widget.xkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class WidgetPlacementTest extends AppTestBase {

	@Test
	public void TheWidgetIsConfiguredAndDrawnAndASecondOneIsRefused() throws Exception {
		int nId = Launcher.AddWidget();
		// The configure activity returns OK and its widget id is stored in xkInfo.
		assertEquals(Activity.RESULT_OK, shadowOf(Launcher.m_LastConfigure).getResultCode());
		assertEquals(nId, xkInfo.GetAppWidgetID());
		assertNotNull(Launcher.WidgetView(nId).findViewById(R.id.iv_info_parentmode));
		assertTrue(xkInfo.IsInstalledWidget());

		// A second widget gets RESULT_CANCELED and a toast, and the stored id stays the first one.
		Launcher.AddWidget();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(Launcher.m_LastConfigure).getResultCode());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Message_Widget), ShadowToast.getTextOfLatestToast());
		assertEquals(nId, xkInfo.GetAppWidgetID());
	}

	@Test
	public void WithBothAppsTheUserChoosesTheModeThenSeesItsGuide() throws Exception {
		Stubs.ParentApp("P1000");
		// With both parent and child apps present, adding the widget opens the mode choice screen.
		Stubs.ChildApp("C2000", "S2000", 120, 30, "000000001111111111111100");
		Launcher.AddWidget();
		Activity choice = Launcher.OpenNextActivity();
		assertTrue(choice instanceof Activity_Widget_Choice);

		// Confirming with nothing selected only shows the prompt toast.
		choice.findViewById(R.id.btn_confirm).performClick();
		Launcher.Run(100);
		assertEquals("항목을 선택해 주세요", ShadowToast.getTextOfLatestToast());
		// Choosing the child layout stores relation "Monitor" and opens the guide with type
		// "ChildGuide".
		choice.findViewById(R.id.layout_child).performClick();
		choice.findViewById(R.id.btn_confirm).performClick();
		Launcher.Run(300);
		assertEquals("Monitor", xkInfo.GetRelation());
		Activity guide = Launcher.OpenNextActivity();
		assertTrue(guide instanceof Activity_AppHelp_Init);
		assertEquals("ChildGuide", guide.getIntent().getStringExtra("Type"));
	}

	@Test
	public void ParentAppNotLoggedInShowsTheLoginThatOpensIt() throws Exception {
		// The parent app is installed but not logged in: the relation is "Controller" and the
		// login panel is visible.
		Stubs.Install(Stubs.PARENT_APP);
		int nId = Launcher.AddWidget();
		assertEquals("Controller", xkInfo.GetRelation());
		View login = Launcher.WidgetView(nId).findViewById(R.id.layout_login);
		assertEquals(View.VISIBLE, login.getVisibility());

		// Opens every queued activity first, so the next started intent comes from the login
		// button.
		while (Launcher.OpenNextActivity() != null) { }
		Launcher.WidgetView(nId).findViewById(R.id.btn_parent_login).performClick();
		Launcher.Run(300);
		Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Stubs.PARENT_APP, launched.getComponent().getPackageName());
	}
}
