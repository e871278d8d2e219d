package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The contact card (and its photo crop), started as Android starts it, on the contacts stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void showsTheCardAndCallsTextsAndMailsFromIt() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false, "5550101", "5550102");
		TestData.addData(app, id, Email.CONTENT_ITEM_TYPE, Email.ADDRESS, "ann@example.com", Email.TYPE, "2");
		TestData.addData(app, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE, "1",
				StructuredPostal.STREET, "1 Main St", StructuredPostal.CITY, "Springfield",
				StructuredPostal.REGION, "IL", StructuredPostal.POSTCODE, "62701");
		TestData.addData(app, id, Im.CONTENT_ITEM_TYPE, Im.DATA, "ann.lee", Im.PROTOCOL, "3");
		TestData.addData(app, id, Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, "Acme",
				Organization.TITLE, "Engineer");
		TestData.addData(app, id, Event.CONTENT_ITEM_TYPE, Event.START_DATE, "1990-05-17", Event.TYPE, "3");
		TestData.addData(app, id, Nickname.CONTENT_ITEM_TYPE, Nickname.NAME, "Annie");
		TestData.addData(app, id, Note.CONTENT_ITEM_TYPE, Note.NOTE, "Met at the fair");

		ContactDetailActivity card = open(id);
		assertEquals("Ann Lee", shown(card.findViewById(R.id.tv_name)));
		assertEquals("mobile 5550101 Call Message mobile 5550102 Call Message", section(card, R.id.display_body_number));
		assertEquals("work ann@example.com Email Message", section(card, R.id.display_body_mail));
		assertEquals("home Springfield 1 Main St IL 62701", section(card, R.id.display_body_address));
		assertEquals("Skype ann.lee", section(card, R.id.display_body_im));
		assertEquals("Company Acme Engineer", section(card, R.id.display_body_company));
		assertEquals("birthday 1990-05-17", section(card, R.id.display_body_birthday));
		assertEquals("Nickname Annie", section(card, R.id.display_body_nickname));
		assertEquals("Notes Met at the fair", section(card, R.id.display_body_remark));
		assertEquals("Ringtone Default", shown(card.findViewById(R.id.ring_layout)));

		row(card, R.id.display_body_number, 0).findViewById(R.id.phone_layout).performClick();
		assertEquals("tel:5550101", next(Intent.ACTION_CALL).getDataString());
		row(card, R.id.display_body_number, 1).findViewById(R.id.sms_layout).performClick();
		assertEquals("smsto:5550102", next(Intent.ACTION_SENDTO).getDataString());
		row(card, R.id.display_body_mail, 0).findViewById(R.id.phone_layout).performClick();
		Intent mail = next(Intent.ACTION_SEND);
		assertEquals("message/rfc822", mail.getType());
		assertEquals("ann@example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void savesANewContactWithTheRowsTypedIn() throws Exception {
		ContactDetailActivity card = start(card().putExtra("creatnewcontact", true).putExtra("phone", "5550123"));
		assertEquals("New Contact", shown(card.findViewById(R.id.id_title)));
		type(card.findViewById(R.id.add_edit_name), "Bob Stone");
		View number = add(card, R.id.display_body_number);
		type(number, "5550124");
		((Spinner) number.findViewById(R.id.spinner_type)).setSelection(2); // work
		type(add(card, R.id.display_body_mail), "bob@example.com");
		View address = add(card, R.id.display_body_address);
		type(hinted(address, "Street"), "2 Elm St");
		type(hinted(address, "City"), "Shelbyville");
		type(hinted(address, "State"), "IL");
		// a birthday picked, then its row deleted again
		View birthday = add(card, R.id.display_body_birthday);
		birthday.findViewById(R.id.et_item_text).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(1980, 0, 2);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1980-01-02", shown(birthday.findViewById(R.id.et_item_text)));
		delete(birthday);

		card.findViewById(R.id.btn_edit).performClick();
		assertEquals("Bob Stone", shown(card.findViewById(R.id.tv_name)));
		assertEquals("mobile 5550123 Call Message work 5550124 Call Message", section(card, R.id.display_body_number));
		assertEquals("other bob@example.com Email Message", section(card, R.id.display_body_mail));
		assertEquals("other Shelbyville 2 Elm St IL", section(card, R.id.display_body_address));
		assertEquals("", section(card, R.id.display_body_birthday));
		assertEquals(1, count(Contacts.CONTENT_URI));
	}

	@Test
	public void eachNewNumberRowTakesTheTypeChosenInItsOwnSpinner() throws Exception {
		ContactDetailActivity card = start(card().putExtra("creatnewcontact", true));
		View first = add(card, R.id.display_body_number);
		type(first, "5550177");
		View second = add(card, R.id.display_body_number);
		type(second, "5550178");
		((Spinner) first.findViewById(R.id.spinner_type)).setSelection(0); // home
		idle();
		((Spinner) second.findViewById(R.id.spinner_type)).setSelection(2); // work
		idle();
		card.findViewById(R.id.btn_edit).performClick();
		assertEquals("home 5550177 Call Message work 5550178 Call Message", section(card, R.id.display_body_number));
	}

	@Test
	public void savesEachChangeOfTheEditAndShowsExactlyTheSavedData() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false, "5550101", "5550102");
		TestData.addData(app, id, StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.TYPE, "1",
				StructuredPostal.CITY, "Springfield", StructuredPostal.POSTCODE, "62701");
		ContactDetailActivity card = open(id);
		card.findViewById(R.id.btn_edit).performClick();
		idle();
		type(card.findViewById(R.id.add_edit_name), "Ann Smith");
		View first = row(card, R.id.display_body_number, 0);
		type(first, "5550199");
		((Spinner) first.findViewById(R.id.spinner_type)).setSelection(0); // home
		delete(row(card, R.id.display_body_number, 1));
		type(add(card, R.id.display_body_mail), "ann@example.com");
		type(row(card, R.id.display_body_address, 0).findViewById(R.id.layout_4), ""); // clears the postcode only
		card.findViewById(R.id.btn_edit).performClick();

		card = open(id);
		assertEquals("Ann Smith", shown(card.findViewById(R.id.tv_name)));
		assertEquals("home 5550199 Call Message", section(card, R.id.display_body_number));
		assertEquals("other ann@example.com Email Message", section(card, R.id.display_body_mail));
		assertEquals("home Springfield", section(card, R.id.display_body_address));
	}

	@Test
	public void addsTheNumberToAnExistingContact() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false, "5550101");
		ContactDetailActivity card = start(card().putExtra("CONTACT_ID", String.valueOf(id))
				.putExtra("phone", "5550177").putExtra("AddExistingContacts", true));
		card.findViewById(R.id.btn_edit).performClick();
		assertEquals("mobile 5550101 Call Message mobile 5550177 Call Message", section(open(id), R.id.display_body_number));
	}

	@Test
	public void favouriteMessageShareRingtoneAndDelete() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false, "5550101", "5550102");
		ContactDetailActivity card = open(id);
		card.findViewById(R.id.btn_addto_fav).performClick();
		assertEquals("Remove from Favorites", shown(card.findViewById(R.id.btn_addto_fav)));
		assertEquals(1, count(Contacts.CONTENT_URI, Contacts.STARRED + " = 1"));

		card.findViewById(R.id.btn_send_sms).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // name, numbers, gap, cancel
		assertEquals("smsto:5550102", next(Intent.ACTION_SENDTO).getDataString());

		card.findViewById(R.id.btn_share).performClick();
		Intent share = next(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Contacts.CONTENT_VCARD_TYPE, share.getType());
		assertEquals(Contacts.CONTENT_VCARD_URI + "/" + id, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		card.findViewById(R.id.btn_edit).performClick();
		card.findViewById(R.id.ring_layout).performClick();
		Intent picker = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		Uri tone = Uri.parse("content://media/internal/audio/media/7");
		shadowOf(card).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
		assertEquals(1, count(Contacts.CONTENT_URI, Contacts.CUSTOM_RINGTONE + " = '" + tone + "'"));

		card.findViewById(R.id.button_edit_delete).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		assertTrue(card.isFinishing());
		assertEquals(0, count(Contacts.CONTENT_URI));
		assertEquals(0, count(Data.CONTENT_URI));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void savesThePhotoCroppedToACircle() throws Exception {
		long id = TestData.addContact(app, "Ann Lee", false, "5550101");
		ContactDetailActivity card = open(id);
		card.findViewById(R.id.btn_edit).performClick();
		// a chosen picture, its crop cancelled: nothing changes
		File picture = picture(new File(app.getCacheDir(), "picked.png"), Color.RED);
		card.findViewById(R.id.tv_contactPhoto).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // Choose Photo
		Intent gallery = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals("image/*", gallery.getType());
		shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		ActivityController<FmCropActivity> crop = crop(card);
		crop.get().findViewById(R.id.fm_crop_btn_cancel).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop.get()).getResultCode());
		shadowOf(card).receiveResult(crop.getIntent(), Activity.RESULT_CANCELED, null);
		assertEquals("add photo", shown(card.findViewById(R.id.tv_contactPhoto)));
		// the same picture dragged off the circle, then saved: nothing to crop
		crop = Robolectric.buildActivity(FmCropActivity.class, crop.getIntent()).setup();
		crop.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		crop.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, -2000, 0));
		crop.get().findViewById(R.id.fm_crop_btn_save).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(crop.get()).getResultCode());

		// a picture taken, moved up 20 pixels past its blue top band, cropped and saved
		card.findViewById(R.id.tv_contactPhoto).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // Take Photo
		Intent camera = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
		shadowOf(card).receiveResult(camera, Activity.RESULT_OK, null);
		crop = crop(card);
		crop.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		crop.get().onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 80, 0));
		crop.get().findViewById(R.id.fm_crop_btn_save).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
		Bitmap circle = BitmapFactory.decodeStream(app.openFileInput("mCropTempPic.jpg"));
		assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
		assertEquals(Color.RED, circle.getPixel(circle.getWidth() / 2, 5));
		shadowOf(card).receiveResult(crop.getIntent(), Activity.RESULT_OK, null);
		card.findViewById(R.id.btn_edit).performClick();

		assertEquals(1, count(Data.CONTENT_URI, Data.MIMETYPE + " = '" + Photo.CONTENT_ITEM_TYPE + "'"));
		assertTrue(((ImageView) open(id).findViewById(R.id.iv_contactPhoto)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPictureClearBelowItsTopBandOpensWholeInTheCrop() throws Exception {
		ContactDetailActivity card = open(TestData.addContact(app, "Ann Lee", false, "5550101"));
		card.findViewById(R.id.btn_edit).performClick();
		File picture = picture(new File(app.getCacheDir(), "band.png"), Color.TRANSPARENT);
		card.findViewById(R.id.tv_contactPhoto).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2); // Choose Photo
		Intent gallery = shadowOf(card).getNextStartedActivityForResult().intent;
		shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		FmCropActivity crop = crop(card).get();
		assertFalse(crop.isFinishing());
		assertEquals(400, ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.edit_img)).getDrawable()).getBitmap().getWidth());
	}

	/** a 400 x 400 picture, of the colour under a blue band 80 pixels high */
	private static File picture(File file, int colour) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		Canvas canvas = new Canvas(bitmap);
		canvas.clipRect(0, 0, 400, 80);
		canvas.drawColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	/** the crop screen the card asked for */
	private static ActivityController<FmCropActivity> crop(ContactDetailActivity card) {
		Intent intent = shadowOf(card).getNextStartedActivityForResult().intent;
		assertEquals(FmCropActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(FmCropActivity.class, intent).setup();
	}

	@Test
	public void doneOnANewContactWithNothingTypedSavesNothingAndClosesTheCard() throws Exception {
		ContactDetailActivity card = start(card().putExtra("creatnewcontact", true));
		card.findViewById(R.id.btn_edit).performClick();
		assertTrue(card.isFinishing());
		assertEquals(0, count(Contacts.CONTENT_URI));
	}

	private ContactDetailActivity open(long id) {
		return start(card().putExtra("CONTACT_ID", String.valueOf(id)));
	}

	private Intent card() {
		return new Intent(app, ContactDetailActivity.class);
	}

	private static ContactDetailActivity start(Intent intent) {
		ContactDetailActivity card = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
		idle();
		return card;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the next activity started with the action (the licence dialog and others are skipped) */
	private Intent next(String action) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		throw new AssertionError(action + " was not started");
	}

	private int count(Uri uri, String... selection) {
		Cursor cursor = app.getContentResolver().query(uri, null, selection.length > 0 ? selection[0] : null, null, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static View row(ContactDetailActivity card, int section, int index) {
		return ((ViewGroup) card.findViewById(section)).getChildAt(index);
	}

	/** taps the section's "add" row; returns the new row */
	private static View add(ContactDetailActivity card, int section) {
		ViewGroup rows = (ViewGroup) card.findViewById(section);
		int index = rows.getChildCount() - 1;
		rows.getChildAt(index).performClick();
		idle();
		return rows.getChildAt(index);
	}

	/** the red Delete button of an edited row */
	static void delete(View row) {
		row.findViewById(R.id.iv_rm_layout).performClick();
		row.findViewById(R.id.btn_del).performClick();
	}

	/** types into a field, or into the first field of a row */
	static void type(View view, String text) {
		TextView field = (TextView) (view instanceof TextView ? view : view.findViewById(R.id.et_item_text));
		field.setText(text);
		idle();
	}

	/** the row's field with the hint */
	static TextView hinted(View row, String hint) {
		for (int layout : new int[] { R.id.layout_1, R.id.layout_2, R.id.layout_3, R.id.layout_4 }) {
			TextView field = (TextView) row.findViewById(layout).findViewById(R.id.et_item_text);
			if (hint.equals(String.valueOf(field.getHint()))) {
				return field;
			}
		}
		throw new AssertionError("no field hinted " + hint);
	}

	static String section(ContactDetailActivity card, int section) {
		return shown(card.findViewById(section));
	}

	/** the texts shown in a view, in order */
	static String shown(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				String child = shown(((ViewGroup) view).getChildAt(i));
				text = text.length() == 0 ? child : child.length() == 0 ? text : text + " " + child;
			}
		}
		return text;
	}
}
