/*
 * Runs as a test so that Robolectric provides the app and the launcher; the mode property goes
 * unchecked to PlaceWidget, and every run overwrites the picture for that mode.
 */
package com.zenrarex.skt.widget;

import android.view.View;

import org.junit.Test;

import java.io.File;

/**
 * The start: the widget placed on a home screen, with Robolectric as the launcher.
 *
 *   mvn -B test -Dtest=WidgetStart -Dmode=basic|parent|child
 *
 * Starts the stubs/ server, installs the family app of the mode (logged in), adds the widget as a
 * launcher does, lets the app run, then draws the widget to target/widget-MODE.png and prints its
 * texts.
 */
public class WidgetStart extends AppTestBase {

	@Test
	public void Start() throws Exception {
		String strMode = System.getProperty("mode", "basic");
		int nId = PlaceWidget(strMode);
		// A fixed wait of 5000 rather than a condition, so content slower than that is missing
		// from the picture and the texts.
		Launcher.Run(5000);

		View widget = Launcher.WidgetView(nId);
		File png = new File("target/widget-" + strMode + ".png");
		Launcher.Render(widget, png);
		System.out.println("Widget (" + strMode + ") drawn to " + png.getPath());
		for (String strText : Launcher.Texts(widget)) {
			System.out.println("  " + strText);
		}
	}
}
