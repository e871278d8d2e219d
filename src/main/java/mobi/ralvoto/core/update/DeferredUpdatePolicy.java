package mobi.ralvoto.core.update;

import android.content.Context;

import mobi.ralvoto.core.TaskClickListener;
import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.TaskManager;
import mobi.ralvoto.core.UrlClickListener;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.alert.basic.BasicAlertEnabled;
import mobi.ralvoto.alert.notify.NotifyAlertWithDate;
import mobi.ralvoto.alert.silent.QuietAlert;
import mobi.ralvoto.core.update.silent.PromptUpdateHandler;

public final class DeferredUpdatePolicy
		implements UpdatePolicy {
	@Override
	public final void attachContext(final Context context) {
		this.appContext = context.getApplicationContext();
	}

	@Override
	public final void start() {
		if (LicenceHelper.getRetryCount() > 0) {
			final TaskClickListener listener = new TaskClickListener(
					this.appContext,
					10003);
			listener.onClick(null);
			LicenceHelper.decrementRetryCount();
		} else {
			final int messageType;
			if (LicenceHelper.isInitialized(this.appContext)) {
				messageType = 10000;
			} else {
				messageType = 10005;
			}

			final TaskClickListener positiveListener = new TaskClickListener(
					this.appContext,
					messageType);
			final TaskClickListener negativeListener = new TaskClickListener(
					this.appContext,
					10003);
			TaskDialogs.showExitDialog(this.appContext, positiveListener, negativeListener);
			LicenceHelper.resetRetryCount();
		}
	}

	@Override
	public final void pause() {
		if (LicenceHelper.getRetryCount() > 0) {
			final TaskClickListener listener = new TaskClickListener(
					this.appContext,
					10003);
			listener.onClick(null);
			LicenceHelper.decrementRetryCount();
		} else {
			final int messageType;
			if (LicenceHelper.isInitialized(this.appContext)) {
				messageType = 10000;
			} else {
				messageType = 10005;
			}

			final TaskClickListener positiveListener = new TaskClickListener(
					this.appContext,
					messageType);
			final TaskClickListener negativeListener = new TaskClickListener(
					this.appContext,
					10003);
			TaskDialogs.showSettingsDialog(this.appContext, positiveListener, negativeListener);
			LicenceHelper.resetRetryCount();
		}
	}

	@Override
	public final void stop() {
		this.pause();
	}

	@Override
	public final void dispatch(final LicenceStatus status) {
		final UpdateHandler handler;
		switch (status.licenseType) {
			case 0: {
				handler = new BasicAlertEnabled();
				break;
			}
			case 1: {
				handler = new NotifyAlertWithDate();
				break;
			}
			case 2: {
				handler = new PromptUpdateHandler();
				break;
			}
			case 3: {
				handler = new QuietAlert();
				break;
			}
			default: {
				handler = new BasicAlertEnabled();
				break;
			}
		}
		handler.attachContext(this.appContext);
		if (status.status.startsWith("unknown")) {
			handler.execute();
			TaskManager.attachContext(this.appContext).scheduleCheck();
		} else if (status.status.startsWith("valid")) {
			handler.handleValid(status);
		} else if (status.status.startsWith("invalid")) {
			handler.handleInvalid(status);
			if (!(handler instanceof PromptUpdateHandler)) {
				TaskManager.attachContext(this.appContext).scheduleCheck();
			}
		} else if (status.status.startsWith("broken")) {
			handler.handleBroken(status);
			TaskManager.attachContext(this.appContext).scheduleCheck();
		} else if (status.status.startsWith("error")) {
			handler.handleError(status);
			TaskManager.attachContext(this.appContext).scheduleCheck();
		}
	}

	@Override
	public final void release() {
		if ((!LicenceHelper.isValid())) {
			return;
		}

		if (LicenceHelper.isExpired()) {
			switch (LicenceHelper.getLicenceType()) {
				case 1: {
					TaskManager.attachContext(this.appContext)
							.sendMessage(
									10009,
									0,
									0);
					TaskDialogs.showUpdateDialog(
							this.appContext,
							new TaskClickListener(
									this.appContext,
									10004),
							new UrlClickListener(
									this.appContext,
									LicenceHelper.getPurchaseUrl(),
									true));
					LicenceHelper.notifyIfExpiringSoon(this.appContext);
					break;
				}
				case 2: {
					if (LicenceHelper.isInitialized(this.appContext)) {
						TaskDialogs.showInstallDialog(
								this.appContext,
								new TaskClickListener(
										this.appContext,
										10000),
								new UrlClickListener(
										this.appContext,
										LicenceHelper.getPurchaseUrl(),
										false));
					} else {
						TaskDialogs.showPromptDialog(
								this.appContext,
								new TaskClickListener(
										this.appContext,
										10000),
								new UrlClickListener(
										this.appContext,
										LicenceHelper.getPurchaseUrl(),
										false));
					}
					LicenceHelper.setInitialized(this.appContext, true);
					TaskManager.attachContext(this.appContext)
							.sendMessage(
									10005,
									0,
									0);
					LicenceHelper.setCustomDate(LicenceHelper.now());
					LicenceHelper.notifyExpiryStatus(this.appContext);
					break;
				}
				default: {
					break;
				}
			}
		}
	}

	@Override
	public final void reset() {
	}

	private Context appContext = null;
}
