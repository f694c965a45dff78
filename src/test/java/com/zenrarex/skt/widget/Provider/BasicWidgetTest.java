package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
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
import com.zenrarex.skt.widget.UI.Config.Weather.Activity_Weather_Select;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BasicWidgetTest extends AppTestBase {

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
		assertEquals("ParentGuide", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("Type"));
		Activity help = Launcher.OpenNextActivity();
		assertTrue(help instanceof Activity_AppHelp);

		help.findViewById(R.id.btn_app_download).performClick();
		Launcher.Run(200);
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(strStore, store.getComponent().getPackageName());
		assertEquals("COLLAB_ACTION", store.getAction());
	}

	@Test
	public void WeatherPlaceIsSearchedPickedAndShown() throws Exception {
		int nId = PlaceWidget("basic");
		assertEquals("대치동", Location(nId));
		assertEquals(View.GONE, Find(nId, R.id.layout_temp_minus).getVisibility());

		Find(nId, R.id.btn_config).performClick();
		Launcher.Run(200);
		Activity config = Launcher.OpenNextActivity();
		assertTrue(config instanceof Activity_WidgetConfig_Basic);
		config.findViewById(R.id.iv_config_weather).performClick();
		Activity_Weather_Select select = (Activity_Weather_Select) Launcher.OpenNextActivity();
		EditText input = select.findViewById(R.id.ed_weather_input);
		assertTrue(Launcher.RunUntil(input::isEnabled, 5000));

		input.setText("해운");
		ListView list = select.findViewById(R.id.lv_config_weather);
		assertTrue(Launcher.RunUntil(() -> list.getAdapter().getCount() == 1, 2000));
		list.performItemClick(null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Launcher.RunUntil(() -> "우동".equals(Location(nId)), 5000));
		assertEquals("5", xkInfo.GetWeatherLocationID());
	}

	@Test
	public void WeatherTapRefreshesAndAFailureDrawsTheDefault() throws Exception {
		int nId = PlaceWidget("basic");
		xkInfo.SetWeatherLocationID("11");
		Find(nId, R.id.iv_weather_icon).performClick();
		assertTrue(Launcher.RunUntil(() -> Find(nId, R.id.layout_temp_minus).getVisibility() == View.VISIBLE, 5000));

		xkDefine.URL_HTTPS_CHECKOUTSERVER = "https://127.0.0.1:1";
		Find(nId, R.id.iv_weather_icon).performClick();
		assertTrue(Launcher.RunUntil(() -> Find(nId, R.id.layout_temp_minus).getVisibility() == View.GONE, 5000));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.ErrorMessage_Network), ShadowToast.getTextOfLatestToast());
	}
}
