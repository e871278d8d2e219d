package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.ralvoto.dialer.tab.CalllogTabTest.nextStarted;
import static org.ralvoto.dialer.tab.CalllogTabTest.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.Data;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CallLogDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final long now = System.currentTimeMillis();

	@Test
	public void showsTheContactAndEachCallAndItsButtonsCallMessageAndStar() throws Exception {
		long contact = TestData.addContact(app, "Anna", false, "5550100");
		addPhoto(contact);
		long older = TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 1000, 20, false);
		long newer = TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now, 65, false);
		CallLogDetailActivity detail = open(newer, older);
		for (int i = 0; i < 100 && text(detail, R.id.bottom_num_type).isEmpty(); i++) {
			settle();
		}

		assertEquals("Anna", text(detail, R.id.log_top_text));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.log_top_image).getVisibility());
		assertEquals("mobile", text(detail, R.id.bottom_num_type));
		assertEquals("5550100", text(detail, R.id.bottom_num_value));
		assertEquals(View.GONE, detail.findViewById(R.id.log_none_layout).getVisibility());
		Time date = new Time();
		date.set(now);
		assertEquals(date.year + "-" + (date.month + 1) + "-" + date.monthDay + " "
				+ DateFormat.getTimeFormat(app).format(now) + " Incoming Call 1 mins 5 secs|"
				+ DateFormat.getTimeFormat(app).format(now - 1000) + " Incoming Call 0 mins 20 secs",
				texts(detail.findViewById(R.id.log_middle_content1)));

		detail.findViewById(R.id.bottom_number_layout).performClick();
		assertEquals("tel:5550100", nextStarted(Intent.ACTION_CALL).getDataString());
		detail.findViewById(R.id.log_contacts_mms).performClick();
		assertEquals("smsto:5550100", nextStarted(Intent.ACTION_SENDTO).getDataString());
		detail.findViewById(R.id.log_contacts_fav).performClick();
		Cursor starred = app.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null,
				"starred = 1", null, null);
		assertEquals(1, starred.getCount());
		starred.close();
	}

	@Test
	public void aNumberWithoutContactShowsTheNumberAndOffersCallMessageNewContactAndAddToAContact()
			throws Exception {
		long call = TestData.addCall(app, "5550177", Calls.MISSED_TYPE, now, 0, false);
		CallLogDetailActivity detail = open(call);
		settle();

		assertEquals("5550177", text(detail, R.id.log_top_text));
		assertEquals(View.GONE, detail.findViewById(R.id.log_top_image).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.log_contacts_layout).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.log_none_layout).getVisibility());
		assertTrue(texts(detail.findViewById(R.id.log_middle_content1)).contains(" Missed Call "));

		detail.findViewById(R.id.log_none_call).performClick();
		assertEquals("tel:5550177", nextStarted(Intent.ACTION_CALL).getDataString());
		detail.findViewById(R.id.log_none_mms).performClick();
		assertEquals("smsto:5550177", nextStarted(Intent.ACTION_SENDTO).getDataString());
		detail.findViewById(R.id.log_none_add).performClick();
		Intent newContact = nextStarted(ContactDetailActivity.class.getName());
		assertEquals("5550177", newContact.getStringExtra("phone"));
		assertTrue(newContact.getBooleanExtra("creatnewcontact", false));

		detail.findViewById(R.id.log_none_edit).performClick();
		Intent pick = nextStarted("org.ralvoto.contactlist.PICK_UP");
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contact_id", "7"));
		Intent addTo = nextStarted(ContactDetailActivity.class.getName());
		assertEquals("7", addTo.getStringExtra("CONTACT_ID"));
		assertEquals("5550177", addTo.getStringExtra("phone"));
		assertTrue(addTo.getBooleanExtra("AddExistingContacts", false));
	}

	private CallLogDetailActivity open(long... calls) {
		int[] ids = new int[calls.length];
		for (int i = 0; i < calls.length; i++) {
			ids[i] = (int) calls[i];
		}
		Intent intent = new Intent(app, CallLogDetailActivity.class).putExtra("EXTRA_CALL_LOG_IDS", ids);
		return Robolectric.buildActivity(CallLogDetailActivity.class, intent).setup().get();
	}

	private void addPhoto(long contact) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues photo = new ContentValues();
		photo.put(Data.RAW_CONTACT_ID, contact);
		photo.put(Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		photo.put(Photo.PHOTO, png.toByteArray());
		app.getContentResolver().insert(Data.CONTENT_URI, photo);
	}

	/** the texts shown in a view, rows of the call list split by "|" */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder texts = new StringBuilder();
		ViewGroup group = (ViewGroup) view;
		for (int i = 0; i < group.getChildCount(); i++) {
			texts.append(i == 0 ? "" : group.getId() == R.id.log_middle_content1 ? "|" : " ")
					.append(texts(group.getChildAt(i)));
		}
		return texts.toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
