/*
 * Stands in for the phone's contacts provider in tests. Add stores a name and number and registers
 * this class under the contacts authority, and Uri builds the contact Uri that a picker result
 * carries. query then answers the contact row by that Uri's last segment, and the phone number by
 * the id after '=' in the selection. Ids are 1-based positions in one static list that every
 * caller shares.
 */
package com.zenrarex.skt.widget;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, as its contacts provider answers the widget: a few people, each with one
 * number and no photo. The contacts picker hands back Uri(id).
 */
public class PhoneContacts extends PhoneProvider {

	/**
	 * Static, so it outlives a single provider instance: the id of each person is its 1-based
	 * position here, and nothing in this class ever removes an entry.
	 */
	private static final List<String[]> m_People = new ArrayList<>();

	/** Puts a person in the phone's contacts and returns its id. */
	public static long Add(String strName, String strPhoneNum) {
		m_People.add(new String[] { strName, strPhoneNum });
		// Registers a provider instance under the contacts authority on every add, so the app's
		// contact queries reach this class.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		// The id is the list size after the add: the first person gets 1 and the second gets 2.
		// query subtracts 1 to index back into the list.
		return m_People.size();
	}

	/** What the contacts picker returns for this person. */
	public static Uri Uri(long nId) {
		return Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, String.valueOf(nId));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		String strPath = uri.getPath();
		if (strPath.startsWith("/contacts/")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
					ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
			// The last segment is the id from Uri(id). For example, ".../contacts/2" reads row
			// index 1, and HAS_PHONE_NUMBER is always "1".
			int nId = Integer.parseInt(uri.getLastPathSegment());
			cursor.addRow(new Object[] { nId, m_People.get(nId - 1)[0], "1" });
			return cursor;
		}
		if (strPath.startsWith("/data/phones")) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// Takes everything after the first '=' in the selection as the id. For example,
			// "contact_id = 2" trims to 2, which reads the second person's number.
			int nId = Integer.parseInt(selection.substring(selection.indexOf('=') + 1).trim());
			cursor.addRow(new Object[] { m_People.get(nId - 1)[1] });
			return cursor;
		}
		// No photos.
		return new MatrixCursor(projection == null ? new String[] { "_id" } : projection);
	}
}
