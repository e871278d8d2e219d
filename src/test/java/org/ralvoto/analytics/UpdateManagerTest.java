package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import mobi.ralvoto.utils.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import org.ralvoto.stubs.WebServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {

	private WebServerStandIn server;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		server = new WebServerStandIn();
		System.setProperty(Servers.PROPERTY, server.address());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(Servers.PROPERTY);
	}

	@Test
	public void aNewerVersionIsOffered() throws Exception {
		check();
		assertEquals("Version 1.1 is available.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void theSameVersionHasNoUpdate() throws Exception {
		PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		info.versionCode = 2;
		shadowOf(activity.getPackageManager()).installPackage(info);
		check();
		assertEquals("You have the latest version.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutServerTheCheckFails() throws Exception {
		server.stop();
		check();
		assertEquals("The update check failed.", ShadowToast.getTextOfLatestToast());
	}

	// the About screen's "update" item
	private void check() throws InterruptedException {
		UpdateManager manager = new UpdateManager(activity);
		manager.suppressUpdates();
		manager.fetchUpdateInfo();
		for (int i = 0; i < 1000 && ShadowAlertDialog.getLatestAlertDialog() == null
				&& ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
