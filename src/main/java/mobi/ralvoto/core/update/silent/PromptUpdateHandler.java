package mobi.ralvoto.core.update.silent;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ralvoto.core.TaskClickListener;
import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.TaskManager;
import mobi.ralvoto.core.UrlClickListener;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.core.update.UpdateHandler;
import mobi.ralvoto.resources.RalvotoStrings;

public final class PromptUpdateHandler
		implements UpdateHandler {
	@Override
	public final void attachContext(final Context context) {
		this.appContext = context.getApplicationContext();
	}

	@Override
	public final void execute() {
		final TaskClickListener positiveListener = new TaskClickListener(
				this.appContext,
				10004);
		final TaskClickListener negativeListener = new TaskClickListener(
				this.appContext,
				10003);
		TaskDialogs.showRetryDialog(this.appContext,
				positiveListener,
				negativeListener);
		LicenceHelper.clearStatus();
		LicenceHelper.setInitialized(this.appContext, false);
	}

	@Override
	public final void handleValid(final LicenceStatus status) {
		LicenceHelper.setStatus(status);
		if (!LicenceHelper.isExpired()) {
			TaskManager.attachContext(this.appContext)
					.sendMessage(
							10006,
							0,
							0);
			final String message;
			final int icon;
			final String title;

			final Context appCtx = this.appContext;
			final UrlClickListener negativeListener = new UrlClickListener(
					appCtx,
					LicenceHelper.getPurchaseUrl(),
					false);

			final Date expiryDate = LicenceHelper.getExpiryDate();
			// Date years count from 1900
			if (expiryDate.before(new Date(213, 0, 1))) {
				final String template = LicenceHelper.getLocalizedResources(
						appCtx
				).getString(RalvotoStrings.expiredMessageWithDate);
				final SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				message = String.format(
						template,
						LicenceHelper.getAppName(appCtx),
						format.format(expiryDate));
				title = LicenceHelper.getLocalizedResources(
						appCtx
				).getString(RalvotoStrings.expiredTitleWithDate);
				icon = RalvotoStrings.expiredIconRes;
			} else {
				message = String.format(
						LicenceHelper.getLocalizedResources(
								appCtx
						).getString(RalvotoStrings.expiredMessage),
						LicenceHelper.getAppName(appCtx));
				title = LicenceHelper.getLocalizedResources(
						appCtx
				).getString(RalvotoStrings.expiredTitle);
				icon = 0;
			}

			TaskDialogs.showDialog(
					appCtx,
					title,
					message,
					RalvotoStrings.positiveButtonRes,
					null,
					icon,
					negativeListener);
			LicenceHelper.setInitialized(this.appContext, true);
			LicenceHelper.notifyExpiryStatus(this.appContext);
		}
	}

	@Override
	public final void handleInvalid(final LicenceStatus status) {
		TaskManager.attachContext(this.appContext)
				.sendMessage(
						10005,
						0,
						0);
		if (LicenceHelper.isInitialized(this.appContext)) {
			TaskDialogs.showInstallDialog(
					this.appContext,
					new TaskClickListener(
							this.appContext,
							10000),
					new UrlClickListener(
							this.appContext,
							status.purchaseUrl,
							false));
		} else {
			TaskDialogs.showPromptDialog(
					this.appContext,
					new TaskClickListener(
							this.appContext,
							10000),
					new UrlClickListener(
							this.appContext,
							status.purchaseUrl,
							false));
		}
		LicenceHelper.updateEvaluationPopTime(this.appContext);
		LicenceHelper.setStatus(status);
		LicenceHelper.setInitialized(this.appContext, true);
		LicenceHelper.notifyExpiryStatus(this.appContext);
	}

	@Override
	public final void handleBroken(final LicenceStatus status) {
		TaskDialogs.showConfirmDialog(
				this.appContext,
				new TaskClickListener(
						this.appContext,
						10004),
				new UrlClickListener(
						this.appContext,
						status.appInfoUrl,
						true));
		LicenceHelper.clearStatus();
		LicenceHelper.setInitialized(this.appContext, false);
	}

	@Override
	public final void handleError(final LicenceStatus status) {
		TaskDialogs.showConfirmDialog(
				this.appContext,
				new TaskClickListener(
						this.appContext,
						10004),
				new UrlClickListener(
						this.appContext,
						status.appInfoUrl,
						true));
		LicenceHelper.clearStatus();
		LicenceHelper.setInitialized(this.appContext, false);
	}

	private Context appContext = null;
}
