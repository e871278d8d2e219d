package org.ralvoto.dialer;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import java.util.ArrayList;

/** What the tests put in the phone's contacts and call log (the stand-in providers). */
public final class TestData {

	/** a contact with mobile numbers; returns its id */
	public static long addContact(Context context, String name, boolean starred, String... numbers)
			throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.STARRED, starred ? 1 : 0).build());
		ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
				.withValue(StructuredName.DISPLAY_NAME, name).build());
		for (String number : numbers) {
			ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI).withValueBackReference(Data.RAW_CONTACT_ID, 0)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, number)
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE).build());
		}
		Uri raw = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops)[0].uri;
		return ContentUris.parseId(raw);
	}

	/** a data row of the contact: its mimetype, then column and value pairs (e.g. Email.ADDRESS, "a@b.c") */
	public static void addData(Context context, long contactId, String mimeType, String... columnsAndValues) {
		ContentValues row = new ContentValues();
		row.put(Data.RAW_CONTACT_ID, contactId);
		row.put(Data.MIMETYPE, mimeType);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			row.put(columnsAndValues[i], columnsAndValues[i + 1]);
		}
		context.getContentResolver().insert(Data.CONTENT_URI, row);
	}

	/** a call of the given type (Calls.INCOMING_TYPE, ...) at the given time */
	public static long addCall(Context context, String number, int type, long date, long durationSeconds,
			boolean isNew) {
		ContentValues call = new ContentValues();
		call.put(Calls.NUMBER, number);
		call.put(Calls.TYPE, type);
		call.put(Calls.DATE, date);
		call.put(Calls.DURATION, durationSeconds);
		call.put(Calls.NEW, isNew ? 1 : 0);
		return ContentUris.parseId(context.getContentResolver().insert(Calls.CONTENT_URI, call));
	}
}
