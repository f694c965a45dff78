package com.zenrarex.skt.widget;

import com.zenrarex.skt.widget.Service.WidgetService;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Tests run the app from its start: the launcher and the system played by Launcher, the outside
 * programs by Stubs. The app keeps its state in statics, which outlive one test's application, so
 * each test begins from a first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Launcher.HostAppWidgetManager.class)
public abstract class AppTestBase {

	@Before
	public void StartFresh() throws Exception {
		xkInfo.DeletePreference();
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
		xkMan.m_nSelectChildIndex = -1;
		WidgetService.m_IsLoadChildModeInfo = false;
		WidgetService.m_IsLoadParentModeInfo = false;
		Stubs.PointAppAtServer();
	}
}
