package mobi.ralvoto.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.core.model.LicenceHelper;

/**
 * Carries out what the licence checks decide. Messages:
 * 10000 continue (the dialog is already closed), 10003 check the licence again now,
 * 10004 quit the app, 10005 trial and 10006 licensed (feature on), 10009 unlicensed (feature off).
 */
public final class TaskManager implements Handler.Callback {

	// delay of a planned automatic check, as the start-up retry
	private static final long CHECK_DELAY = 300000;

	private static TaskManager instance = null;

	private final Context appContext;
	private final Handler handler;
	private final List<Activity> activities = new ArrayList<Activity>();
	private LifecycleCallback lifecycleCallback = null;
	private ToggleListener toggleListener = null;

	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			LicenceHelper.startTaskService(appContext, false);
		}
	};

	public static synchronized TaskManager attachContext(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.appContext != appContext) {
			instance = new TaskManager(appContext);
		}
		return instance;
	}

	private TaskManager(Context appContext) {
		this.appContext = appContext;
		handler = new Handler(Looper.getMainLooper(), this);
		((Application) appContext).registerActivityLifecycleCallbacks(new ActivityTracker());
	}

	public void setLifecycleCallback(LifecycleCallback callback) {
		lifecycleCallback = callback;
	}

	public void setToggleListener(ToggleListener listener) {
		toggleListener = listener;
	}

	/** checks the licence on the server now, showing the result */
	public void execute() {
		LicenceHelper.startTaskService(appContext, true);
	}

	/** plans a quiet check on the server for later */
	public void scheduleCheck() {
		handler.removeCallbacks(check);
		handler.postDelayed(check, CHECK_DELAY);
	}

	public void sendMessage(int what, int arg1, int arg2) {
		handler.obtainMessage(what, arg1, arg2).sendToTarget();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 10003:
			execute();
			break;
		case 10004:
			handler.removeCallbacks(check);
			if (lifecycleCallback != null) {
				lifecycleCallback.onLifecycleEnd();
			}
			for (Activity activity : new ArrayList<Activity>(activities)) {
				activity.finish();
			}
			break;
		case 10005:
		case 10006:
			if (toggleListener != null) {
				toggleListener.onEnabled();
			}
			break;
		case 10009:
			if (toggleListener != null) {
				toggleListener.onDisabled();
			}
			break;
		default:
			break;
		}
		return true;
	}

	private final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			activities.add(activity);
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			activities.remove(activity);
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}
	}
}
