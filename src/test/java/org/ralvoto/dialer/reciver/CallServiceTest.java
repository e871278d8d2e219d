package org.ralvoto.dialer.reciver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.DialerMain;
import org.ralvoto.dialer.ShadowCallTelecom;
import org.ralvoto.dialer.TestData;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.InCallWindow;
import org.ralvoto.dialer.settings.DialerSettings;
import org.ralvoto.dialer.tab.ContactsPickActivity;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCallTelecom.class)
public class CallServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private CallService service;

	@Before
	public void newProcess() {
		// the overlay window is the process's one; each test is a new process with a new application
		ReflectionHelpers.setStaticField(InCallWindow.class, "instance", null);
	}

	@Test
	public void bootAndTheSettingsSwitchesStartTheServiceWhileACallScreenIsOn() {
		idle();
		shadowOf(app).clearStartedServices();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		DialerSettings settings = Robolectric.buildActivity(DialerSettings.class).setup().get();
		List<View> switches = new ArrayList<View>();
		find(settings.getWindow().getDecorView(), R.id.toggle_footer, switches);
		click(switches.get(0)); // the call screen off: the outgoing one still needs the service
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		click(switches.get(1)); // both off
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStartedService());
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertNull(shadowOf(app).getNextStartedService());

		click(switches.get(0));
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void aRingingCallShowsTheCallerWhoseButtonsPutOffReplyDeclineOrAnswer() throws Exception {
		TestData.addContact(app, "Anna Smith", false, "5550101");
		startService();
		IncallScreen screen = ring("5550101");
		assertEquals("Anna Smith", text(screen, R.id.incomming_name));
		assertEquals("mobile", text(screen, R.id.call_state));

		click(screen.findViewById(R.id.bottom_clock_btn)); // Remind Me
		assertFalse(screen.isAttachedToWindow());
		callState(TelephonyManager.CALL_STATE_IDLE); // the caller gives up

		screen = ring("5550101");
		tap(screen.findViewById(R.id.sms_reply)); // Message
		idleFor(2);
		assertEquals(TelephonyManager.CALL_STATE_IDLE, service.telephonyManager.getCallState());
		assertFalse(screen.isAttachedToWindow());
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5550101", sms.getDataString());

		screen = ring("5550101");
		click(screen.findViewById(R.id.haunup_btn)); // Decline
		idleFor(3);
		assertEquals(TelephonyManager.CALL_STATE_IDLE, service.telephonyManager.getCallState());
		assertFalse(screen.isAttachedToWindow());

		screen = ring("5550199"); // not in the contacts
		assertEquals("5550199", text(screen, R.id.incomming_name));
		click(screen.findViewById(R.id.accept_btn));
		idle();
		assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, service.telephonyManager.getCallState());
		waitForClock(screen, "00:01");
		assertEquals(View.GONE, screen.findViewById(R.id.call_state).getVisibility());
		click(screen.findViewById(R.id.keyboard_switch));
		assertEquals(View.GONE, screen.findViewById(R.id.content_center).getVisibility());

		callState(TelephonyManager.CALL_STATE_IDLE); // the caller hangs up
		idleFor(2);
		assertFalse(screen.isAttachedToWindow());
	}

	@Test
	public void onALockedPhoneASlideAnswersTheCallButATapOnTheSliderAtTheNextCallAnswersNothing() throws Exception {
		startService();
		View slider = lockedRing("5550101").findViewById(R.id.sild_unlock_view);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			float x = action == MotionEvent.ACTION_DOWN ? 1 : slider.getWidth() - 1; // to the far end
			slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 1, 0));
		}
		idle();
		assertEquals(TelephonyManager.CALL_STATE_OFFHOOK, service.telephonyManager.getCallState());
		callState(TelephonyManager.CALL_STATE_IDLE);
		idleFor(2);

		lockedRing("5550101");
		tap(slider);
		assertEquals(TelephonyManager.CALL_STATE_RINGING, service.telephonyManager.getCallState());
	}

	@Test
	public void aDialledCallShowsTheNameAndTimesTheCallOnceAnswered() throws Exception {
		TestData.addContact(app, "Bob Jones", false, "5550102");
		IncallScreen screen = dial("5550102");
		assertTrue(screen.isAttachedToWindow());
		assertEquals("Bob Jones", text(screen, R.id.incomming_name));
		assertEquals(app.getString(R.string.ed_dialing), text(screen, R.id.call_state));
		waitForClock(screen, "00:01"); // the radio log: the other end answered

		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		tap(screen.findViewById(R.id.one));
		assertTrue(audio.isMicrophoneMute());
		tap(screen.findViewById(R.id.one));
		assertFalse(audio.isMicrophoneMute());
		tap(screen.findViewById(R.id.three));
		assertTrue(audio.isSpeakerphoneOn());

		tap(screen.findViewById(R.id.six));
		assertFalse(screen.isAttachedToWindow());
		Intent contacts = shadowOf(app).getNextStartedActivity();
		assertEquals("org.ralvoto.contactlist.PICK_UP_CONTACT", contacts.getAction());
		ContactsPickActivity pick = Robolectric.buildActivity(ContactsPickActivity.class, contacts).setup().get();
		click(pick.findViewById(R.id.backBtn)); // back to the call: the clock goes on
		assertTrue(screen.isAttachedToWindow());
		waitForClock(screen, "00:02");

		click(screen.findViewById(R.id.haunup_second_btn)); // End
		idleFor(3);
		assertEquals(TelephonyManager.CALL_STATE_IDLE, service.telephonyManager.getCallState());
		assertFalse(screen.isAttachedToWindow());
	}

	@Test
	public void theCallOverlaysKeypadButtonClosesTheDialer() throws Exception {
		DialerMain main = Robolectric.buildActivity(DialerMain.class).setup().get();
		IncallScreen screen = dial("5550103");
		waitForClock(screen, "00:00");
		tap(screen.findViewById(R.id.two));
		assertFalse(screen.isAttachedToWindow());
		assertTrue(main.isFinishing());
	}

	@Test
	public void aCallRingingWhileTheCallScreenIsOffLeavesTheServiceWatchingTheAudioForTheNextCall() throws Exception {
		DialerUtils.setBooleanPref(app, "show_call_screen", false);
		startService();
		callState(TelephonyManager.CALL_STATE_RINGING, "5550101");
		audioMode(AudioManager.MODE_RINGTONE);
		assertNull(InCallWindow.getInstance(app).getCallScreen());
		callState(TelephonyManager.CALL_STATE_OFFHOOK); // answered on the phone's own screen
		audioMode(AudioManager.MODE_IN_CALL);
		callState(TelephonyManager.CALL_STATE_IDLE);
		audioMode(AudioManager.MODE_NORMAL);

		DialerUtils.setStringPref(app, "dial_number", "5550102"); // a call from the app's keypad
		audioMode(AudioManager.MODE_IN_CALL);
		for (int i = 0; i < 50 && InCallWindow.getInstance(app).getCallScreen() == null; i++) {
			Thread.sleep(100);
			idle();
		}
		IncallScreen screen = InCallWindow.getInstance(app).getCallScreen();
		assertTrue(screen.isAttachedToWindow());
		assertEquals("5550102", text(screen, R.id.incomming_name));
		waitForClock(screen, "00:00");
	}

	@Test
	public void aDialledCallNeverAnsweredStopsReadingTheRadioLogAfterAMinute() throws Exception {
		for (Thread old : readers()) {
			old.join(); // the radio log of the calls before
		}
		File log = new File("target/radio.log"); // the call dialled, and then nothing more
		Files.write(log.toPath(), "D/RILJ    (  512): [0101]< GET_CURRENT_CALLS  [id=1,DIALING,toa=129,norm,mo,0,voc,noevp,,cli=1,,1]\n".getBytes());
		try {
			dial("5550104");
			List<Thread> reader = readers();
			for (int i = 0; i < 50 && reader.isEmpty(); i++, reader = readers()) {
				Thread.sleep(100);
				idle();
			}
			for (int i = 0; i < 20 && reader.get(0).isAlive(); i++) {
				idleFor(60); // a minute, once it has started the radio log
				reader.get(0).join(250);
			}
			assertFalse(reader.get(0).isAlive());
		} finally {
			log.delete();
		}
	}

	@Test
	public void hidingACallScreenNotShownLetsItGo() {
		InCallWindow window = InCallWindow.getInstance(app);
		window.setCallScreen(new IncallScreen(app));
		window.hide();
		assertNull(window.getCallScreen());
	}

	private static List<Thread> readers() {
		List<Thread> readers = new ArrayList<Thread>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof LogcatReaderThread) {
				readers.add(thread);
			}
		}
		return readers;
	}

	private void audioMode(int mode) throws InterruptedException {
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(mode);
		Thread.sleep(700); // the service looks at it every 500 ms
		idle();
	}

	private IncallScreen dial(String number) {
		startService();
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number));
		callState(TelephonyManager.CALL_STATE_OFFHOOK);
		return InCallWindow.getInstance(app).getCallScreen();
	}

	private void startService() {
		idle();
		shadowOf(app).clearNextStartedActivities();
		// the device's task list while a call is made: the phone's own in-call screen on top
		ActivityManager.RunningTaskInfo inCall = new ActivityManager.RunningTaskInfo();
		inCall.topActivity = new ComponentName("com.android.phone", "com.android.phone.InCallScreen");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(inCall));
		service = Robolectric.buildService(CallService.class).create().get();
	}

	private IncallScreen ring(String number) {
		callState(TelephonyManager.CALL_STATE_RINGING, number);
		IncallScreen screen = InCallWindow.getInstance(app).getCallScreen();
		assertTrue(screen.isAttachedToWindow());
		return screen;
	}

	private IncallScreen lockedRing(String number) {
		app.sendBroadcast(new Intent("org.ralvoto.dial.SEND_SCREEN_LOCK").putExtra("screen_locked", true));
		return ring(number);
	}

	private void callState(int state) {
		callState(state, "");
	}

	private void callState(int state, String number) {
		shadowOf(service.telephonyManager).setCallState(state, number);
		idle();
	}

	private static void waitForClock(View screen, String time) throws InterruptedException {
		View clock = screen.findViewById(R.id.call_time_view);
		for (int i = 0; i < 100 && !(clock.isShown() && time.equals(text(screen, R.id.call_time_view))); i++) {
			Thread.sleep(50);
			idleFor(0);
		}
		assertTrue(clock.isShown());
		assertEquals(time, text(screen, R.id.call_time_view));
	}

	private static void click(View view) {
		view.performClick();
		idle();
	}

	private static void tap(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		idle();
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void find(View view, int id, List<View> found) {
		if (view.getId() == id) {
			found.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), id, found);
			}
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
	}
}
