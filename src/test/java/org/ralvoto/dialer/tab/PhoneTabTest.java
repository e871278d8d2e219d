package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog.Calls;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import mobi.ralvoto.utils.TaskUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.settings.cb.T9IntelligentSearchSwitchCb;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Keypad tab, started as Android starts it, driven by touches on its keys. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTabTest {
	static final int[] KEYS = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six,
			R.id.seven, R.id.eight, R.id.nine };

	final Application app = RuntimeEnvironment.getApplication();

	/** the Keypad tab once it has read the contacts */
	static PhoneTab startKeypad() throws Exception {
		PhoneTab tab = Robolectric.buildActivity(PhoneTab.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		while (tab.searching) {
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return tab;
	}

	/** taps the keys, then lets the search they start finish */
	static void type(PhoneTab tab, String digits) throws Exception {
		for (char digit : digits.toCharArray()) {
			touch(tab.findViewById(KEYS[digit - '0']), 50);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof ContactSearchThread) {
				thread.join();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** a finger on the view for the given time */
	static void touch(View view, long millis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, 5, 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** the next screen the app opened, past the licence dialog */
	Intent nextStarted() {
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (intent != null && intent.getComponent() != null
				&& TaskUI.class.getName().equals(intent.getComponent().getClassName()));
		return intent;
	}

	@Test
	public void keysTypeTheNumberTheDeleteKeyTakesTheLastDigitOrAllAndZeroHeldGivesPlus() throws Exception {
		PhoneTab tab = startKeypad();
		type(tab, "123");
		assertEquals("123", text(tab, R.id.digitsShow));

		touch(tab.findViewById(R.id.backspace), 50);
		assertEquals("12", tab.digitsInput.getText().toString());
		touch(tab.findViewById(R.id.zero), 1000);
		assertEquals("12+", text(tab, R.id.digitsShow));

		touch(tab.findViewById(R.id.backspace), 1000);
		assertEquals("", tab.digitsInput.getText().toString());
		assertEquals(View.GONE, tab.findViewById(R.id.showNumLayout).getVisibility());
	}

	@Test
	public void typedDigitsFindContactsWhoseRowDialsTheNumber() throws Exception {
		TestData.addContact(app, "Bob Smith", false, "5551234");
		TestData.addContact(app, "Dave Lee", false, "5559876");
		PhoneTab tab = startKeypad();
		type(tab, "26");
		assertEquals("1", text(tab, R.id.showNumText));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.showNumText).getVisibility());

		tab.findViewById(R.id.btnDragDownRight).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView results = (ListView) tab.findViewById(R.id.dialpadPhoneListView);
		assertEquals(View.VISIBLE, tab.findViewById(R.id.dialpad_right_layout).getVisibility());
		assertEquals(1, results.getChildCount());
		assertEquals("Bob Smith", ((TextView) results.getChildAt(0).findViewById(R.id.contactNameTv)).getText().toString());
		results.performItemClick(results.getChildAt(0), 0, 0);
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5551234"), call.getData());
	}

	@Test
	public void theTypedDigitsAreMarkedInAResultsNumberAndTheButtonClosesTheResultsAgain() throws Exception {
		TestData.addContact(app, "Bob Smith", false, "555 123 4567");
		PhoneTab tab = startKeypad();
		type(tab, "4567");
		tab.findViewById(R.id.btnDragDownRight).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		ListView results = (ListView) tab.findViewById(R.id.dialpadPhoneListView);
		Spanned number = (Spanned) ((TextView) results.getChildAt(0).findViewById(R.id.phoneTv)).getText();
		Object mark = number.getSpans(0, number.length(), ForegroundColorSpan.class)[0];
		assertEquals("4567", number.subSequence(number.getSpanStart(mark), number.getSpanEnd(mark)).toString());

		tab.findViewById(R.id.btnDragDownRight).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, tab.findViewById(R.id.dialpad_right_layout).getVisibility());
	}

	@Test
	public void theT9SwitchOfSettingsTurnsNameMatchingOff() throws Exception {
		TestData.addContact(app, "Bob Smith", false, "5551234");
		new T9IntelligentSearchSwitchCb().onClick(app, null, Boolean.FALSE);
		PhoneTab tab = startKeypad();
		type(tab, "26");
		assertEquals(0, tab.phoneResults.size());
		assertEquals(View.GONE, tab.findViewById(R.id.showNumText).getVisibility());
		touch(tab.findViewById(R.id.backspace), 1000);
		type(tab, "512");
		assertEquals("[Bob Smith]", tab.phoneResults.toString());
	}

	@Test
	public void theFullNumberOfAContactShowsItsNameAndNumberType() throws Exception {
		TestData.addContact(app, "Bob Smith", false, "5551234");
		PhoneTab tab = startKeypad();
		type(tab, "5551234");
		assertEquals("Bob Smith", text(tab, R.id.contactNameTv));
		assertEquals("mobile", text(tab, R.id.phoneTypeTv));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.contactNameTv).getVisibility());
		assertEquals(View.GONE, tab.findViewById(R.id.dailAddContact).getVisibility());
	}

	@Test
	public void theCallKeyCallsTheTypedNumberAndAnEmergencyNumberOnlyOpensTheDialer() throws Exception {
		PhoneTab tab = startKeypad();
		type(tab, "5551234");
		tab.findViewById(R.id.callmark).performClick();
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:5551234"), call.getData());
		assertEquals("5551234", DialerUtils.getStringPref(app, "dial_number", null));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", tab.digitsInput.getText().toString());
		type(tab, "112");
		tab.findViewById(R.id.callmark).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals(Uri.parse("tel:112"), dial.getData());
	}

	@Test
	public void holdingOneCallsTheVoicemail() throws Exception {
		PhoneTab tab = startKeypad();
		long down = SystemClock.uptimeMillis();
		tab.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		tab.dispatchKeyEvent(new KeyEvent(down, SystemClock.uptimeMillis(), KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1, 1));
		Intent call = nextStarted();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("voicemail", call.getData().getScheme());
		assertEquals("", tab.digitsInput.getText().toString());
	}

	@Test
	public void createNewContactOpensANewContactCardWithTheNumber() throws Exception {
		PhoneTab tab = startKeypad();
		type(tab, "5550000");
		tab.findViewById(R.id.dailAddContact).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.ed_create_new_contact), sheet.getListView().getAdapter().getItem(1));
		shadowOf(sheet).clickOnItem(1);

		Intent card = nextStarted();
		assertEquals(ContactDetailActivity.class.getName(), card.getComponent().getClassName());
		assertTrue(card.getBooleanExtra("creatnewcontact", false));
		assertEquals("5550000", card.getStringExtra("phone"));
		assertEquals("", tab.digitsInput.getText().toString());
	}

	@Test
	public void createNewContactTheSecondTimeUsesTheNumberTypedNow() throws Exception {
		PhoneTab tab = startKeypad();
		for (String number : new String[] { "5550199", "5550288" }) {
			type(tab, number);
			tab.findViewById(R.id.dailAddContact).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			assertEquals(number, nextStarted().getStringExtra("phone"));
		}
	}

	@Test
	public void addToExistingContactPicksAContactAndOpensItsCardWithTheNumberAdded() throws Exception {
		long bob = TestData.addContact(app, "Bob Smith", false, "5551234");
		PhoneTab tab = startKeypad();
		type(tab, "5550000");
		tab.findViewById(R.id.dailAddContact).performClick();
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(tab.getString(R.string.ed_add_to_existing_contact), sheet.getListView().getAdapter().getItem(2));
		shadowOf(sheet).clickOnItem(2);

		Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
		assertEquals(ContactsTab.class.getName(),
				app.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
		shadowOf(tab).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contact_id", "" + bob));
		Intent card = nextStarted();
		assertEquals(ContactDetailActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("" + bob, card.getStringExtra("CONTACT_ID"));
		assertTrue(card.getBooleanExtra("AddExistingContacts", false));
		assertEquals("5550000", card.getStringExtra("phone"));
	}

	@Test
	public void theCallKeyWithNothingTypedCallsNothingButBringsBackTheLastNumberCalled() throws Exception {
		PhoneTab tab = startKeypad();
		tab.findViewById(R.id.callmark).performClick();
		assertNull(nextStarted());
		assertEquals("", tab.digitsInput.getText().toString());

		TestData.addCall(app, "5557777", Calls.OUTGOING_TYPE, 1000L, 60, false);
		tab.findViewById(R.id.callmark).performClick();
		assertNull(nextStarted());
		assertEquals("5557777", tab.digitsInput.getText().toString());
	}
}
