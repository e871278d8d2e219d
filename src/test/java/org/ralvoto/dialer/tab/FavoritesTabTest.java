package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** The Favourites tab, started as Android starts it, on starred contacts in the contacts stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTabTest {

	final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void listsTheStarredContactsWithTheirPhotosAndFollowsChanges() throws Exception {
		long ann = TestData.addContact(app, "Ann", true, "5550102");
		TestData.addContact(app, "Bob", true, "5550101");
		long carl = TestData.addContact(app, "Carl", false, "5550104");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues photo = new ContentValues();
		photo.put(Photo.RAW_CONTACT_ID, ann);
		photo.put(Photo.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
		photo.put(Photo.PHOTO, png.toByteArray());
		app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, photo);

		FavoritesTab tab = start();
		assertEquals("Ann Bob", names(tab));
		assertNotEquals(R.drawable.head_icon_default, headOf(tab, 0));
		assertEquals(R.drawable.head_icon_default, headOf(tab, 1));

		setStarred(carl, 1);
		assertEquals("Ann Bob Carl", names(tab));
	}

	@Test
	public void tapCallsTheOnlyNumberOrTheOneChosenFromTheSheet() throws Exception {
		TestData.addContact(app, "Ann", true, "5550102", "5550103");
		TestData.addContact(app, "Bob", true, "5550101");
		FavoritesTab tab = start();

		tap(tab.listView.getChildAt(1));
		assertEquals("tel:5550101", nextCall().getData().toString());

		tap(tab.listView.getChildAt(0));
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = sheet.getListView().getAdapter();
		assertEquals("Ann 5550102 5550103 Cancel", items.getItem(0) + " " + items.getItem(1) + " "
				+ items.getItem(2) + " " + items.getItem(4));
		shadowOf(sheet).clickOnItem(2);
		assertEquals("tel:5550103", nextCall().getData().toString());
	}

	@Test
	public void addPicksAContactAndStarsIt() throws Exception {
		long ann = TestData.addContact(app, "Ann", false, "5550102");
		FavoritesTab tab = start();

		tab.addButton.performClick();
		Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(ContactsTab.class.getName(), pick.resolveActivity(app.getPackageManager()).getClassName());
		shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contact_id", String.valueOf(ann)));
		idle();
		assertEquals("Ann", names(tab));
		assertEquals(View.VISIBLE, tab.editButton.getVisibility());
	}

	@Test
	public void editModeDeleteCollapsesTheRowThenUnstarsItAndDoneLeaves() throws Exception {
		long ann = TestData.addContact(app, "Ann", true, "5550102");
		TestData.addContact(app, "Bob", true, "5550101");
		FavoritesTab tab = start();

		tab.editButton.performClick();
		idle();
		assertEquals("Done", tab.editButton.getText().toString());
		assertEquals(View.GONE, tab.addButton.getVisibility());
		View row = tab.listView.getChildAt(0);
		assertTrue(row.findViewById(R.id.img_edit).isShown());
		row.findViewById(R.id.img_edit).performClick();
		idle();
		ShadowChoreographer.setPaused(true); // one frame of the collapse each 16 ms
		row.findViewById(R.id.btn_del_detail).performClick();
		for (int frame = 0; frame < 5; frame++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
		}
		assertTrue(row.getHeight() < tab.getResources().getDimensionPixelSize(R.dimen.list_item_height));
		assertTrue(isStarred(ann));
		ShadowChoreographer.setPaused(false);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		idle();
		assertFalse(isStarred(ann));
		assertEquals("Bob", names(tab));

		tab.editButton.performClick();
		idle();
		assertEquals("Edit", tab.editButton.getText().toString());
		assertEquals(View.VISIBLE, tab.addButton.getVisibility());
		assertFalse(tab.listView.getChildAt(0).findViewById(R.id.img_edit).isShown());
	}

	@Test
	public void detailButtonOpensTheContactsCard() throws Exception {
		long ann = TestData.addContact(app, "Ann", true, "5550102");
		FavoritesTab tab = start();

		tab.listView.getChildAt(0).findViewById(R.id.btn_to_detail).performClick();
		Intent card = shadowOf(app).getNextStartedActivity();
		assertEquals(ContactDetailActivity.class.getName(), card.getComponent().getClassName());
		assertEquals(String.valueOf(ann), card.getStringExtra("CONTACT_ID"));
	}

	@Test
	public void withNoFavouritesOnlyTheAddButtonShows() {
		FavoritesTab tab = start();
		assertEquals(0, tab.listView.getCount());
		assertEquals(View.GONE, tab.editButton.getVisibility());
		assertEquals(View.VISIBLE, tab.addButton.getVisibility());
	}

	// the rules these jobs rest on

	@Test
	public void theSheetsOtherRowsCallNothingAndARepeatedNumberIsOfferedOnce() throws Exception {
		TestData.addContact(app, "Ann", true, "5550102", "5550103");
		TestData.addContact(app, "Bob", true, "5550101", "5550101");
		FavoritesTab tab = start();

		tap(tab.listView.getChildAt(0));
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		for (int item : new int[] {0, 3, 4}) {
			shadowOf(sheet).clickOnItem(item);
		}
		assertNull(nextCall());

		tap(tab.listView.getChildAt(1));
		assertEquals("tel:5550101", nextCall().getData().toString());
	}

	@Test
	public void deletingTheLastFavouriteLeavesEditModeForTheEmptyTab() throws Exception {
		TestData.addContact(app, "Ann", true, "5550102");
		FavoritesTab tab = start();

		tab.editButton.performClick();
		idle();
		View row = tab.listView.getChildAt(0);
		row.findViewById(R.id.img_edit).performClick();
		idle();
		row.findViewById(R.id.btn_del_detail).performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		idle();
		assertEquals(0, tab.listView.getCount());
		assertEquals(View.GONE, tab.editButton.getVisibility());
		assertEquals(View.VISIBLE, tab.addButton.getVisibility());
	}

	@Test
	public void aCancelledPickStarsNothing() throws Exception {
		TestData.addContact(app, "Ann", false, "5550102");
		FavoritesTab tab = start();

		tab.addButton.performClick();
		Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
		shadowOf(tab).receiveResult(pick, Activity.RESULT_CANCELED, new Intent());
		idle();
		assertEquals(0, tab.listView.getCount());
	}

	/** runs the main looper and the query handler's worker until both are idle */
	static void idle() {
		for (int i = 0; i < 3; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idle();
			}
		}
	}

	static FavoritesTab start() {
		FavoritesTab tab = Robolectric.buildActivity(FavoritesTab.class).setup().get();
		idle();
		return tab;
	}

	static String names(FavoritesTab tab) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tab.listView.getChildCount(); i++) {
			names.append(' ').append(((TextView) tab.listView.getChildAt(i).findViewById(R.id.number_name)).getText());
		}
		return names.toString().trim();
	}

	static int headOf(FavoritesTab tab, int row) {
		ImageView head = (ImageView) tab.listView.getChildAt(row).findViewById(R.id.img_head);
		return shadowOf(head.getDrawable()).getCreatedFromResId();
	}

	static void tap(View row) {
		long t = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 10, 0));
		idle();
	}

	Intent nextCall() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (Intent.ACTION_CALL.equals(intent.getAction())) {
				return intent;
			}
		}
		return null;
	}

	Uri contact(long id) {
		return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
	}

	boolean isStarred(long id) {
		return ContactsDBUtils.isContactStarred(app, contact(id));
	}

	void setStarred(long id, int starred) {
		ContentValues values = new ContentValues();
		values.put(ContactsContract.Contacts.STARRED, starred);
		app.getContentResolver().update(contact(id), values, null, null);
		idle();
	}
}
