package mobi.ralvoto.core;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.utils.TaskUI;

import org.ralvoto.dialer7pro.R;

/**
 * The licence dialogs. They are given the application context, so TaskUI shows them;
 * none can be skipped with Back. A null listener only closes the dialog.
 */
public final class TaskDialogs {

	/** no answer from the licence server: quit or try again */
	public static void showRetryDialog(Context context, View.OnClickListener quit,
			View.OnClickListener retry) {
		show(context, R.string.licence_retry_title, R.string.licence_retry_message,
				R.string.licence_quit, quit, R.string.licence_retry, retry);
	}

	/** no valid licence: quit or buy */
	public static void showRateDialog(Context context, View.OnClickListener quit,
			View.OnClickListener buy) {
		show(context, R.string.licence_invalid_title, R.string.licence_invalid_message,
				R.string.licence_quit, quit, R.string.licence_buy, buy);
	}

	/** this copy failed the check: quit or see the app's page */
	public static void showConfirmDialog(Context context, View.OnClickListener quit,
			View.OnClickListener info) {
		show(context, R.string.licence_broken_title, R.string.licence_broken_message,
				R.string.licence_quit, quit, R.string.licence_app_info, info);
	}

	/** the subscription has run out: quit or renew */
	public static void showUpdateDialog(Context context, View.OnClickListener quit,
			View.OnClickListener renew) {
		show(context, R.string.licence_renew_title, R.string.licence_renew_message,
				R.string.licence_quit, quit, R.string.licence_renew, renew);
	}

	/** trial reminder: go on or buy */
	public static void showInstallDialog(Context context, View.OnClickListener goOn,
			View.OnClickListener buy) {
		show(context, R.string.licence_trial_title, R.string.licence_trial_reminder,
				R.string.licence_continue, goOn, R.string.licence_buy, buy);
	}

	/** first trial prompt: go on or buy */
	public static void showPromptDialog(Context context, View.OnClickListener goOn,
			View.OnClickListener buy) {
		show(context, R.string.licence_trial_title, R.string.licence_trial_prompt,
				R.string.licence_continue, goOn, R.string.licence_buy, buy);
	}

	/** the licence server could not be reached in several tries: go on or try again */
	public static void showExitDialog(Context context, View.OnClickListener goOn,
			View.OnClickListener retry) {
		show(context, R.string.licence_retry_title, R.string.licence_no_connection,
				R.string.licence_continue, goOn, R.string.licence_retry, retry);
	}

	/** no network in several tries: go on or try again */
	public static void showSettingsDialog(Context context, View.OnClickListener goOn,
			View.OnClickListener retry) {
		show(context, R.string.licence_retry_title, R.string.licence_no_network,
				R.string.licence_continue, goOn, R.string.licence_retry, retry);
	}

	/** the licence has been verified */
	public static void showNoticeDialog(Context context) {
		show(context, R.string.licence_title, R.string.licence_verified,
				R.string.licence_ok, null, 0, null);
	}

	/** negativeLabelRes 0: one button only */
	public static void showDialog(Context context, String title, String message,
			int positiveLabelRes, View.OnClickListener positive, int negativeLabelRes,
			View.OnClickListener negative) {
		TaskUI.show(context, title, message, positiveLabelRes, positive, negativeLabelRes, negative);
	}

	private static void show(Context context, int titleRes, int messageRes, int positiveLabelRes,
			View.OnClickListener positive, int negativeLabelRes, View.OnClickListener negative) {
		Resources res = LicenceHelper.getLocalizedResources(context);
		showDialog(context, res.getString(titleRes),
				String.format(res.getString(messageRes), LicenceHelper.getAppName(context)),
				positiveLabelRes, positive, negativeLabelRes, negative);
	}
}
