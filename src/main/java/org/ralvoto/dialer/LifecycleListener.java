/*
 * Callback the application registers for the end of its lifecycle. When that end is signalled, it
 * stops CallService using an explicit intent built on the application context.
 */
package org.ralvoto.dialer;

import android.content.Intent;
import android.util.Log;

import mobi.ralvoto.core.LifecycleCallback;

import org.ralvoto.dialer.reciver.CallService;

/**
 * 生命周期结束时停止 CallService
 */
final class LifecycleListener implements LifecycleCallback {

	final DialerApplcation application;

	LifecycleListener(DialerApplcation application) {
		this.application = application;
	}

	@Override
	public final void onLifecycleEnd() {
		Log.i("jiao", "onLifecycleEnd is called");
		Intent intent = new Intent(application, CallService.class);
		// stopService on a service that is not running simply returns false, so a repeated end
		// signal does no harm.
		application.stopService(intent);
	}

}
