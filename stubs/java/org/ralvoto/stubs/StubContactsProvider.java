/*
 * Stands in for the device's contacts provider (authority com.android.contacts, ContactsContract)
 * under Robolectric: a small SQLite-backed provider with the URIs and columns the dialer uses.
 * Each raw contact is its own contact (no aggregation), so a contact's _id is its raw contact's _id.
 * The display name is taken from the contact's name row (given + family name, else data1),
 * else from its first number. Register it with StubContactsProvider.install().
 */
package org.ralvoto.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

import org.robolectric.Robolectric;

public class StubContactsProvider extends ContentProvider {

	private static final String PHONE = "'vnd.android.cursor.item/phone_v2'";
	private static final int CONTACTS = 1, CONTACT = 2, CONTACT_PHOTO = 3, RAW_CONTACTS = 4, RAW_CONTACT = 5,
			DATA = 6, DATA_ROW = 7, PHONES = 8, PHONE_ROW = 9, EMAILS = 10, POSTALS = 11, PHONE_LOOKUP = 12;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		String a = ContactsContract.AUTHORITY;
		MATCHER.addURI(a, "contacts", CONTACTS);
		MATCHER.addURI(a, "contacts/#", CONTACT);
		MATCHER.addURI(a, "contacts/lookup/*/#", CONTACT);
		MATCHER.addURI(a, "contacts/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(a, "contacts/lookup/*/#/photo", CONTACT_PHOTO);
		MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
		MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACT);
		MATCHER.addURI(a, "data", DATA);
		MATCHER.addURI(a, "data/#", DATA_ROW);
		MATCHER.addURI(a, "data/phones", PHONES);
		MATCHER.addURI(a, "data/phones/#", PHONE_ROW);
		MATCHER.addURI(a, "data/emails", EMAILS);
		MATCHER.addURI(a, "data/postals", POSTALS);
		MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
	}

	/** Registers a fresh, empty provider for com.android.contacts. */
	public static StubContactsProvider install() {
		return Robolectric.setupContentProvider(StubContactsProvider.class, ContactsContract.AUTHORITY);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT,"
						+ " account_type TEXT, custom_ringtone TEXT, starred INTEGER NOT NULL DEFAULT 0)");
				StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ " raw_contact_id INTEGER NOT NULL, mimetype TEXT NOT NULL,"
						+ " is_primary INTEGER NOT NULL DEFAULT 0, is_super_primary INTEGER NOT NULL DEFAULT 0");
				for (int i = 1; i <= 14; i++) {
					data.append(", data").append(i).append(" TEXT");
				}
				db.execSQL(data.append(", data15 BLOB)").toString());
				String parts = "TRIM(IFNULL(n.data2, '') || ' ' || IFNULL(n.data3, ''))";
				db.execSQL("CREATE VIEW view_contacts AS SELECT *, display_name AS sort_key FROM (SELECT r._id AS _id,"
						+ " COALESCE((SELECT CASE WHEN " + parts + " <> '' THEN " + parts + " ELSE n.data1 END FROM data n"
						+ " WHERE n.raw_contact_id = r._id AND n.mimetype = 'vnd.android.cursor.item/name'),"
						+ " (SELECT p.data1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = " + PHONE
						+ " ORDER BY p._id LIMIT 1)) AS display_name,"
						+ " (SELECT f._id FROM data f WHERE f.raw_contact_id = r._id"
						+ " AND f.mimetype = 'vnd.android.cursor.item/photo' AND f.data15 IS NOT NULL) AS photo_id,"
						+ " r.starred AS starred, r.custom_ringtone AS custom_ringtone, CAST(r._id AS TEXT) AS lookup,"
						+ " EXISTS (SELECT 1 FROM data h WHERE h.raw_contact_id = r._id AND h.mimetype = " + PHONE
						+ ") AS has_phone_number, 0 AS times_contacted FROM raw_contacts r)");
				db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name,"
						+ " c.sort_key, c.photo_id, c.starred, c.custom_ringtone, c.lookup, c.has_phone_number,"
						+ " c.times_contacted FROM data d JOIN view_contacts c ON c._id = d.raw_contact_id");
				db.execSQL("CREATE VIEW view_phone_lookup AS SELECT contact_id AS _id, display_name, data2 AS type,"
						+ " data3 AS label, data1 AS number, data4 AS normalized_number, photo_id, lookup, starred,"
						+ " custom_ringtone, has_phone_number, REPLACE(REPLACE(REPLACE(REPLACE(REPLACE(data1, ' ', ''),"
						+ " '-', ''), '(', ''), ')', ''), '+', '') AS digits FROM view_data WHERE mimetype = " + PHONE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		int match = MATCHER.match(uri);
		List<String> segments = uri.getPathSegments();
		String view = view(match);
		String where;
		if (match == CONTACT_PHOTO) {
			view = "view_data";
			where = "contact_id = " + Long.parseLong(segments.get(segments.size() - 2))
					+ " AND mimetype = 'vnd.android.cursor.item/photo'";
		} else if (match == PHONE_LOOKUP) {
			String digits = segments.get(1).replaceAll("[^0-9*#]", "");
			view = "view_phone_lookup";
			where = digits.length() >= 7 ? "SUBSTR(digits, -7) = '" + digits.substring(digits.length() - 7) + "'"
					: "digits = '" + digits + "'";
		} else {
			where = rowsOf(match, uri);
		}
		return helper.getReadableDatabase().query(view, projection, and(where, selection), selectionArgs,
				null, null, sortOrder, uri.getQueryParameter("limit"));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int match = MATCHER.match(uri);
		if (match != RAW_CONTACTS && match != DATA) {
			throw new IllegalArgumentException("Insert not supported: " + uri);
		}
		long id = helper.getWritableDatabase().insertOrThrow(match == DATA ? "data" : "raw_contacts", null, values);
		notifyChange();
		return ContentUris.withAppendedId(match == DATA ? ContactsContract.Data.CONTENT_URI
				: ContactsContract.RawContacts.CONTENT_URI, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		int count = helper.getWritableDatabase().update(table(match), values, inView(match, uri, selection),
				selectionArgs);
		notifyChange();
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		SQLiteDatabase db = helper.getWritableDatabase();
		int count = db.delete(table(match), inView(match, uri, selection), selectionArgs);
		db.execSQL("DELETE FROM data WHERE raw_contact_id NOT IN (SELECT _id FROM raw_contacts)");
		notifyChange();
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** Table a write goes to: contacts and raw contacts are the same rows here. */
	private static String table(int match) {
		if (match == CONTACTS || match == CONTACT || match == RAW_CONTACTS || match == RAW_CONTACT) {
			return "raw_contacts";
		}
		if (match >= DATA && match <= POSTALS) {
			return "data";
		}
		throw new IllegalArgumentException("Write not supported for match " + match);
	}

	/** View a read goes through. */
	private static String view(int match) {
		if (match == CONTACTS || match == CONTACT) {
			return "view_contacts";
		}
		return match == RAW_CONTACTS || match == RAW_CONTACT ? "raw_contacts" : "view_data";
	}

	/** Restricts a write to the rows the same selection finds through the URI's view. */
	private static String inView(int match, Uri uri, String selection) {
		String where = and(rowsOf(match, uri), selection);
		return "_id IN (SELECT _id FROM " + view(match) + (where == null ? ")" : " WHERE " + where + ")");
	}

	/** The URI's own restriction. */
	private static String rowsOf(int match, Uri uri) {
		switch (match) {
		case CONTACT:
		case RAW_CONTACT:
		case DATA_ROW:
			return "_id = " + ContentUris.parseId(uri);
		case PHONE_ROW:
			return "_id = " + ContentUris.parseId(uri) + " AND mimetype = " + PHONE;
		case PHONES:
			return "mimetype = " + PHONE;
		case EMAILS:
			return "mimetype = 'vnd.android.cursor.item/email_v2'";
		case POSTALS:
			return "mimetype = 'vnd.android.cursor.item/postal-address_v2'";
		case CONTACTS:
		case RAW_CONTACTS:
		case DATA:
			return null;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static String and(String a, String b) {
		if (a == null || a.length() == 0) {
			return b;
		}
		return b == null || b.length() == 0 ? a : "(" + a + ") AND (" + b + ")";
	}

	private void notifyChange() {
		getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
	}
}
