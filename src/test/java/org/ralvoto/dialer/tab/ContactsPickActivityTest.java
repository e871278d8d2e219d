package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.ralvoto.dialer.tab.ContactsTabTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.InCallWindow;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsPickActivityTest {

	/** the seconds a call clock shows once it has ticked past the given count */
	static int secondsPast(TextView clock, int seconds) throws InterruptedException {
		for (int i = 0; i < 300; i++) { // its first tick comes from a thread of its own
			String[] mmss = clock.getText().toString().split(":");
			if (mmss.length == 2 && Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]) > seconds) {
				return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		throw new AssertionError("the clock stays at " + clock.getText());
	}

	@Test
	public void theInCallContactsShowTheListWithTheRunningCallTimerOpenACardAndBackReturnsToTheCall()
			throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		long bob = TestData.addContact(app, "Bob", false, "5550100");
		InCallWindow window = InCallWindow.getInstance(app);
		IncallScreen screen = new IncallScreen(app);
		try {
			window.setCallScreen(screen);
			window.show();
			window.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			DialerUtils.callStartTime = 65000; // the in-call clock has counted 01:05 of the call

			screen.onBack(R.id.six); // the in-call screen's Contacts button
			Intent intent = ContactsTabTest.started(ContactsPickActivity.class);
			ContactsPickActivity contacts = Robolectric.buildActivity(ContactsPickActivity.class, intent).setup()
					.visible().get();
			idle();
			assertEquals("B:Bob (footer)", ContactsTabTest.rows(contacts.sectionListView));
			assertEquals("Browse your contacts", contacts.addFavoritesTitle.getText().toString());
			TextView clock = (TextView) contacts.findViewById(R.id.phone_time);
			int shown = secondsPast(clock, 64);
			assertEquals(65, shown);
			shown = secondsPast(clock, shown); // it runs on

			TestData.addContact(app, "Alice", false, "5550101");
			idle();
			assertEquals(View.VISIBLE, contacts.addFavoritesTitle.getVisibility());

			ContactsTabTest.tap(contacts.sectionListView, "Bob");
			Intent card = ContactsTabTest.started(ContactDetailActivity.class);
			assertEquals(String.valueOf(bob), card.getStringExtra("CONTACT_ID"));
			contacts.findViewById(R.id.search_edit).performClick();
			ContactsTabTest.search(contacts, "b("); // a letter, then a bracket
			assertEquals(View.VISIBLE, contacts.searchNoneText.getVisibility());

			contacts.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(contacts.isFinishing());
			assertSame(screen, window.getCallScreen());
			TextView callClock = (TextView) screen.findViewById(R.id.call_time_view);
			assertEquals(View.VISIBLE, callClock.getVisibility());
			secondsPast(callClock, shown - 1); // the call's timer goes on from where the contacts' clock was
		} finally {
			window.setCallScreen(null);
			window.setCallState(TelephonyManager.CALL_STATE_IDLE);
			DialerUtils.callStartTime = 0;
		}
	}
}
