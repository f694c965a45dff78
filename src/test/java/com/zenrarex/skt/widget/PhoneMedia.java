/*
 * Stands in for the phone's media store in tests. Install registers the provider, and Add or call
 * appends a file to a shared static list and returns a content Uri whose last segment is the
 * file's 1-based position. openFile maps that segment back to the file.
 */
package com.zenrarex.skt.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store: the system scans a file that the app hands a camera app, and the
 * gallery hands back the content Uri of a picture, which the app opens.
 */
public class PhoneMedia extends PhoneProvider {

	/**
	 * Positions here are the ids in the returned Uris: the first file added is ".../1".
	 */
	private static final List<File> m_Files = new ArrayList<>();

	public static void Install() {
		// Add does not register the provider, so the app cannot reach these files until Install
		// runs.
		Robolectric.setupContentProvider(PhoneMedia.class, MediaStore.AUTHORITY);
	}

	/** Puts a picture file in the media store and returns its content Uri. */
	public static Uri Add(File file) {
		m_Files.add(file);
		return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(m_Files.size()));
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// Ignores method and extras, treats arg as a file path, adds that file, and returns its
		// new Uri under EXTRA_STREAM.
		out.putParcelable(Intent.EXTRA_STREAM, Add(new File(arg)));
		return out;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// A Uri ending in "3" opens the third file added. The file is always opened read-only,
		// whatever mode is asked for.
		File file = m_Files.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
	}
}
