package org.ralvoto.dialer.contacts;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.model.ContactInfo;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How the contact card's changes are written: data rows inserted, updated and deleted. */
@RunWith(RobolectricTestRunner.class)
public class ContactsDBUtilsSaveTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void insertWritesTheFilledRowsOfTheContactAndLeavesEmptyOnesOut() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false);
		ContactInfo email = new ContactInfo();
		email.setMimeType(Email.CONTENT_ITEM_TYPE);
		email.setValue("ann@example.com");
		email.setPhoneTypeLabel("2");
		ContactInfo empty = new ContactInfo();
		empty.setMimeType(Email.CONTENT_ITEM_TYPE);
		ContactsDBUtils.insertDataRows(app, Arrays.asList(email, empty), id);
		assertEquals("[" + id + " ann@example.com 2]", rows(Email.CONTENT_ITEM_TYPE, Data.RAW_CONTACT_ID, Email.ADDRESS, Email.TYPE));
	}

	@Test
	public void updateWritesEachFieldToItsColumnAndClearsWhatIsEmptiedOrMarkedNull() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false);
		TestData.addData(app, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE, "1",
				StructuredPostal.CITY, "Springfield", StructuredPostal.POSTCODE, "62701");
		Map<Long, HashMap<Integer, String>> changes = new HashMap<Long, HashMap<Integer, String>>();
		changes.put(dataId(StructuredName.CONTENT_ITEM_TYPE), fields(1, "Ann Smith", 2, "Ann Smith", 3, "null"));
		changes.put(dataId(StructuredPostal.CONTENT_ITEM_TYPE), fields(2, "2", 4, "1 Main St", 7, "Shelbyville",
				8, "IL", 9, ""));
		ContactsDBUtils.updateDataFields(app, changes);
		assertEquals("[Ann Smith Ann Smith ]", rows(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME,
				StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME));
		assertEquals("[2 1 Main St Shelbyville IL ]", rows(StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE,
				StructuredPostal.STREET, StructuredPostal.CITY, StructuredPostal.REGION, StructuredPostal.POSTCODE));
	}

	@Test
	public void anEmptiedValueOrADeletedRowRemovesJustThatRow() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false, "5550101", "5550102");
		TestData.addData(app, id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.com");
		Map<Long, HashMap<Integer, String>> changes = new HashMap<Long, HashMap<Integer, String>>();
		changes.put(dataId(Email.CONTENT_ITEM_TYPE), fields(1, " "));
		ContactsDBUtils.updateDataFields(app, changes);
		List<Long> deleted = new ArrayList<Long>();
		ContactsDBUtils.deleteDataByIds(app, deleted);
		deleted.add(dataId("vnd.android.cursor.item/phone_v2"));
		ContactsDBUtils.deleteDataByIds(app, deleted);
		assertEquals("[]", rows(Email.CONTENT_ITEM_TYPE, Email.ADDRESS));
		assertEquals("[5550102]", rows("vnd.android.cursor.item/phone_v2", Data.DATA1));
	}

	private static HashMap<Integer, String> fields(Object... positionsAndValues) {
		HashMap<Integer, String> fields = new HashMap<Integer, String>();
		for (int i = 0; i < positionsAndValues.length; i += 2) {
			fields.put((Integer) positionsAndValues[i], (String) positionsAndValues[i + 1]);
		}
		return fields;
	}

	/** the _id of the first data row of the kind */
	private long dataId(String mimeType) {
		Cursor cursor = query(mimeType, Data._ID);
		cursor.moveToFirst();
		long id = cursor.getLong(0);
		cursor.close();
		return id;
	}

	/** the columns of each data row of the kind */
	private String rows(String mimeType, String... columns) {
		Cursor cursor = query(mimeType, columns);
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < columns.length; i++) {
				row.append(i > 0 ? " " : "").append(cursor.getString(i));
			}
			rows.add(row.toString());
		}
		cursor.close();
		return rows.toString();
	}

	private Cursor query(String mimeType, String... columns) {
		return app.getContentResolver().query(Data.CONTENT_URI, columns, Data.MIMETYPE + " = ?",
				new String[] { mimeType }, Data._ID);
	}
}
