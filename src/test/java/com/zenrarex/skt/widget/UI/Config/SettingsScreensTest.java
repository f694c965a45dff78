/*
 * Walks the widget's settings screens by tapping real views and stepping the app: the config menu
 * of each mode, the version screen with its update, memo options, help, background choice and the
 * child's profile picture. Screens are opened one at a time, through Launcher, from the activities
 * that Robolectric recorded as started. Camera and gallery answers are fed back with
 * receiveResult, after the test has written the picture files where the app will read them.
 * Content that comes from the server, such as the new version and the default images, is polled
 * for with Launcher.RunUntil.
 */
package com.zenrarex.skt.widget.UI.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.PhoneMedia;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Stubs;
import com.zenrarex.skt.widget.UI.Activity_AppHelp_HelpMode;
import com.zenrarex.skt.widget.UI.Activity_Widget_HelpMode;
import com.zenrarex.skt.widget.UI.Config.Background.Activity_Background_Select_Default;
import com.zenrarex.skt.widget.UI.Config.Profile.Activity_Profile;
import com.zenrarex.skt.widget.UI.Config.Profile.Activity_Profile_CropImage;
import com.zenrarex.skt.widget.UI.Config.Profile.Activity_Profile_Default_Select;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;
import com.zenrarex.skt.widget.xkProductInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class SettingsScreensTest extends AppTestBase {

	/**
	 * Clicks the view and runs the app for 200 so the click's startActivity has happened, then
	 * returns the started activity that Launcher.OpenNextActivity opens; the caller gets whatever
	 * screen the click led to.
	 */
	private static Activity Tap(Activity screen, int nViewId) {
		screen.findViewById(nViewId).performClick();
		Launcher.Run(200);
		return Launcher.OpenNextActivity();
	}

	/** What a camera app leaves at the path it was given. */
	private static void TakePhoto(String strPath) throws Exception {
		// A solid 800 by 800 colour saved as a JPEG at quality 90 is enough to decode as a
		// picture; writing to strPath replaces any earlier photo there.
		Bitmap photo = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		try (FileOutputStream out = new FileOutputStream(strPath)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/** The screen's gallery button, and the phone's gallery handing back one of its pictures. */
	private static File PickFromGallery(Activity screen, int nButtonId) throws Exception {
		screen.findViewById(nButtonId).performClick();
		// getNextStartedActivityForResult takes the recorded request, and its intent is then
		// passed back to receiveResult as the one being answered.
		Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The picture is written to the app's cache folder and registered with PhoneMedia.Add,
		// whose result becomes the data of the gallery's answer; the file is returned so callers
		// can compare lengths.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
		TakePhoto(picture.getPath());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PhoneMedia.Add(picture)));
		return picture;
	}

	@Test
	public void VersionScreenOffersTheServersNewerVersionFromTheStore() throws Exception {
		Stubs.Install("com.skt.skaf.A000Z00040");
		int nId = PlaceWidget("basic");
		Activity config = Launcher.OpenFromWidget(nId, R.id.btn_config);
		Activity version = Tap(config, R.id.iv_config_version);
		assertTrue(version instanceof Activity_WidgetConfig_Version);
		assertEquals("1.0", ((TextView) version.findViewById(R.id.tv_currentversion)).getText().toString());
		TextView newVersion = version.findViewById(R.id.tv_newversion);
		// The current version is fixed in the app, but the new one arrives from the server, so it
		// is polled for up to 5000; the update button must be visible once 1.1.0 is shown.
		assertTrue(Launcher.RunUntil(() -> "1.1.0".equals(newVersion.getText().toString()), 5000));
		assertEquals(View.VISIBLE, version.findViewById(R.id.btn_update).getVisibility());

		version.findViewById(R.id.btn_update).performClick();
		Launcher.Run(200);
		// The update click is checked only by the action of the activity it starts; that activity
		// is never opened.
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("COLLAB_ACTION", store.getAction());
	}

	@Test
	public void ParentMenuTogglesMemoAlarmAndPreview() throws Exception {
		int nId = PlaceWidget("parent");
		Activity menu = Launcher.OpenFromWidget(nId, R.id.btn_config);
		assertTrue(menu instanceof Activity_WidgetConfig_Parent);
		// Alarm is asserted checked, and preview must also start checked, because one click each
		// must leave both off.
		Activity memo = Tap(menu, R.id.iv_config_memo);
		CheckBox alarm = memo.findViewById(R.id.cb_memo_alarm);
		assertTrue(alarm.isChecked());
		alarm.performClick();
		memo.findViewById(R.id.cb_memo_preview).performClick();
		// Each checkbox click is saved at once, as the values are read straight from xkInfo with
		// no save step.
		assertFalse(xkInfo.IsMemoAlarm());
		assertFalse(xkInfo.IsMemoPreview());
	}

	@Test
	public void ChildMenuHelpShowsTheWidgetAndBothGuides() throws Exception {
		int nId = PlaceWidget("child");
		Activity menu = Launcher.OpenFromWidget(nId, R.id.btn_config);
		assertTrue(menu instanceof Activity_WidgetConfig_Child);
		Activity help = Tap(menu, R.id.iv_config_help);
		assertTrue(help instanceof Activity_Widget_HelpMode);
		assertEquals("대치동", ((TextView) help.findViewById(R.id.tv_weather_location)).getText().toString());

		help.findViewById(R.id.iv_info_parentmode).performClick();
		// peek leaves the started intent recorded, so OpenNextActivity can still open it and its
		// class can be checked.
		assertEquals("ParentGuide", shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getStringExtra("Type"));
		assertTrue(Launcher.OpenNextActivity() instanceof Activity_AppHelp_HelpMode);
	}

	@Test
	public void DefaultBackgroundsFromTheServerOrAPictureFromCameraOrGallery() throws Exception {
		int nId = PlaceWidget("child");
		Activity menu = Launcher.OpenFromWidget(nId, R.id.btn_config);
		Activity background = Tap(menu, R.id.iv_config_background);
		Activity defaults = Tap(background, R.id.iv_background_default);
		assertTrue(defaults instanceof Activity_Background_Select_Default);
		GridView grid = defaults.findViewById(R.id.gd_background);
		// The default backgrounds load into the grid after the screen opens; the test waits up to
		// 5000 for two entries.
		assertTrue(Launcher.RunUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000));

		// The camera app hands back a photo.
		PhoneMedia.Install();
		// The camera request is answered with an empty intent. The photo is written by the test to
		// BackgroundImage.jpg on external storage, which is the file the app must read back.
		background.findViewById(R.id.iv_background_camera).performClick();
		Intent camera = shadowOf(background).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		TakePhoto(Environment.getExternalStorageDirectory().getAbsolutePath() + "/BackgroundImage.jpg");
		shadowOf(background).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Launcher.Run(500);
		// The stored background path must name an existing file, and the widget's background view
		// must get a drawable within 3000.
		String strPath = xkInfo.GetBackground();
		assertTrue(new File(strPath).isFile());
		assertTrue(Launcher.RunUntil(() -> ((android.widget.ImageView) Launcher.WidgetView(nId).findViewById(R.id.iv_background)).getDrawable() != null, 3000));

		// Or the gallery hands back a picture of the phone's.
		background = Tap(menu, R.id.iv_config_background);
		// The background screen is opened afresh from the menu for each choice; a gallery picture
		// must give a stored path different from the camera's.
		PickFromGallery(background, R.id.iv_background_gallery);
		Launcher.Run(500);
		assertNotEquals(strPath, xkInfo.GetBackground());
		assertTrue(new File(xkInfo.GetBackground()).isFile());

		// A gallery file that is no picture keeps the background and says so.
		strPath = xkInfo.GetBackground();
		// A text file handed back as a gallery result must be refused with the
		// Background_Setting_Fail toast and leave the stored path as it was.
		background = Tap(menu, R.id.iv_config_background);
		background.findViewById(R.id.iv_background_gallery).performClick();
		Intent gallery = shadowOf(background).getNextStartedActivityForResult().intent;
		File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
		Files.write(text.toPath(), "메모".getBytes(StandardCharsets.UTF_8));
		shadowOf(background).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(PhoneMedia.Add(text)));
		Launcher.Run(300);
		assertEquals(background.getString(R.string.Background_Setting_Fail), ShadowToast.getTextOfLatestToast());
		assertEquals(strPath, xkInfo.GetBackground());

		// OK before the default images have loaded goes back to the background menu.
		defaults = Tap(background, R.id.iv_background_default);
		// Pressed right after the screen opens, before the images arrive, OK starts the background
		// menu again instead of choosing an image.
		defaults.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity_WidgetConfig_Background.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void ChildsProfilePictureFromDefaultImagesOrACroppedCameraOrGalleryPicture() throws Exception {
		int nId = PlaceWidget("parent");
		// Selects the first child in the widget's child pager, waits for xkMan.m_MainChild, then
		// runs 3000 more so the widget is drawn for that child before its profile button is used.
		Launcher.TapPageItem(R.id.vf_childselect, 0, R.id.layout_childleft);
		assertTrue(Launcher.RunUntil(() -> xkMan.m_MainChild != null, 5000));
		Launcher.Run(3000);
		Activity profile = Launcher.OpenFromWidget(nId, R.id.iv_profile);
		assertTrue(profile instanceof Activity_Profile);

		profile.findViewById(R.id.iv_library).performClick();
		// peek keeps the request recorded, so the defaults screen can be opened from it and the
		// request's target class checked afterwards.
		Intent forDefault = shadowOf(profile).peekNextStartedActivityForResult().intent;
		Activity_Profile_Default_Select defaults = (Activity_Profile_Default_Select) Launcher.OpenNextActivity();
		// OK before the images have loaded goes back to the profile screen.
		defaults.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity_Profile.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// The defaults screen keeps loading after the early OK, and its grid still fills with two
		// images.
		GridView grid = defaults.findViewById(R.id.gd_profile);
		assertTrue(Launcher.RunUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 5000));
		assertEquals(Activity_Profile_Default_Select.class.getName(), forDefault.getComponent().getClassName());

		PhoneMedia.Install();
		// The photo goes to CropImage.jpg on external storage, and the camera's answer leads to
		// the crop screen rather than straight to a saved picture.
		profile.findViewById(R.id.iv_camera).performClick();
		Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
		TakePhoto(Environment.getExternalStorageDirectory().getAbsolutePath() + "/CropImage.jpg");
		shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Launcher.Run(200);
		Activity crop = Launcher.OpenNextActivity();
		assertTrue(crop instanceof Activity_Profile_CropImage);
		crop.findViewById(R.id.btn_Save).performClick();
		Launcher.Run(300);
		// The profile path is stored per child product, so a fresh xkProductInfo is loaded for the
		// main child's product to read it; a path other than Default that names an existing file
		// shows the crop was saved.
		xkProductInfo info = new xkProductInfo();
		info.SetPreferenceSub(RuntimeEnvironment.getApplication(), xkMan.m_MainChild.GetChildProduct());
		assertNotEquals("Default", info.GetChildProfilePath());
		assertTrue(new File(info.GetChildProfilePath()).isFile());

		// A picture from the phone's gallery goes to the crop screen too.
		profile = Launcher.OpenFromWidget(nId, R.id.iv_profile);
		File picture = PickFromGallery(profile, R.id.iv_gallery);
		Launcher.Run(200);
		crop = Launcher.OpenNextActivity();
		assertTrue(crop instanceof Activity_Profile_CropImage);
		// The crop screen gets the picked picture as a file path in ImageFilePath, and that file
		// must have the picked picture's length.
		assertEquals(picture.length(), new File(crop.getIntent().getStringExtra("ImageFilePath")).length());
	}
}
