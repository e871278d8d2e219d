package org.ralvoto.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.settings.AboutUsActivity;
import org.ralvoto.dialer.settings.DialerSettings;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DialerMainMenuTest {

	@Test
	public void theMenuIsHiddenOnTheKeypadAndOpensSettingsMobileHomeAndAbout() {
		DialerApplcation app = (DialerApplcation) RuntimeEnvironment.getApplication();
		DialerMain main = Robolectric.buildActivity(DialerMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View menuButton = main.findViewById(R.id.menu_button);
		assertEquals(View.GONE, menuButton.getVisibility());

		main.tabHost.setCurrentTab(1);
		assertEquals(View.VISIBLE, menuButton.getVisibility());
		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_settings));
		Intent settings = DialerMainTest.nextStarted(app, DialerSettings.class);
		assertTrue(settings.getBooleanExtra(DialerSettings.SHOW_RETURN_BUTTON, false));

		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_mobile));
		Intent home = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertTrue(home.getDataString().matches("http://m\\.dialer-home\\.example/\\?clientID=\\w+&locale=en_US"));

		assertTrue(shadowOf(main).clickMenuItem(R.id.menu_item_about));
		DialerMainTest.nextStarted(app, AboutUsActivity.class);
	}
}
