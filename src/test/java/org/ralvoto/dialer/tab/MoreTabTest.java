package org.ralvoto.dialer.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import mobi.ralvoto.utils.Servers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.apphelper.apphub.AppDownloadManager;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.apphelper.apphub.MyDownloadAppHubItem;
import org.ralvoto.dialer.DialerMain;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.stubs.WebServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MoreTabTest {

	private WebServerStandIn server;
	private Context app;

	@Before
	public void setUp() throws Exception {
		server = new WebServerStandIn();
		System.setProperty(Servers.PROPERTY, server.address());
		app = RuntimeEnvironment.getApplication();
		// the hub's singletons hold the application of the test that made them
		ReflectionHelpers.setStaticField(AppHubDatabase.class, "instance", null);
		ReflectionHelpers.setStaticField(AppDownloadManager.class, "instance", null);
	}

	@After
	public void tearDown() {
		server.stop();
		System.clearProperty(Servers.PROPERTY);
	}

	@Test
	public void listsTheHubsAppsFromTheAppListServer() throws Exception {
		ListView list = openMoreTab();
		MyDownloadAppHubItem row = (MyDownloadAppHubItem) list.getChildAt(0);
		assertEquals("Dialer 7 Pro", row.getTitle().getText().toString());
		assertEquals("The iOS 7 style phone dialer", ((TextView) row.findViewById(R.id.short_desc)).getText().toString());
		assertEquals("Get", row.getDownButton().getText().toString());
		assertEquals("Launcher 7", ((MyDownloadAppHubItem) list.getChildAt(1)).getTitle().getText().toString());
		for (int i = 0; i < 500 && row.getImageView().getDrawable() == null; i++) {
			idle();
		}
		assertNotNull(row.getImageView().getDrawable());
	}

	@Test
	public void aRowsButtonDownloadsPausesResumesAndTheFinishedApkIsOfferedForInstall() throws Exception {
		ListView list = openMoreTab();
		AppDownloadManager manager = AppDownloadManager.getInstance(app);
		final Handler handler = ReflectionHelpers.getField(manager, "handler");
		// holds the download after its first progress until the row's button has paused it;
		// keeps where the resumed download goes on from
		final CountDownLatch paused = new CountDownLatch(1);
		final List<Integer> resumedFrom = new ArrayList<Integer>();
		ReflectionHelpers.setField(manager, "handler", new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				boolean sent = super.sendMessageAtTime(msg, uptimeMillis);
				if (msg.what == 5) {
					resumedFrom.add(msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS"));
				}
				if (msg.what == 1) {
					try {
						paused.await();
					} catch (InterruptedException e) {
						throw new RuntimeException(e);
					}
				}
				return sent;
			}

			@Override
			public void handleMessage(Message msg) {
				handler.handleMessage(msg);
			}
		});
		File apk = new File(appColumn("save_name"));
		File partial = new File(apk.getPath() + ".tmp");

		MyDownloadAppHubItem row = (MyDownloadAppHubItem) list.getChildAt(0);
		row.getDownButton().performClick();
		assertEquals("Downloading", row.getDownButton().getText().toString());
		for (int i = 0; i < 500 && !"4".equals(appColumn("status")); i++) {
			idle();
		}
		row = (MyDownloadAppHubItem) list.getChildAt(0);
		assertEquals(View.VISIBLE, row.getProgressBar().getVisibility());
		assertTrue(row.getProgressBar().getProgress() > 0);

		row.getDownButton().performClick();
		assertEquals("Paused", row.getDownButton().getText().toString());
		paused.countDown();
		for (int i = 0; i < 500 && !"2".equals(appColumn("status")); i++) {
			idle();
		}
		assertFalse(apk.exists());
		long done = partial.length();
		assertTrue(done > 0);

		row = (MyDownloadAppHubItem) list.getChildAt(0);
		row.getDownButton().performClick();
		assertEquals("Downloading", row.getDownButton().getText().toString());
		Intent install = nextStarted(Intent.ACTION_VIEW);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getPath(), install.getData().getPath());
		assertEquals("[" + done + "]", resumedFrom.toString());
		assertEquals(new File("stubs/data/www/apk.vendor.example/Dialer7Pro.apk").length(), apk.length());
	}

	@Test
	public void aLinkThatIsNotAnApkIsOpened() throws Exception {
		ListView list = openMoreTab();
		((MyDownloadAppHubItem) list.getChildAt(1)).getDownButton().performClick();
		Intent view = nextStarted(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(server.address() + "/apk.vendor.example/launcher7.html", view.getDataString());
	}

	@Test
	public void withTheServersDownTheHubIsEmptyAndNoNoteIsShown() throws Exception {
		server.stop();
		Robolectric.buildActivity(DialerMain.class).setup();
		ListView list = (ListView) Robolectric.buildActivity(MoreTab.class).setup().get().findViewById(R.id.more_tab_list);
		for (int i = 0; i < 500 && !(logged("AppHub", "refresh app list end ...")
				&& logged("AppNote", "refresh app note end ...")); i++) {
			idle();
		}
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	// the More tab with the app list fetched: two apps and the footer
	private static ListView openMoreTab() throws InterruptedException {
		ListView list = (ListView) Robolectric.buildActivity(MoreTab.class).setup().get().findViewById(R.id.more_tab_list);
		for (int i = 0; i < 500 && list.getChildCount() < 3; i++) {
			idle();
		}
		assertEquals(3, list.getChildCount());
		return list;
	}

	// a column of the first app's row in the apphub table
	private String appColumn(String column) {
		return DatabaseUtils.stringForQuery(AppHubDatabase.getInstance(app).getReadableDatabase(),
				"SELECT " + column + " FROM apphub WHERE pack_name = 'org.ralvoto.dialer7pro'", null);
	}

	private Intent nextStarted(String action) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent == null) {
				idle();
			} else if (action.equals(intent.getAction())) {
				return intent;
			}
		}
		throw new AssertionError(action + " was not started");
	}

	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.type == Log.INFO && message.equals(item.msg)) {
				return true;
			}
		}
		return false;
	}

	private static void idle() throws InterruptedException {
		Thread.sleep(10);
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS);
	}
}
