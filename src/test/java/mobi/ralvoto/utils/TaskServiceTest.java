package mobi.ralvoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.ralvoto.core.TaskManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.ralvoto.stubs.WebServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

	private Application app;
	private WebServerStandIn server;
	private int checks = 0;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new WebServerStandIn();
		System.setProperty(Servers.PROPERTY, server.address());
		// the start-up licence refusal is shown first
		shadowOf(Looper.getMainLooper()).idle();
		Robolectric.buildActivity(TaskUI.class, shadowOf(app).getNextStartedActivity()).setup();
		shadowOf(app).clearStartedServices();
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(Servers.PROPERTY);
	}

	@Test
	public void theServersRefusalShowsThePurchaseDialog() throws Exception {
		TaskManager.attachContext(app).execute();
		TaskUI dialog = runChecksUntilDialog();
		assertEquals(1, checks);
		assertDialog(dialog, "No valid licence", "Quit", "Buy");
	}

	@Test
	public void withTheServerDownTheCheckIsRetriedThenGoOnOrRetryIsOffered() throws Exception {
		server.stop();
		TaskManager.attachContext(app).execute();
		TaskUI dialog = runChecksUntilDialog();
		assertEquals(4, checks);
		assertDialog(dialog, "License check", "Continue", "Retry");
	}

	// runs each started TaskService until a licence dialog is started
	private TaskUI runChecksUntilDialog() throws InterruptedException {
		Intent dialog = null;
		for (int i = 0; i < 1000 && dialog == null; i++) {
			Intent service = shadowOf(app).getNextStartedService();
			if (service != null) {
				checks++;
				Robolectric.buildService(TaskService.class, service).create().startCommand(0, checks);
			}
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			dialog = shadowOf(app).getNextStartedActivity();
		}
		return Robolectric.buildActivity(TaskUI.class, dialog).setup().get();
	}

	private static void assertDialog(TaskUI dialog, String title, String left, String right) {
		assertEquals(title, ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString()
				.contains("Dialer 7 Pro"));
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.button_layout);
		assertEquals(left, ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals(right, ((TextView) buttons.getChildAt(1)).getText().toString());
	}
}
