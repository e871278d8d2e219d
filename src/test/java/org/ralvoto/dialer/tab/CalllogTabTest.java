package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.DialerMain;
import org.ralvoto.dialer.ShadowClearableTabHost;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CalllogTabTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final long now = System.currentTimeMillis();

	@Test
	public void listsMergedCallsNewestFirstAndMarksNewMissedCallsReadWhichHidesTheBadge() throws Exception {
		TestData.addContact(app, "Anna", false, "5550100");
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 60000, 30, false);
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 50000, 30, false);
		// the name and number type the phone caches with each call
		ContentValues cached = new ContentValues();
		cached.put(Calls.CACHED_NAME, "Anna");
		cached.put(Calls.CACHED_NUMBER_TYPE, Phone.TYPE_MOBILE);
		app.getContentResolver().update(Calls.CONTENT_URI, cached, null, null);
		for (int i = 0; i < 100; i++) {
			TestData.addCall(app, "5550199", Calls.MISSED_TYPE, now - 100 + i, 0, true);
		}
		DialerMain main = Robolectric.buildActivity(DialerMain.class).setup().get();
		settle();
		ShadowClearableTabHost tabs = Shadow.extract(main.getTabHost());
		View recents = shadowOf(tabs.getSpecs().get(1)).getIndicatorAsView();
		TextView badge = (TextView) recents.findViewById(R.id.message_count_text);
		assertEquals("99+", badge.getText().toString());
		for (Throwable open : ShadowCloseGuard.getErrors()) { // what is left open, and where it was opened
			assertFalse(Log.getStackTraceString(open).contains("getMissedCallogCount"));
		}

		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();
		assertEquals("[5550199 (100) Unknown]", rows(tab).toString());
		assertTrue(tab.findViewById(R.id.btn_missed_calllog).isSelected());
		assertEquals(0, count("new = 1"));
		assertEquals(View.GONE, badge.getVisibility());

		tab.findViewById(R.id.btn_all_calllog).performClick();
		settle();
		assertEquals("[5550199 (100) Unknown, Anna (2) mobile]", rows(tab).toString());
	}

	@Test
	public void tappingARowCallsItsNumberAndItsDetailButtonOpensTheCallDetail() throws Exception {
		long first = TestData.addCall(app, "5550100", Calls.OUTGOING_TYPE, now - 2000, 30, false);
		long second = TestData.addCall(app, "5550100", Calls.OUTGOING_TYPE, now - 1000, 30, false);
		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();

		View row = tab.listView.getChildAt(0);
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		settle();
		assertEquals("tel:5550100", nextStarted(Intent.ACTION_CALL).getDataString());

		row.findViewById(R.id.btn_to_detail).performClick();
		Intent detail = nextStarted(CallLogDetailActivity.class.getName());
		assertArrayEquals(new int[] { (int) second, (int) first }, detail.getIntArrayExtra("EXTRA_CALL_LOG_IDS"));
	}

	@Test
	public void inEditModeARowsDeleteRemovesItsCallsAndDoneLeavesEditMode() throws Exception {
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 3000, 30, false);
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 2000, 30, false);
		TestData.addCall(app, "5550177", Calls.OUTGOING_TYPE, now - 1000, 30, false);
		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();

		tab.editButton.performClick();
		settle();
		View row = tab.listView.getChildAt(1);
		View deleteCircle = row.findViewById(R.id.img_edit);
		assertTrue(deleteCircle.isShown());
		deleteCircle.performClick();
		settle();
		assertTrue(row.findViewById(R.id.btn_del_detail).isShown());
		row.findViewById(R.id.btn_del_detail).performClick();
		settle();
		assertEquals(0, count("number = '5550100'"));
		assertEquals("[5550177 Unknown]", rows(tab).toString());

		tab.editButton.performClick();
		settle();
		assertFalse(tab.editMode);
		assertEquals("Edit", tab.editButton.getText().toString());
		assertFalse(tab.listView.getChildAt(0).findViewById(R.id.img_edit).isShown());
	}

	@Test
	public void clearDeletesTheMissedCallsOnTheMissedListAndAllCallsOnTheAllList() throws Exception {
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 2000, 30, false);
		TestData.addCall(app, "5550199", Calls.MISSED_TYPE, now - 1000, 0, true);
		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();

		clear(tab);
		assertEquals(0, count("type = 3"));
		assertEquals(1, count(null));
		assertEquals("[]", rows(tab).toString());

		tab.findViewById(R.id.btn_all_calllog).performClick();
		clear(tab);
		assertEquals(0, count(null));
		assertEquals(0, tab.listView.getCount());
	}

	@Test
	public void anEmptyCallLogShowsAnEmptyListWithoutEditButton() throws Exception {
		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();
		assertEquals(0, tab.listView.getCount());
		assertEquals(View.GONE, tab.editButton.getVisibility());
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("org.ralvoto.count.CALLLOG_ACTION", sent.get(sent.size() - 1).getAction());
		assertEquals(0, sent.get(sent.size() - 1).getIntExtra("dialer_count", -1));
	}

	@Test
	public void onlyConsecutiveCallsOfOneNumberAndTypeAreMerged() throws Exception {
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 5000, 30, false);
		TestData.addCall(app, "5550100", Calls.INCOMING_TYPE, now - 4000, 30, false);
		TestData.addCall(app, "5550100", Calls.MISSED_TYPE, now - 3000, 0, false);
		TestData.addCall(app, "5550177", Calls.MISSED_TYPE, now - 2000, 0, false);
		TestData.addCall(app, "5550100", Calls.MISSED_TYPE, now - 1000, 0, false);
		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();
		assertEquals("[5550100 Unknown, 5550177 Unknown, 5550100 Unknown, 5550100 (2) Unknown]",
				rows(tab).toString());

		tab.findViewById(R.id.btn_missed_calllog).performClick();
		settle();
		assertEquals("[5550100 Unknown, 5550177 Unknown, 5550100 Unknown]", rows(tab).toString());
	}

	@Test
	public void rowsShowTheTimeTodayYesterdayTheWeekdayInTheLastWeekElseTheDate() throws Exception {
		long[] dates = new long[4];
		int[] daysAgo = { 0, 1, 6, 7 };
		for (int i = 0; i < 4; i++) {
			Calendar day = Calendar.getInstance();
			day.set(Calendar.HOUR_OF_DAY, 12);
			day.add(Calendar.DATE, -daysAgo[i]);
			dates[i] = day.getTimeInMillis();
			TestData.addCall(app, "555010" + i, Calls.INCOMING_TYPE, dates[i], 30, false);
		}
		CalllogTab tab = Robolectric.buildActivity(CalllogTab.class).setup().get();
		settle();

		List<String> times = new ArrayList<String>();
		for (int i = 0; i < tab.listView.getChildCount(); i++) {
			times.add(text(tab.listView.getChildAt(i), R.id.detail_time));
		}
		Calendar sixDaysAgo = Calendar.getInstance();
		sixDaysAgo.setTimeInMillis(dates[2]);
		assertEquals("[" + DateFormat.getTimeFormat(app).format(dates[0]) + ", Yesterday, "
				+ app.getResources().getStringArray(R.array.week)[sixDaysAgo.get(Calendar.DAY_OF_WEEK) - 1] + ", "
				+ new SimpleDateFormat("yy-MM-dd").format(dates[3]) + "]", times.toString());
	}

	/** opens the action sheet of Clear (in edit mode) and chooses to clear */
	private void clear(CalllogTab tab) throws Exception {
		tab.editButton.performClick();
		settle();
		assertTrue(tab.findViewById(R.id.btn_clear).isShown());
		tab.findViewById(R.id.btn_clear).performClick();
		ShadowAlertDialog sheet = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("Clear Recents", sheet.getItems()[1].toString());
		sheet.clickOnItem(1);
		settle();
	}

	private int count(String selection) {
		Cursor cursor = app.getContentResolver().query(Calls.CONTENT_URI, null, selection, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}

	/** the rows on screen: name or number, the count of merged calls, the number's type */
	private static List<String> rows(CalllogTab tab) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < tab.listView.getChildCount(); i++) {
			View row = tab.listView.getChildAt(i);
			rows.add((text(row, R.id.number_name) + " " + text(row, R.id.detail_count) + " "
					+ text(row, R.id.phone_style_sum)).replace("  ", " "));
		}
		return rows;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** the next activity the app started with this action or class (the licence dialog and such skipped) */
	static Intent nextStarted(String actionOrClass) {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			if (actionOrClass.equals(intent.getAction())
					|| intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(actionOrClass + " was not started");
	}

	/** runs the main looper, the query worker, the threads that report to the main looper and the animations */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			for (Looper looper : ShadowLooper.getAllLoopers()) {
				shadowOf(looper).idleFor(Duration.ofMillis(100));
			}
			Thread.sleep(10);
		}
	}
}
