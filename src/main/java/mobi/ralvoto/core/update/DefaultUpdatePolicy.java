package mobi.ralvoto.core.update;

import android.content.Context;

import mobi.ralvoto.core.TaskClickListener;
import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.TaskManager;
import mobi.ralvoto.core.UrlClickListener;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.alert.basic.BasicAlert;
import mobi.ralvoto.alert.notify.NotifyAlert;
import mobi.ralvoto.alert.silent.SilentAlert;
import mobi.ralvoto.core.update.silent.SilentUpdateHandler;

public final class DefaultUpdatePolicy
        implements UpdatePolicy {
    @Override
    public final void attachContext(final Context context) {
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void start() {
    }

    @Override
    public final void pause() {
    }

    @Override
    public final void stop() {
    }

    @Override
    public final void dispatch(final LicenceStatus status) {
        final UpdateHandler handler;
        switch (status.licenseType) {
            case 0: {
                handler = new BasicAlert();
                break;
            }
            case 1: {
                handler = new NotifyAlert();
                break;
            }
            case 2: {
                handler = new SilentUpdateHandler();
                break;
            }
            case 3: {
                handler = new SilentAlert();
                break;
            }
            default: {
                handler = new BasicAlert();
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
            if (!(handler instanceof SilentUpdateHandler)) {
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
        if ((!LicenceHelper.isInitialized(this.appContext))
                || (!LicenceHelper.isValid())) {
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
                    if (LicenceHelper.isNormal(this.appContext)) {
                        TaskDialogs.showInstallDialog(
                                this.appContext,
                                new TaskClickListener(
                                        this.appContext,
                                        10000),
                                new UrlClickListener(
                                        this.appContext,
                                        LicenceHelper.getPurchaseUrl(),
                                        false));
                    }
                    TaskManager.attachContext(this.appContext)
                            .sendMessage(
                                    10005,
                                    0,
                                    0);
                    LicenceHelper.setCustomDate(LicenceHelper.now());
                    if (LicenceHelper.shouldShowEvaluationWarning(this.appContext)) {
                        LicenceHelper.notifyExpiryStatus(this.appContext);
                        LicenceHelper.updateEvaluationWarningTime(this.appContext);
                    }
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
        if (!LicenceHelper.isInitialized(this.appContext)) {
            TaskManager.attachContext(this.appContext)
                    .sendMessage(
                            10005,
                            0,
                            0);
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
                    if (LicenceHelper.isNormal(this.appContext)) {
                        TaskDialogs.showInstallDialog(
                                this.appContext,
                                new TaskClickListener(
                                        this.appContext,
                                        10000),
                                new UrlClickListener(
                                        this.appContext,
                                        LicenceHelper.getPurchaseUrl(),
                                        false));
                    }
                    TaskManager.attachContext(this.appContext)
                            .sendMessage(
                                    10005,
                                    0,
                                    0);
                    LicenceHelper.setCustomDate(LicenceHelper.now());
                    if (LicenceHelper.shouldShowEvaluationWarning(this.appContext)) {
                        LicenceHelper.notifyExpiryStatus(this.appContext);
                        LicenceHelper.updateEvaluationWarningTime(this.appContext);
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    private Context appContext = null;
}
