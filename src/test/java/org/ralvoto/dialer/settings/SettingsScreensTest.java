package org.ralvoto.dialer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.IosLikeToggleButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.guide.Guide_Activity;
import mobi.ralvoto.utils.Servers;
import mobi.ralvoto.utils.TaskService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.reciver.CallService;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.ralvoto.stubs.WebServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// the start-up licence check (refused) starts the call service and queues its dialog
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearStartedServices();
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void settingsShowsTheSavedSwitchesAndAFlipIsSavedForTheKeypadAndTheCallService() {
		DialerUtils.setBooleanPref(app, "show_call_screen", false);
		DialerSettings settings = Robolectric.buildActivity(DialerSettings.class).setup().get();
		ListView switches = list(settings, 0);
		assertEquals("[iOS Call Screen off, Outgoing Call Screen on, Keypad Click Tone off, T9 Smart Search on]",
				rows(switches).toString());
		ListView home = list(settings, 1);
		assertEquals("[Mobile Home, About]", rows(home).toString());
		assertTrue(click(home, 0).getDataString().startsWith("http://m.dialer-home.example/"));
		assertEquals(AboutUsActivity.class.getName(), click(home, 1).getComponent().getClassName());

		flip(switches, 1); // both call screens off: the call service stops
		assertFalse(DialerUtils.getBooleanPref(app, "outgoing_call_screen", true));
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		flip(switches, 0);
		assertTrue(DialerUtils.getBooleanPref(app, "show_call_screen", false));
		assertEquals(CallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		flip(switches, 2);
		flip(switches, 3);
		assertEquals("[iOS Call Screen on, Outgoing Call Screen off, Keypad Click Tone on, T9 Smart Search off]",
				rows(switches).toString());

		// what the keypad reads
		assertTrue(DialerUtils.isKeyboardClickToneEnabled(app));
		DialerUtils.initialize(app);
		assertFalse(DialerUtils.t9IntelligentSearch);
	}

	@Test
	public void aboutListsItsRowsAndEachLeadsWhereItSays() throws Exception {
		WebServerStandIn server = new WebServerStandIn();
		System.setProperty(Servers.PROPERTY, server.address());
		try {
			AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
			assertEquals("About", ((TextView) about.findViewById(R.id.title)).getText().toString());
			ListView list = list(about, 0);
			assertEquals("[Version 1.0, Check for Updates, Tell a Friend, Feedback, Licence Validation, More Apps, "
					+ "User Guide, Copyright]", rows(list).toString());

			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			click(list, 0);
			click(list, 0);
			assertNull(ShadowToast.getLatestToast());
			click(list, 0);
			assertEquals("Builder: local\nTime:unknown", ShadowToast.getTextOfLatestToast());

			click(list, 1); // the update server (stand-in) offers version 1.1
			for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("Version 1.1 is available.",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

			Intent share = click(list, 2);
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
			assertEquals(3, text.split("Dialer 7 Pro").length);
			assertEquals("market://details?id=org.ralvoto.dialer7pro", click(list, 3).getDataString());

			click(list, 4); // the licence check on the server
			Intent validation = shadowOf(app).getNextStartedService();
			assertEquals(TaskService.class.getName(), validation.getComponent().getClassName());
			assertTrue(validation.getBooleanExtra("start_by_manual", false));

			assertEquals("market://search?q=pub:Ralvoto", click(list, 5).getDataString());
			assertEquals(Guide_Activity.class.getName(), click(list, 6).getComponent().getClassName());
			assertEquals("http://m.vendor.example", click(list, 7).getDataString());
			about.findViewById(R.id.about_bottom_main).performClick();
			assertEquals("http://3g.vendor.example/index.php/tools/eula.php",
					shadowOf(app).getNextStartedActivity().getDataString());
		} finally {
			server.stop();
			System.clearProperty(Servers.PROPERTY);
		}
	}

	@Test
	public void theBackButtonsOfSettingsAndAboutCloseThem() {
		Intent intent = new Intent(app, DialerSettings.class).putExtra(DialerSettings.SHOW_RETURN_BUTTON, true);
		Activity settings = Robolectric.buildActivity(DialerSettings.class, intent).setup().get();
		settings.findViewById(R.id.buttonLeft).performClick();
		assertTrue(settings.isFinishing());

		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		about.findViewById(R.id.buttonLeft).performClick();
		assertTrue(about.isFinishing());
	}

	// clicks a row; what it started
	private Intent click(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		return shadowOf(app).getNextStartedActivity();
	}

	// the rows as shown: title, and the switch's state or the value
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			String text = ((TextView) row.findViewById(R.id.header)).getText().toString();
			IosLikeToggleButton toggle = (IosLikeToggleButton) row.findViewById(R.id.toggle_footer);
			TextView value = (TextView) row.findViewById(R.id.label_footer);
			if (toggle.getVisibility() == View.VISIBLE) {
				text += toggle.isChecked() ? " on" : " off";
			} else if (value.getVisibility() == View.VISIBLE) {
				text += " " + value.getText();
			}
			rows.add(text);
		}
		return rows;
	}

	private static ListView list(Activity screen, int group) {
		ViewGroup groups = (ViewGroup) screen.findViewById(R.id.linearContainer);
		return ((IosLikeListContainer) groups.getChildAt(group)).getListView();
	}

	private static void flip(ListView switches, int row) {
		switches.getChildAt(row).findViewById(R.id.toggle_footer).performClick();
	}
}
