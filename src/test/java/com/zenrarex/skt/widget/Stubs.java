/*
 * Builds the world outside the widget for the tests. It starts an HTTPS server as a separate java
 * process and wires it into xkDefine and the JVM's trust settings. It fills Robolectric's package
 * manager, writes shared files on external storage and sends broadcasts as the family apps send
 * them. PointAppAtServer has to run before the app makes any request. Install and Share together
 * make a family app look installed and logged in, and ChildApp also answers the widget's info
 * request.
 */
package com.zenrarex.skt.widget;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.robolectric.Shadows.shadowOf;

/**
 * The outside programs, for the tests and the start: the stubs/ web service, and plain stand-ins
 * for the parent and child apps (their packages, what they share with the widget, and the
 * broadcasts they send to Receiver.ICoachReceiver).
 */
public class Stubs {

	/**
	 * Package names of the two family apps, used both to install them and as the folder names
	 * their shared files go under.
	 */
	public static final String PARENT_APP = "com.zenrarex.skt.controller";
	public static final String CHILD_APP = "com.zenrarex.skt.monitor";

	/** The setting that points the app at a server: its base URL. */
	public static final String SERVER_SETTING = "widget.server";

	/**
	 * Starts stubs/StubServer.java once per JVM (unless the setting names a server already) and
	 * points xkDefine's server fields at it.
	 */
	public static synchronized void PointAppAtServer() throws Exception {
		// The setting is set only after READY is read, which is what makes later calls in the same
		// JVM skip the start; synchronized keeps two callers from starting two servers at once.
		if (System.getProperty(SERVER_SETTING) == null) {
			StartServer();
		}
		String strUrl = System.getProperty(SERVER_SETTING);
		URL url = new URL(strUrl);
		xkDefine.URL_HTTPS_CHECKOUTSERVER = strUrl;
		xkDefine.URL_DOMAIN = url.getHost();
		xkDefine.URL_PORT = url.getPort();
		xkDefine.URL_APPICON = strUrl + "/MobileApp/%s.png";
	}

	private static void StartServer() throws Exception {
		// Runs the JDK's own launcher on the single source file. The path is relative to the
		// working folder, so the tests must run from the project root. Port 0 lets the server take
		// a free port, and every start gets a fresh temporary work folder.
		String java = new File(System.getProperty("java.home"), "bin/java").getPath();
		String work = Files.createTempDirectory("stubs").toString();
		Process p = new ProcessBuilder(java, "stubs/StubServer.java", "0", "stubs/data.properties", work)
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
		String line;
		// Lines printed before READY go to stderr, so keytool or compile errors show in the test
		// log.
		while ((line = out.readLine()) != null && !line.startsWith("READY ")) {
			System.err.println(line);
		}
		// A null line means the process ended without ever printing READY.
		if (line == null) throw new IllegalStateException("stubs/StubServer.java did not start");
		// The line reads READY, url, trust store path and password, so fields 1, 2 and 3 are the
		// values used.
		String[] ready = line.split(" ");
		// The default trust store now holds the server's own certificate. These properties count
		// only if they are set before the JVM first builds its default SSL context, so this must
		// happen before anything connects.
		System.setProperty("javax.net.ssl.trustStore", ready[2]);
		System.setProperty("javax.net.ssl.trustStorePassword", ready[3]);
		System.setProperty(SERVER_SETTING, ready[1]);
		// The server process is destroyed when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
	}

	/** Installs a family app's package, with a launch activity, as the phone would have it. */
	public static void Install(String strPackage) {
		PackageInfo info = new PackageInfo();
		info.packageName = strPackage;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = strPackage;
		info.applicationInfo.name = strPackage;
		shadowOf(Launcher.App().getPackageManager()).installPackage(info);
		// The MAIN/LAUNCHER filter gives the package a launch activity, which a bare PackageInfo
		// lacks.
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		ComponentName component = new ComponentName(strPackage, strPackage + ".MainActivity");
		shadowOf(Launcher.App().getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(Launcher.App().getPackageManager()).addIntentFilterForActivity(component, launcher);
	}

	/** Writes what a logged-in family app shares with the widget; an empty value logs it out. */
	public static void Share(String strPackage, String strProduct, String strSerial) throws Exception {
		// Each value gets its own file under android/data/<package> on external storage. A write
		// replaces the old content, and an empty value leaves an empty file. The mkdirs result is
		// not checked, so a folder that cannot be made shows up as an exception from the write.
		File folder = new File(Environment.getExternalStorageDirectory(), "android/data/" + strPackage);
		folder.mkdirs();
		Write(new File(folder, xkSharedDefine.Shared_Product), strProduct);
		Write(new File(folder, xkSharedDefine.Shared_Serial), strSerial);
	}

	private static void Write(File file, String strValue) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(strValue.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The parent app, installed and logged in as this manager. */
	public static void ParentApp(String strManager) throws Exception {
		Install(PARENT_APP);
		// The manager goes in as the product, and the serial file is written empty.
		Share(PARENT_APP, strManager, "");
	}

	/**
	 * The child app, installed and logged in as this product, answering the widget's info request
	 * with the times that it counts on the phone.
	 */
	public static void ChildApp(String strProduct, String strSerial, final int nAllowTime, final int nUsedTime, final String strTimeZone) throws Exception {
		Install(CHILD_APP);
		Share(CHILD_APP, strProduct, strSerial);
		// The receiver is registered on the widget's own application for the child app's action,
		// and only Type_Info_Update requests get an answer. Each call adds one more receiver, so
		// calling ChildApp twice answers every request twice.
		Launcher.App().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (xkSharedDefine.Type_Info_Update.equals(intent.getStringExtra(xkSharedDefine.Type))) {
					context.sendBroadcast(InfoUpdate(nAllowTime, nUsedTime, strTimeZone));
				}
			}
		}, new IntentFilter(xkSharedDefine.ChildApp_Receiver_Name), Context.RECEIVER_EXPORTED);
	}

	/** A family app's message to the widget, of this type; the caller adds its values. */
	public static Intent ToWidget(String strType) {
		Intent intent = new Intent(xkSharedDefine.Widget_Receiver_Name);
		// setPackage limits the broadcast to receivers inside this app.
		intent.setPackage(Launcher.App().getPackageName());
		intent.putExtra(xkSharedDefine.Type, strType);
		return intent;
	}

	/** The child app's InfoUpdate message: the times that it counts on the phone. */
	public static Intent InfoUpdate(int nAllowTime, int nUsedTime, String strTimeZone) {
		Intent intent = ToWidget(xkSharedDefine.Type_Info_Update);
		// The times go as int extras here, while ICoachReceiverTest sends the same keys as strings
		// with Type_Child_UpdateUsedTime.
		intent.putExtra(xkSharedDefine.Child_UpdateUsedTime_AllowTime, nAllowTime);
		intent.putExtra(xkSharedDefine.Child_UpdateUsedTime_UsedTime, nUsedTime);
		intent.putExtra(xkSharedDefine.Child_UpdateTimeZone1, strTimeZone);
		return intent;
	}
}
