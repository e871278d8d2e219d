/*
 * Click handler for the licence dialog's quit button. It sends message 10004 through TaskManager,
 * attached to the application context.
 */
package org.ralvoto.dialer;

import android.view.View;

import mobi.ralvoto.core.TaskManager;

final class StatsClickListener implements View.OnClickListener {

	final AppStartupCallback owner;

	StatsClickListener(AppStartupCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		TaskManager.attachContext(owner.application.getApplicationContext())
				.sendMessage(10004, 0, 0);
	}
}
