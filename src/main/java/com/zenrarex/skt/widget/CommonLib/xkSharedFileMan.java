/*
 * Reads one text value that another app wrote for the widget, found by that app's package and a
 * key. The file is read only if that package is installed, and any failure along the way comes
 * back as "".
 */
package com.zenrarex.skt.widget.CommonLib;

import android.os.Environment;

import com.zenrarex.skt.widget.xkMan;

import java.io.File;
import java.io.FileInputStream;

/**
 * Reads the values that the parent and child apps share with the widget. Each app keeps one file
 * per key in its own folder, the same folder layout as xkFileMan:
 * <external storage>/android/data/<package>/<key>, holding the value as UTF-8 text.
 */
public class xkSharedFileMan {

	/**
	 * Returns "" when the app, the file or the key is missing, and never throws.
	 */
	public static String ReadSharedFile(String strPackage, String strKey)
	{
		try {
			if (xkMan.IsInstalledApp(strPackage) == false) {
				return "";
			}
			String strPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// The path is built by hand from the package and key, so a key containing "/" reaches
			// a subfolder.
			File file = new File(strPath + "/android/data/" + strPackage + "/" + strKey);
			if (file.isFile() == false) {
				return "";
			}
			FileInputStream in = new FileInputStream(file);
			try {
				// The buffer is sized from the length the file reports. The loop stops early at
				// end of stream, and only the bytes actually read are turned into text.
				byte[] data = new byte[(int)file.length()];
				int nRead = 0;
				while (nRead < data.length) {
					int n = in.read(data, nRead, data.length - nRead);
					if (n < 0) break;
					nRead += n;
				}
				// trim drops surrounding whitespace and line ends, so a value written with a
				// trailing newline compares equal to one without.
				return new String(data, 0, nRead, "UTF-8").trim();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
