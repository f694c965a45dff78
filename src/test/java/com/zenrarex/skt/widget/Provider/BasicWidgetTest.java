/*
 * Drives the basic widget end to end through Launcher. It covers the help button leading to the
 * guide and then to the store, the weather place search reached from the first-run city question
 * and from the settings, and a weather refresh that fails and then succeeds. Each test places or
 * adds a widget, taps views in its current drawn view, lets the looper run, and checks started
 * intents, opened activities and what xkInfo stored.
 */
package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.Activity_AppHelp;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Basic;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_InterestCity;
import com.zenrarex.skt.widget.UI.Config.Weather.Activity_Weather_Select;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BasicWidgetTest extends AppTestBase {

	/**
	 * Looks the id up in the widget's latest drawn view, so call it again after every update
	 * rather than keeping the view.
	 */
	private static View Find(int nId, int nViewId) {
		return Launcher.WidgetView(nId).findViewById(nViewId);
	}

	private static String Location(int nId) {
		return ((TextView) Find(nId, R.id.tv_weather_location)).getText().toString();
	}

	@Test
	public void HelpButtonOpensTheGuideWhoseButtonOpensTheStore() throws Exception {
		String strStore = "com.skt.skaf.A000Z00040";
		Stubs.Install(strStore);
		int nId = PlaceWidget("basic");
		Find(nId, R.id.iv_info_parentmode).performClick();
		Launcher.Run(200);
		// peek leaves the intent queued, so OpenNextActivity can still open the guide from it.
		assertEquals("ParentGuide", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("Type"));
		Activity help = Launcher.OpenNextActivity();
		assertTrue(help instanceof Activity_AppHelp);

		help.findViewById(R.id.btn_app_download).performClick();
		Launcher.Run(200);
		// getNextStartedActivity removes the intent from the queue; the guide's intent was already
		// taken, so this is the store's.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(strStore, store.getComponent().getPackageName());
		assertEquals("COLLAB_ACTION", store.getAction());
	}

	/** Searches for this text on the place search screen and picks its one result. */
	private static void PickPlace(Activity_Weather_Select select, String strSearch) {
		EditText input = select.findViewById(R.id.ed_weather_input);
		// Waits up to 5000 ms for the input to become enabled, which is when the screen accepts a
		// search.
		assertTrue(Launcher.RunUntil(input::isEnabled, 5000));
		input.setText(strSearch);
		ListView list = select.findViewById(R.id.lv_config_weather);
		// The search text must narrow the list to exactly one row within 2000 ms, and that row,
		// position 0, is clicked.
		assertTrue(Launcher.RunUntil(() -> list.getAdapter().getCount() == 1, 2000));
		// The item click opens a confirmation dialog; pressing its positive button afterwards
		// commits the place.
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void WeatherCityQuestionYesOpensTheSearchOnceAndThePickIsShown() throws Exception {
		// AddWidget, unlike PlaceWidget, leaves the first-run weather city question open.
		int nId = Launcher.AddWidget();
		Launcher.Run(1000);
		Activity question = Launcher.OpenNextActivity();
		assertTrue(question instanceof Activity_WidgetConfig_InterestCity);
		question.findViewById(R.id.iv_yes).performClick();
		Launcher.Run(1500);
		Activity_Weather_Select select = (Activity_Weather_Select) Launcher.OpenNextActivity();
		Launcher.Run(1500);
		// After a further 1500 ms no second activity is waiting, which shows the search screen
		// opened only once.
		assertNull(Launcher.OpenNextActivity());

		PickPlace(select, "해운");
		// The one result for "해운" is drawn as "우동" and stored as location id "5".
		assertTrue(Launcher.RunUntil(() -> "우동".equals(Location(nId)), 5000));
		assertEquals("5", xkInfo.GetWeatherLocationID());
	}

	@Test
	public void WeatherPlaceIsSearchedPickedAndShown() throws Exception {
		// Answered No: the default place and its weather (-3.7 in stubs/data.properties).
		int nId = PlaceWidget("basic");
		assertEquals("대치동", Location(nId));
		assertEquals(View.VISIBLE, Find(nId, R.id.layout_temp_minus).getVisibility());

		Find(nId, R.id.btn_config).performClick();
		Launcher.Run(200);
		Activity config = Launcher.OpenNextActivity();
		assertTrue(config instanceof Activity_WidgetConfig_Basic);
		config.findViewById(R.id.iv_config_weather).performClick();
		PickPlace((Activity_Weather_Select) Launcher.OpenNextActivity(), "해운");
		assertTrue(Launcher.RunUntil(() -> "우동".equals(Location(nId)), 5000));
		// The new place's temperature is not below zero, so the minus sign is hidden.
		assertEquals(View.GONE, Find(nId, R.id.layout_temp_minus).getVisibility());
		assertEquals("5", xkInfo.GetWeatherLocationID());
	}

	@Test
	public void WeatherTapRefreshesAndAFailureDrawsTheDefault() throws Exception {
		int nId = PlaceWidget("basic");
		String strServer = xkDefine.URL_HTTPS_CHECKOUTSERVER;
		// Port 1 on loopback refuses the connection, so the tap's request fails quickly. The field
		// is static, so it must be restored before the second tap.
		xkDefine.URL_HTTPS_CHECKOUTSERVER = "https://127.0.0.1:1";
		Find(nId, R.id.iv_weather_icon).performClick();
		// On failure the default weather is drawn without the minus sign, and the network error
		// toast is shown.
		assertTrue(Launcher.RunUntil(() -> Find(nId, R.id.layout_temp_minus).getVisibility() == View.GONE, 5000));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ErrorMessage_Network), ShadowToast.getTextOfLatestToast());

		// With the real server back, the next tap draws the stub weather again with its minus
		// sign.
		xkDefine.URL_HTTPS_CHECKOUTSERVER = strServer;
		Find(nId, R.id.iv_weather_icon).performClick();
		assertTrue(Launcher.RunUntil(() -> Find(nId, R.id.layout_temp_minus).getVisibility() == View.VISIBLE, 5000));
	}
}
