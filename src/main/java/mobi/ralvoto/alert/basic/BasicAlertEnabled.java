package mobi.ralvoto.alert.basic;

import android.content.Context;

import mobi.ralvoto.core.TaskClickListener;
import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.UrlClickListener;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.core.update.UpdateHandler;

/**
 * basic alert handler
 * on a valid status, shows a notice, keeps the status in memory
 * and sets the initialized flag.
 */
public final class BasicAlertEnabled implements UpdateHandler {
    
    private Context appContext = null;
    
    @Override
    public final void attachContext(Context context) {
        
        // grab application context
        appContext = context.getApplicationContext();
    }
    
    @Override
    public final void execute() {
        
        // prompt user to retry
        TaskDialogs.showRetryDialog(appContext, new TaskClickListener(appContext, 10004),
                new TaskClickListener(appContext, 10003));
        
        // clear cached status
        LicenceHelper.clearStatus();
        
        // clear flag
        LicenceHelper.setInitialized(appContext, false);
    }
    
    @Override
    public final void handleValid(LicenceStatus status) {
        
        // show notice
        TaskDialogs.showNoticeDialog(appContext);
        
        // cache results in memory
        LicenceHelper.setStatus(status);
        
        // set initialized flag
        LicenceHelper.setInitialized(appContext, true);
    }
    
    @Override
    public final void handleInvalid(LicenceStatus status) {
        
        // prompt user to purchase
        TaskDialogs.showRateDialog(appContext,
                new TaskClickListener(appContext, 10004),
                new UrlClickListener(appContext, status.purchaseUrl, true));
        
        // clear cached status
        LicenceHelper.clearStatus();
        
        // clear flag
        LicenceHelper.setInitialized(appContext, false);
    }
    
    @Override
    public final void handleBroken(LicenceStatus status) {
        
        // prompt user with the app info page
        TaskDialogs.showConfirmDialog(appContext,
                new TaskClickListener(appContext, 10004),
                new UrlClickListener(appContext, status.appInfoUrl, true));
       
        // clear cached status
        LicenceHelper.clearStatus();
        
        // clear flag
        LicenceHelper.setInitialized(appContext, false);
    }
    
    @Override
    public final void handleError(LicenceStatus status) {
        
        // alert user and offer the app info page
        TaskDialogs.showConfirmDialog(appContext,
                new TaskClickListener(appContext, 10004),
                new UrlClickListener(appContext, status.appInfoUrl, true));
        
        // clear cached status
        LicenceHelper.clearStatus();
        
        // clear flag
        LicenceHelper.setInitialized(appContext, false);
    }
}
