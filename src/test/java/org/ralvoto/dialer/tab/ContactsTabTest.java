package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.widget.MyLetterView;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
	final Context app = RuntimeEnvironment.getApplication();

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ContactsTab start(Intent intent) {
		ContactsTab tab = Robolectric.buildActivity(ContactsTab.class, intent).setup().visible().get();
		idle();
		return tab;
	}

	void addContacts(String... names) throws Exception {
		for (int i = 0; i < names.length; i++) {
			TestData.addContact(app, names[i], false, "55501" + (10 + i));
		}
	}

	/** the rows on screen, "X:" before a row that shows the letter header X */
	static String rows(ListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView header = (TextView) list.getChildAt(i).findViewById(R.id.header);
			if (header != null && header.getVisibility() == View.VISIBLE) {
				s.append(header.getText()).append(':');
			}
			s.append(name(list.getChildAt(i))).append(' ');
		}
		return s.toString().trim();
	}

	static CharSequence name(View row) {
		TextView name = (TextView) row.findViewById(R.id.name);
		if (name == null) {
			name = (TextView) row.findViewById(R.id.search_name);
		}
		return name == null ? "(footer)" : name.getText();
	}

	static void tap(ListView list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(name(list.getChildAt(i)).toString())) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError(name + " is not on screen: " + rows(list));
	}

	static void touchLetter(View letterBar, String letter) {
		float y = letterBar.getHeight() * (Arrays.asList(MyLetterView.LETTERS).indexOf(letter) + 0.5f)
				/ MyLetterView.LETTERS.length;
		letterBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		letterBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	/** the next activity started that the manifest resolves to this class, skipping the others (the licence dialog) */
	static Intent started(Class<?> activity) {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (activity.getName().equals(intent.resolveActivity(app.getPackageManager()).getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(activity.getSimpleName() + " was not started");
	}

	static void search(Activity screen, String text) {
		((EditText) screen.findViewById(R.id.search_edit)).setText(text);
		idle();
	}

	@Test
	public void listsTheContactsUnderPinnedLetterHeadersWithTheirCountAndTheLetterBarJumpsToASection()
			throws Exception {
		addContacts("Bob", "alice", "Carol", "123", "Dave", "Eve", "Frank", "Gina", "Hank", "Ivy", "Jack", "Kim",
				"Lily", "Mona", "Nina", "Omar", "Paul", "Zoe");
		ContactsTab tab = start(new Intent());

		assertTrue(rows(tab.sectionListView), rows(tab.sectionListView).startsWith("#:123 A:alice B:Bob C:Carol"));
		assertEquals("18 Contacts", tab.countText.getText().toString());

		touchLetter(tab.findViewById(R.id.myView), "H");
		assertEquals(8, tab.sectionListView.getFirstVisiblePosition());
		assertTrue(rows(tab.sectionListView).startsWith("H:Hank I:Ivy"));
		assertEquals("H", ((TextView) tab.sectionHeaderView.findViewById(R.id.header_text)).getText().toString());
	}

	@Test
	public void searchShowsTheMatchesOrNoneAndClearAndCancelBringTheListBack() throws Exception {
		addContacts("Bob", "Alice", "Carol");
		ContactsTab tab = start(new Intent());
		tab.findViewById(R.id.search_edit).performClick();

		search(tab, "bo");
		assertEquals("Bob", rows(tab.searchListView));
		assertEquals(View.GONE, tab.sectionListView.getVisibility());
		search(tab, "b("); // a letter, then a bracket
		assertEquals(View.VISIBLE, tab.searchNoneText.getVisibility());

		tab.searchClear.performClick();
		idle();
		assertEquals("", ((EditText) tab.findViewById(R.id.search_edit)).getText().toString());
		assertEquals(View.GONE, tab.searchListView.getVisibility());
		assertEquals(View.VISIBLE, tab.sectionListView.getVisibility());

		search(tab, "xyz");
		assertEquals(View.VISIBLE, tab.searchNoneText.getVisibility());
		assertEquals(View.GONE, tab.searchListView.getVisibility());

		tab.findViewById(R.id.search_cancel_btn).performClick();
		idle();
		assertEquals(View.GONE, tab.searchNoneText.getVisibility());
		assertEquals(View.VISIBLE, tab.sectionListView.getVisibility());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.myView).getVisibility());
		assertEquals("A:Alice B:Bob C:Carol (footer)", rows(tab.sectionListView));
	}

	@Test
	public void tappingAContactOrAFoundOneOpensItsCardAndTheAddButtonANewCard() throws Exception {
		long alice = TestData.addContact(app, "Alice", false, "5550101");
		long bob = TestData.addContact(app, "Bob", false, "5550100");
		ContactsTab tab = start(new Intent());

		tap(tab.sectionListView, "Bob");
		assertEquals(String.valueOf(bob), started(ContactDetailActivity.class).getStringExtra("CONTACT_ID"));

		tab.findViewById(R.id.search_edit).performClick();
		search(tab, "al");
		tap(tab.searchListView, "Alice");
		assertEquals(String.valueOf(alice), started(ContactDetailActivity.class).getStringExtra("CONTACT_ID"));
		assertEquals(View.VISIBLE, tab.sectionListView.getVisibility()); // the search is closed

		tab.addButton.performClick();
		assertTrue(started(ContactDetailActivity.class).getBooleanExtra("creatnewcontact", false));
	}

	@Test
	public void aPickerReturnsTheTappedContactAndItsCancelNothingEvenWhenTheContactsChange() throws Exception {
		addContacts("Alice", "Bob");
		Intent pick = new Intent("org.ralvoto.contactlist.PICK_UP");
		assertEquals(ContactsTab.class.getName(),
				app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		ContactsTab picker = start(pick);
		assertEquals(View.VISIBLE, picker.cancelButton.getVisibility());
		assertEquals(View.GONE, picker.addButton.getVisibility());

		long carol = TestData.addContact(app, "Carol", false, "5550199"); // a sync while the picker is open
		idle();
		assertEquals(View.VISIBLE, picker.cancelButton.getVisibility());
		assertEquals(View.GONE, picker.addButton.getVisibility());
		assertEquals(View.VISIBLE, picker.addFavoritesTitle.getVisibility());

		tap(picker.sectionListView, "Carol");
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(String.valueOf(carol), shadowOf(picker).getResultIntent().getStringExtra("contact_id"));

		ContactsTab cancelled = start(pick);
		cancelled.cancelButton.performClick();
		assertTrue(cancelled.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertFalse(shadowOf(cancelled).getResultIntent().hasExtra("contact_id"));
	}

	@Test
	public void namesNotStartingWithALetterGoUnderHashAndTheListFollowsTheContacts() throws Exception {
		addContacts("alice", "123", "张三", "Bob");
		ContactsTab tab = start(new Intent());
		// the stand-in's sort key is the name itself, so Chinese names come after Z
		assertEquals("#:123 A:alice B:Bob #:张三 (footer)", rows(tab.sectionListView));

		addContacts("Amy");
		idle();
		assertEquals("#:123 A:alice Amy B:Bob #:张三 (footer)", rows(tab.sectionListView));
		tab.setAdapterSide(tab.contactList, false); // a second answer to the query, as a burst of changes on a phone gives
		assertEquals("[123, alice, Bob, 张三]", Arrays.toString(tab.sectionAdapter.getSections()));
		assertEquals("5 Contacts", tab.countText.getText().toString());
	}

	@Test
	public void lettersMatchNamesAndPinyinDigitsMatchNumbersChineseMatchesNames() throws Exception {
		addContacts("Alice", "Bob", "张三", "李四");
		ContactsTab tab = start(new Intent());
		tab.findViewById(R.id.search_edit).performClick();

		String[][] cases = { { "AL", "Alice" }, { "zhang", "张三" }, { "l-s", "李四" }, { "李", "李四" },
				{ "5550111", "Bob" }, { "55501", "Alice Bob 张三 李四" } };
		for (String[] c : cases) {
			search(tab, c[0]);
			assertEquals(c[0], c[1], rows(tab.searchListView));
		}
	}
}
