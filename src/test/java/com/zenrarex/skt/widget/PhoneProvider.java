/*
 * Base for the test providers that the app only reads from. It creates successfully, and every
 * query, type lookup, insert, delete or update that a subclass leaves alone gets null or 0.
 */
package com.zenrarex.skt.widget;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/** A provider of the phone's that the app only reads from: what it does not answer is empty. */
public abstract class PhoneProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// Returning true marks the provider as loaded, so it is usable as soon as it is
		// registered.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		// A null cursor is what the app gets for any query that a subclass does not override.
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
