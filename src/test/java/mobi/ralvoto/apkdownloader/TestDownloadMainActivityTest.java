package mobi.ralvoto.apkdownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import org.ralvoto.stubs.WebServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class TestDownloadMainActivityTest {

	private WebServerStandIn server;

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void startPauseAndFinishADownload() throws Exception {
		server = new WebServerStandIn();
		final TestDownloadMainActivity activity =
				Robolectric.buildActivity(TestDownloadMainActivity.class).setup().get();
		activity.urlEdit.setText(server.address() + "/apk.vendor.example/Dialer7Pro.apk");
		File apk = new File(activity.pathEdit.getText().toString());
		File partial = new File(apk.getPath() + ".tmp");
		long size = new File("stubs/data/www/apk.vendor.example/Dialer7Pro.apk").length();
		// holds the download after its first progress until Pause has been pressed
		final CountDownLatch paused = new CountDownLatch(1);
		activity.downloadHandler = new Handler(Looper.getMainLooper(),
				new DownloadMessageHandler(activity)) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				boolean sent = super.sendMessageAtTime(msg, uptimeMillis);
				if (msg.what == 1) {
					try {
						paused.await();
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
				return sent;
			}
		};

		activity.findViewById(DownloadViewIds.startButtonId).performClick();
		idleUntil(activity, "downloading...");
		assertTrue(activity.downloading);
		activity.findViewById(DownloadViewIds.pauseButtonId).performClick();
		paused.countDown();
		for (int i = 0; i < 1000 && activity.downloading; i++) {
			idle();
		}
		assertFalse(apk.exists());
		assertTrue(partial.length() > 0 && partial.length() < size);

		activity.findViewById(DownloadViewIds.startButtonId).performClick();
		idleUntil(activity, "download finish...");
		assertEquals("download finish...200", activity.statusView.getText().toString());
		assertEquals(size, apk.length());
		assertFalse(partial.exists());
		assertEquals("application/vnd.android.package-archive",
				shadowOf(activity.getApplication()).getNextStartedActivity().getType());
	}

	@Test
	public void downloadsIntoFoldersNotMadeYet() throws Exception {
		server = new WebServerStandIn();
		TestDownloadMainActivity activity = Robolectric.buildActivity(TestDownloadMainActivity.class).setup().get();
		activity.urlEdit.setText(server.address() + "/apk.vendor.example/Dialer7Pro.apk");
		File apk = new File(activity.getExternalFilesDir(null), "apps/new/download.apk");
		activity.pathEdit.setText(apk.getPath());

		activity.findViewById(DownloadViewIds.startButtonId).performClick();
		idleUntil(activity, "download finish...");
		assertEquals(new File("stubs/data/www/apk.vendor.example/Dialer7Pro.apk").length(), apk.length());
	}

	private static void idleUntil(TestDownloadMainActivity activity, String status)
			throws InterruptedException {
		for (int i = 0; i < 1000 && !activity.statusView.getText().toString().startsWith(status); i++) {
			idle();
		}
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
