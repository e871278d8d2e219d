/*
 * Handles the outcome of the licence check that the application starts. When the check passes, it
 * initializes the application and shows a notice dialog the first time only. When the check fails
 * with result 291 while retryCount is below zero, it schedules a RetryRunnable that initializes
 * and checks again later. On any other failure, it initializes anyway, sends message 10009, and
 * shows a licence dialog. That dialog has a quit button (StatsClickListener) and a market button
 * (MarketClickListener), and both send message 10004.
 */
package org.ralvoto.dialer;

import android.content.Context;
import android.view.View;

import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.TaskManager;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.resources.RalvotoStrings;

import org.ralvoto.license.LicenseCallback;
import org.ralvoto.license.LicenseTask;

final class AppStartupCallback implements LicenseCallback {
	final DialerApplcation application;

	AppStartupCallback(DialerApplcation application) {
		this.application = application;
	}

	@Override
	public final void onCheckPassed() {
		application.initialize();
		// The checked flag is set before the notice is shown, so later passes skip the dialog even
		// if this one is dismissed early.
		if (!LicenseTask.isChecked(application.getApplicationContext())) {
			LicenseTask.markChecked(application.getApplicationContext());
			TaskDialogs.showNoticeDialog(application.getApplicationContext());
		}
	}

	@Override
	public final void onCheckFailed(int result) {
		// 结果为 291 时延迟重试检查
		if (result == 291 && application.retryCount < 0) {
			// The retry branch needs retryCount below zero, so each increment moves it toward the
			// else branch. Once it reaches zero, a later 291 is handled like any other failure.
			application.retryCount++;
			// 300000 ms is five minutes. RetryRunnable then calls initialize and checkLicense,
			// which can land back in this callback.
			application.handler.postDelayed(new RetryRunnable(this), 300000);
		} else {
			// The application is initialized even on failure, so the TaskManager message and the
			// dialog below run against an initialized app.
			application.initialize();
			final Context context = application.getApplicationContext();
			TaskManager.attachContext(application.getApplicationContext())
					.sendMessage(10009, 0, 0);
			View.OnClickListener onStatsClick = new StatsClickListener(this);
			View.OnClickListener onFindMarketClick = new MarketClickListener(this,
					context);
			String bodyContraw = LicenceHelper.getLocalizedResources(context)
					.getString(RalvotoStrings.license_message);
			String appName = LicenceHelper.getAppName(context);
			// The localized message is a format string, and its first format specifier is filled
			// with the app name from LicenceHelper.
			String bodyCon = String.format(bodyContraw, appName);
			TaskDialogs.showDialog(context,
					LicenceHelper.getLocalizedResources(context).getString(
							RalvotoStrings.license_title), bodyCon, RalvotoStrings.quit,
					onStatsClick, RalvotoStrings.go_market, onFindMarketClick);
		}
	}

}
