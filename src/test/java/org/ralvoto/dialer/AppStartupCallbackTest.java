package org.ralvoto.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import java.util.concurrent.TimeUnit;

import mobi.ralvoto.utils.TaskUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.settings.DialerSettings;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartupCallbackTest {

	private final DialerApplcation app = (DialerApplcation) RuntimeEnvironment.getApplication();

	@Test
	public void goToMarketOpensTheAppsStorePageAndQuits() {
		DialerSettings settings = Robolectric.buildActivity(DialerSettings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TaskUI dialog = Robolectric.buildActivity(TaskUI.class, DialerMainTest.nextStarted(app, TaskUI.class)).setup().get();

		((LinearLayout) dialog.findViewById(R.id.button_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=org.ralvoto.dialer7pro", market.getDataString());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void withoutAStoreGoToMarketStillQuits() {
		DialerSettings settings = Robolectric.buildActivity(DialerSettings.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		TaskUI dialog = Robolectric.buildActivity(TaskUI.class, DialerMainTest.nextStarted(app, TaskUI.class)).setup().get();
		shadowOf(app).checkActivities(true); // nothing answers the market link

		((LinearLayout) dialog.findViewById(R.id.button_layout)).getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void aRetryAnswerIsAskedAgainOnceAfterFiveMinutesThenRefused() {
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(app).clearNextStartedActivities();
		shadowOf(app).declareActionUnbindable("com.android.vending.licensing.ILicensingService");

		app.checkLicense();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MINUTES);
		DialerMainTest.nextStarted(app, TaskUI.class);
	}
}
