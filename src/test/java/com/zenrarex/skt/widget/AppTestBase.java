/*
 * Base class for the app tests. Before each test, its statics and preferences are reset and the
 * stubbed programs point at the test server. After each test, its open screens are ended and its
 * threads are waited for. PlaceWidget then runs the whole add-a-widget flow through Launcher and
 * answers the first screens.
 */
package com.zenrarex.skt.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Activity_AppHelp_Init;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_InterestCity;

import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Tests run the app from its start: the launcher and the system played by Launcher, the outside
 * programs by Stubs. The app keeps its state in statics, which outlive one test's application, so
 * each test begins from a first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.HostAppWidgetManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	@Before
	public void StartFresh() throws Exception {
		// The native graphics library looks up its java.nio classes once, on the first use that
		// needs them; when that first use is an app thread's (an image loader's), the lookup can fail
		// and abort the JVM. A copy into a buffer makes the lookup on the test's thread.
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		xkInfo.DeletePreference();
		// Preferences are deleted and set up again against this test's application, since the
		// statics may still refer to the last test's.
		xkInfo.SetPreference(RuntimeEnvironment.getApplication());
		xkMan.m_IsLoad = false;
		xkMan.m_IsChoiceMode = false;
		xkMan.m_IsOnParentModeAlarm = false;
		xkMan.m_IsLoadingUpdate = false;
		xkMan.m_IsLoadingWeather = false;
		xkMan.m_arrChildrenListInfo = null;
		xkMan.m_arrContactListInfo = null;
		xkMan.m_MainChild = null;
		xkMan.m_MainContact = null;
		xkMan.m_ChildMyInfo = null;
		// -1 means no child is selected.
		xkMan.m_nSelectChildIndex = -1;
		WidgetService.m_IsLoadChildModeInfo = false;
		WidgetService.m_IsLoadParentModeInfo = false;
		// Runs last, after the state it may depend on is reset.
		Stubs.PointAppAtServer();
	}

	/**
	 * Ends the screens still open (their image loaders with them) and lets the threads that the app
	 * started (network loads, widget animations, image loaders) end before the test's JVM goes on
	 * or exits: they draw through the native graphics library, which aborts the JVM when it exits
	 * under them.
	 */
	@After
	public void EndAppThreads() throws InterruptedException {
		Launcher.EndActivities(true);
		// One 15-second deadline covers all threads together, not each one; after it passes, every
		// join waits just 1 ms.
		long end = System.currentTimeMillis() + 15000;
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			String strName = thread.getName();
			// The names Java gives to unnamed new Thread objects and to the threads of Executors'
			// default factory, which covers ImageLoader's pool. The test's own thread is skipped,
			// as joining it would never end.
			if ((strName.startsWith("Thread-") || strName.startsWith("pool-")) && thread != Thread.currentThread()) {
				// join(0) would wait forever, so the wait never drops below 1 ms.
				thread.join(Math.max(1, end - System.currentTimeMillis()));
			}
		}
	}

	/**
	 * Places the widget in this mode (basic, parent: logged in as P1000, child: as C2000), and
	 * answers the screens that the app opens first as a user does: closes the guide, keeps the
	 * default weather city. Returns the widget id.
	 */
	public static int PlaceWidget(String strMode) throws Exception {
		// Any other mode, such as "basic", sets up neither the parent nor the child app.
		if (strMode.equals("parent")) {
			Stubs.ParentApp("P1000");
		} else if (strMode.equals("child")) {
			Stubs.ChildApp("C2000", "S2000", 120, 30, "000000001111111111111100");
		}
		int nId = Launcher.AddWidget();
		Launcher.Run(1000);
		Activity activity;
		// Each screen the app opens is built and answered in turn until it starts none. Screens
		// other than these two are left open as they are.
		while ((activity = Launcher.OpenNextActivity()) != null) {
			System.out.println("The app opened " + activity.getClass().getSimpleName());
			if (activity instanceof Activity_AppHelp_Init) {
				System.out.println("  the user closes it");
				activity.findViewById(R.id.btn_close).performClick();
			} else if (activity instanceof Activity_WidgetConfig_InterestCity) {
				System.out.println("  the user answers No: the default city");
				activity.findViewById(R.id.iv_no).performClick();
			}
			// Gives the app time to act on the answer, which may start the next screen.
			Launcher.Run(1500);
		}
		return nId;
	}
}
