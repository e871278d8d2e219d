/*
 * Stands in for the device's media provider (authority media, MediaStore) under Robolectric. Android
 * asks it to scan the file an app hands the camera as a file: URI (EXTRA_OUTPUT, call "scan_file") and
 * hands the camera the URI the scan gives; here that is the file's own URI. It holds no media: queries
 * find nothing. Register it with StubMediaProvider.install().
 */
package org.ralvoto.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.Robolectric;

public class StubMediaProvider extends ContentProvider {

	/** Registers the provider for media. */
	public static StubMediaProvider install() {
		return Robolectric.setupContentProvider(StubMediaProvider.class, MediaStore.AUTHORITY);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		if ("scan_file".equals(method)) {
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		}
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
