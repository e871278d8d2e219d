package mobi.ralvoto.core.update.silent;

import android.content.Context;

import mobi.ralvoto.core.TaskClickListener;
import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.TaskManager;
import mobi.ralvoto.core.UrlClickListener;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.core.update.UpdateHandler;

public final class SilentUpdateHandler
		implements UpdateHandler {
	@Override
	public final void attachContext(final Context context) {
		this.appContext = context.getApplicationContext();
	}

	@Override
	public final void execute() {
		final Context appCtx = this.appContext;
		final TaskClickListener positiveListener = new TaskClickListener(
				appCtx,
				10004);
		final TaskClickListener negativeListener = new TaskClickListener(
				appCtx,
				10003);
		TaskDialogs.showRetryDialog(appCtx, positiveListener, negativeListener);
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
		}

		if (LicenceHelper.isInitialized(this.appContext)
				&& LicenceHelper.shouldShowEvaluationWarning(this.appContext)) {
			LicenceHelper.notifyExpiryStatus(this.appContext);
			LicenceHelper.updateEvaluationWarningTime(this.appContext);
		}
	}

	@Override
	public final void handleInvalid(final LicenceStatus status) {
		LicenceHelper.setStatus(status);
		if (LicenceHelper.isInitialized(this.appContext)) {
			TaskManager.attachContext(this.appContext)
					.sendMessage(
							10005,
							0,
							0);
			if (LicenceHelper.shouldShowEvaluationPop(this.appContext)) {
				TaskDialogs.showInstallDialog(
						this.appContext,
						new TaskClickListener(
								this.appContext,
								10000),
						new UrlClickListener(
								this.appContext,
								status.purchaseUrl,
								false));
				LicenceHelper.updateEvaluationPopTime(this.appContext);
			}

			if (LicenceHelper.shouldShowEvaluationWarning(this.appContext)) {
				LicenceHelper.notifyExpiryStatus(this.appContext);
				LicenceHelper.updateEvaluationWarningTime(this.appContext);
			}
		} else {
			TaskManager.attachContext(this.appContext)
					.sendMessage(
							10009,
							0,
							0);
		}
	}

	@Override
	public final void handleBroken(final LicenceStatus status) {
		final Context appCtx = this.appContext;
		TaskDialogs.showConfirmDialog(
				appCtx,
				new TaskClickListener(
						appCtx,
						10004),
				new UrlClickListener(
						appCtx,
						status.appInfoUrl,
						true));
		LicenceHelper.clearStatus();
		LicenceHelper.setInitialized(this.appContext, false);
	}

	@Override
	public final void handleError(final LicenceStatus status) {
		final Context appCtx = this.appContext;
		TaskDialogs.showConfirmDialog(
				appCtx,
				new TaskClickListener(
						appCtx,
						10004),
				new UrlClickListener(
						appCtx,
						status.appInfoUrl,
						true));
		LicenceHelper.clearStatus();
		LicenceHelper.setInitialized(this.appContext, false);
	}

	private Context appContext = null;
}
