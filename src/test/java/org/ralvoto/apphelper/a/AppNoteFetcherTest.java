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

		// the server's notes 1 and 2, each under its own id (note id + 1)
		Robolectric.buildActivity(DialerMain.class).setup();
		waitFor(notes, 3);
		assertEquals(2, notes.size());
		View note = notes.getNotification(2).contentView.apply(app, null);
		assertEquals("Welcome", ((TextView) note.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("Thanks for using Dialer 7 Pro",
				((TextView) note.findViewById(R.id.notice_content)).getText().toString());

		// the next start asks for the notes after 2 and shows only those
		manager.cancelAll();
		Robolectric.buildActivity(DialerMain.class).setup();
		waitFor(notes, 4);
		assertEquals(1, notes.size());
		Notification third = notes.getNotification(4);
		assertEquals("Dialer 7 Pro 1.1", ((TextView) third.contentView.apply(app, null)
				.findViewById(R.id.notice_title)).getText().toString());
	}

	private static void waitFor(ShadowNotificationManager notes, int id) throws InterruptedException {
		for (int i = 0; i < 1000 && notes.getNotification(id) == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
