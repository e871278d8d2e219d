package mobi.ralvoto.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.core.model.LicenseClient;
import mobi.ralvoto.core.update.UpdatePolicy;

/**
 * Asks the licence server in the background and hands its answer to the update policy:
 * a manual check to the one that shows the result and retries, an automatic one to the quiet one.
 */
public final class TaskService extends Service {

	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final boolean manual = intent.getBooleanExtra("start_by_manual", false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LicenceStatus status = LicenseClient.fetchLicense(TaskService.this,
						LicenceHelper.getPackageName(TaskService.this),
						LicenceHelper.getTagName(TaskService.this));
				handler.post(new Runnable() {
					@Override
					public void run() {
						dispatch(status, LicenceHelper.createTaskHandler(TaskService.this, manual));
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private static void dispatch(LicenceStatus status, UpdatePolicy policy) {
		if (status.httpCode == 1) {
			// no network
			policy.pause();
		} else if (status.httpCode == 2) {
			// server not reached
			policy.start();
		} else {
			if (status.status == null) {
				// an answer that is no licence answer
				status.status = "unknown";
			}
			policy.dispatch(status);
			policy.release();
		}
	}
}
