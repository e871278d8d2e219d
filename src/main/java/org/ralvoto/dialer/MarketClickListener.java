/*
 * Click handler for the licence dialog's market button. It opens this package's market details
 * page in a new task, then sends message 10004 through TaskManager, the same message the quit
 * button sends.
 */
package org.ralvoto.dialer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import mobi.ralvoto.core.TaskManager;

final class MarketClickListener implements View.OnClickListener {

	final AppStartupCallback owner;
	final Context context;

	MarketClickListener(AppStartupCallback owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		String url = "market://details?id="
				+ context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required here because the context comes from getApplicationContext, and
		// Android rejects starting an activity from a non-Activity context without it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no app store on the device: the app quits all the same
		}

		// This runs whether or not the market activity started.
		TaskManager.attachContext(owner.application.getApplicationContext())
				.sendMessage(10004, 0, 0);
	}
}
