/*
 * Tests the child widget's contact tiles and the contact settings. Contacts come from
 * PhoneContacts through the picker result, or are written straight with xkDBMan, and are then read
 * back from the widget's drawn text and the saved rows. TapTile finds a tile on the first page by
 * its name label and taps its layout. The tests also check that call and SMS use the picked
 * number, and that a shown contact whose row was rewritten gives way to my info.
 */
package com.zenrarex.skt.widget.Provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterViewAnimator;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.PhoneContacts;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.Config.Activity_Contact_Add;
import com.zenrarex.skt.widget.xkMan;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class ChildContactsTest extends AppTestBase {

	/**
	 * Each pair is a tile's clickable layout and its name label, from left to right; TapTile reads
	 * the label and taps the layout.
	 */
	private static final int[][] SLOTS = {
			{ R.id.layout_contactleft, R.id.tv_contact_name_left },
			{ R.id.layout_contactcenter, R.id.tv_contact_name_center },
			{ R.id.layout_contactright, R.id.tv_contact_name_right } };

	/** Taps the tile with this name on the first contact page. */
	private static void TapTile(int nId, String strName) throws Exception {
		AdapterViewAnimator flipper = Launcher.WidgetView(nId).findViewById(R.id.vf_childselect);
		// Builds page 0 afresh from the adapter only to read the labels; the tap itself goes
		// through Launcher.TapPageItem with the layout id.
		View page = flipper.getAdapter().getView(0, null, (ViewGroup) flipper);
		for (int[] slot : SLOTS) {
			if (strName.equals(((TextView) page.findViewById(slot[1])).getText().toString())) {
				Launcher.TapPageItem(R.id.vf_childselect, 0, slot[0]);
				Launcher.Run(500);
				return;
			}
		}
		// Only the first page is searched, so a name on a later page also fails here.
		throw new AssertionError("no tile " + strName);
	}

	private static Intent Started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static List<String> SavedNames() {
		List<String> names = new ArrayList<>();
		ArrayList<ContactInfo> saved = xkDBMan.GetContactsData();
		// A null result from GetContactsData counts as no saved names.
		if (saved != null) for (ContactInfo info : saved) names.add(info.GetName());
		return names;
	}

	@Test
	public void AddTilePicksAContactThatCanThenBeCalledAndTexted() throws Exception {
		// The returned id, 1 if this is the first Add in the run, becomes the picker's Uri below.
		long nAunt = PhoneContacts.Add("이모", "010-7777-8888");
		int nId = PlaceWidget("child");
		TapTile(nId, "추가");
		Activity add = Launcher.OpenNextActivity();
		assertTrue(add instanceof Activity_Contact_Add);
		// The add screen starts the picker for a result, and the test checks it is ACTION_PICK.
		Intent picker = shadowOf(add).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());

		// Handing back the contact's Uri makes the app query PhoneContacts for the name by path
		// and for the number by the selection.
		shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PhoneContacts.Uri(nAunt)));
		assertTrue(Launcher.RunUntil(() -> Launcher.Texts(Launcher.WidgetView(nId)).contains("이모"), 5000));

		TapTile(nId, "이모");
		// Waits 2000 ms after the tile is tapped, so the call and SMS buttons belong to the
		// selected contact.
		Launcher.Run(2000);
		Launcher.WidgetView(nId).findViewById(R.id.btn_call).performClick();
		Launcher.Run(300);
		// Call and SMS both use the number exactly as stored, as "tel:" and "smsto:" data.
		assertEquals("tel:010-7777-8888", Started().getDataString());
		Launcher.WidgetView(nId).findViewById(R.id.btn_sms).performClick();
		Launcher.Run(300);
		assertEquals("smsto:010-7777-8888", Started().getDataString());
	}

	@Test
	public void ContactWithoutAPictureFileShowsItsTile() throws Exception {
		// A null picture path must still draw the tile.
		xkDBMan.InsertContactData("할머니", "010-1234-5678", null);
		int nId = PlaceWidget("child");
		assertTrue(Launcher.RunUntil(() -> Launcher.Texts(Launcher.WidgetView(nId)).contains("할머니"), 5000));
	}

	@Test
	public void ShownContactThatTheListNoLongerHoldsGivesWayToMyInfo() throws Exception {
		// An empty picture path, unlike the null in the previous test.
		xkDBMan.InsertContactData("이모", "010-7777-8888", "");
		int nId = PlaceWidget("child");
		TapTile(nId, "이모");
		// The contact is shown once loading ends and the remaining-time layout is hidden.
		assertTrue(Launcher.RunUntil(() -> !xkMan.m_IsLoad && !Launcher.Shown(nId, R.id.layout_remain_time), 5000));

		// Saving the contact settings unchanged writes the contacts' rows anew, under new ids.
		Activity menu = Launcher.OpenFromWidget(nId, R.id.btn_config);
		menu.findViewById(R.id.iv_config_contact).performClick();
		Launcher.Run(200);
		Activity contacts = Launcher.OpenNextActivity();
		ListView list = contacts.findViewById(R.id.lv_list);
		// The wait result is not asserted; this only lets the list load before saving.
		Launcher.RunUntil(() -> list.getAdapter() != null, 2000);
		contacts.findViewById(R.id.bt_complete).performClick();
		// The child app's next count reloads the list: my info is shown, not the old row.
		RuntimeEnvironment.getApplication().sendBroadcast(Stubs.InfoUpdate(60, 30, "111111111111111111111111"));
		assertTrue(Launcher.RunUntil(() -> !xkMan.m_IsLoad && Launcher.Shown(nId, R.id.layout_remain_time), 8000));
		assertEquals("MyInfo", xkMan.m_MainContact.GetType());
	}

	@Test
	public void ContactSettingsAddFromThePickerRemoveAndSave() throws Exception {
		long nAunt = PhoneContacts.Add("이모", "010-7777-8888");
		long nUncle = PhoneContacts.Add("삼촌", "010-9999-0000");
		int nId = PlaceWidget("child");
		Launcher.WidgetView(nId).findViewById(R.id.btn_config).performClick();
		Launcher.Run(300);
		Activity menu = Launcher.OpenNextActivity();
		menu.findViewById(R.id.iv_config_contact).performClick();
		Launcher.Run(200);
		Activity contacts = Launcher.OpenNextActivity();
		ListView list = contacts.findViewById(R.id.lv_list);
		Launcher.RunUntil(() -> list.getAdapter() != null, 2000);

		// Adds both people through the picker, one button press and result each, in the order aunt
		// then uncle.
		for (long nPerson : new long[] { nAunt, nUncle }) {
			contacts.findViewById(R.id.bt_contact_add).performClick();
			Intent picker = shadowOf(contacts).getNextStartedActivityForResult().intent;
			shadowOf(contacts).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(PhoneContacts.Uri(nPerson)));
			Launcher.Run(200);
		}
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is the first person added, so its trash button removes the aunt and leaves the
		// uncle.
		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_trash).performClick();
		Launcher.Run(200);
		assertEquals(1, list.getAdapter().getCount());

		contacts.findViewById(R.id.bt_complete).performClick();
		Launcher.Run(300);
		// Only the uncle's row is saved, and the widget then draws his name.
		assertEquals(java.util.Arrays.asList("삼촌"), SavedNames());
		assertTrue(Launcher.RunUntil(() -> Launcher.Texts(Launcher.WidgetView(nId)).contains("삼촌"), 5000));
	}
}
