/*
 * Starts the app under Robolectric through its manifest and checks that the application class set
 * up its shared state at start.
 */
package com.zenrarex.skt.widget;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void applicationStartsThroughTheManifest() {
		// The cast holds only if the manifest names xkMan as the application class.
		xkMan app = (xkMan) RuntimeEnvironment.getApplication();
		assertNotNull(xkMan.GetContext());
		assertNotNull(xkDBMan.m_Preference);
		assertNotNull(xkMan.m_font);
		// xkMan copies the location DB to the path that Activity_Weather_Select opens.
		assertTrue(new File("/data/data/" + app.getPackageName() + "/databases/icoachLocation.db").exists());
	}
}
