package org.ralvoto.apphelper.a;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import mobi.ralvoto.utils.Servers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.DialerMain;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.stubs.WebServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class AppNoteFetcherTest {

	private WebServerStandIn server;

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(Servers.PROPERTY);
	}

	@Test
	public void onEachStartTheNotesNewerThanTheLastSeenAreShownOnce() throws Exception {
		server = new WebServerStandIn();
		System.setProperty(Servers.PROPERTY, server.address());
		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notes = shadowOf(manager);

		// the server's notes 1, 2 and 3, each under its own id (note id + 1)
		Robolectric.buildActivity(DialerMain.class).setup();
		waitForRefreshes(1);
		assertEquals(3, notes.size());
		View note = notes.getNotification(2).contentView.apply(app, null);
		assertEquals("Welcome", ((TextView) note.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("Thanks for using Dialer 7 Pro",
				((TextView) note.findViewById(R.id.notice_content)).getText().toString());

		Notification third = notes.getNotification(4);
		assertEquals("Dialer 7 Pro 1.1", ((TextView) third.contentView.apply(app, null)
				.findViewById(R.id.notice_title)).getText().toString());

		// the next start asks for the notes after 3: there are none
		manager.cancelAll();
		Robolectric.buildActivity(DialerMain.class).setup();
		waitForRefreshes(2);
		assertEquals(0, notes.size());
	}

	// until the note refresh has ended this many times
	private static void waitForRefreshes(int count) throws InterruptedException {
		for (int i = 0; i < 1000 && refreshesEnded() < count; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int refreshesEnded() {
		int ended = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppNote")) {
			ended += item.msg.startsWith("refresh app note end") ? 1 : 0;
		}
		return ended;
	}
}
