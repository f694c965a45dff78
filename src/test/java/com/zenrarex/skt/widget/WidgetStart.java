package com.zenrarex.skt.widget;

import android.app.Activity;
import android.view.View;

import com.zenrarex.skt.widget.UI.Activity_AppHelp_Init;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_InterestCity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetStart extends AppTestBase {

	@Test
	public void Start() throws Exception {
		String strMode = System.getProperty("mode", "basic");
		if (strMode.equals("parent")) {
			Stubs.ParentApp("P1000");
		} else if (strMode.equals("child")) {
			Stubs.ChildApp("C2000", "S2000", 120, 45, "000000001111111111111100");
		}
		int nId = Launcher.AddWidget();
		Launcher.Run(3000);

		// The app shows its guide after a family app is found, then asks for a weather city on
		// its first weather request: the user closes the guide and keeps the default city.
		Activity activity;
		while ((activity = Launcher.OpenNextActivity()) != null) {
			System.out.println("The app opened " + activity.getClass().getSimpleName());
			if (activity instanceof Activity_AppHelp_Init) {
				System.out.println("  the user closes it");
				activity.findViewById(R.id.btn_close).performClick();
			} else if (activity instanceof Activity_WidgetConfig_InterestCity) {
				System.out.println("  the user answers No: the default city");
				activity.findViewById(R.id.iv_no).performClick();
			}
			Launcher.Run(2000);
		}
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
