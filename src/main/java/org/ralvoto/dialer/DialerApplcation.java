package org.ralvoto.dialer;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import mobi.ralvoto.core.TaskManager;

import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.license.LicenseTask;

public class DialerApplcation extends Application {

	// a licence check answered RETRY is asked again once
	int retryCount = -1;
	final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public void onCreate() {
		super.onCreate();
		TaskManager.attachContext(this).setLifecycleCallback(new LifecycleListener(this));
		checkLicense();
	}

	// starts or stops the call service as the call screen settings say
	void initialize() {
		BaseUtil.startCallService(this, true);
	}

	void checkLicense() {
		new LicenseTask(this, new AppStartupCallback(this)).start();
	}
}
