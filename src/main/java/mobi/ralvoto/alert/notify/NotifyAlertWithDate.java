/*
 * Reacts to the outcome of a licence check through UpdateHandler callbacks. On a valid result it
 * caches the status and, only while the licence has not expired, shows a dialog with the formatted
 * expiry date, sets the initialized flag and asks LicenceHelper to notify if expiry is near. The
 * retry, invalid, broken and error paths each show a dialog, then clear the cached status and the
 * initialized flag. attachContext must run before any other method, since all of them use the
 * stored application context.
 */
package mobi.ralvoto.alert.notify;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ralvoto.core.TaskClickListener;
import mobi.ralvoto.core.TaskDialogs;
import mobi.ralvoto.core.UrlClickListener;
import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenceStatus;
import mobi.ralvoto.core.update.UpdateHandler;
import mobi.ralvoto.resources.RalvotoStrings;

public final class NotifyAlertWithDate implements UpdateHandler {
    
    /**
     * Null until attachContext runs; every callback passes it to TaskDialogs and LicenceHelper.
     */
    private Context appContext = null;
    
    @Override
    public final void attachContext(Context context) {
        
        // grab application context
        appContext = context.getApplicationContext();
    }
    
    /**
     * Listener codes 10004 and 10003 go to the two retry-dialog buttons, then the cached status
     * and initialized flag are cleared.
     */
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
    
    /**
     * The status is cached before the expiry check; when the licence is already expired nothing
     * else happens, so no dialog appears and the initialized flag keeps its previous value.
     */
    @Override
    public final void handleValid(LicenceStatus status) {
        
        // cache results in memory
        LicenceHelper.setStatus(status);
        
        Context context = appContext;
        
        // show the expiry date while not expired
        if (!LicenceHelper.isExpired()) {

            // The localized expiryMessage is a String.format pattern filled with the app name and
            // then the formatted date.
            String message = LicenceHelper.getLocalizedResources(context).getString(RalvotoStrings.expiryMessage);
            Date date = LicenceHelper.getExpiryDate();
            // Uses the default locale and time zone with a 24-hour clock, so 5:07:09 PM prints as
            // 17:07:09.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            message = String.format(message, LicenceHelper.getAppName(context), formatter.format(date));

            // display dialog
            TaskDialogs.showDialog(context,
                                   LicenceHelper.getLocalizedResources(context).getString(RalvotoStrings.licenseTitle),
                                   message,
                                   RalvotoStrings.confirmLabel,
                                   null,
                                   0,
                                   null);

            // set initialized flag
            LicenceHelper.setInitialized(appContext, true);

            // notify if expiring soon
            LicenceHelper.notifyIfExpiringSoon(appContext);
        }
    }
    
    /**
     * Shows the update dialog with the purchase URL, where BasicAlert shows the rate dialog.
     */
    @Override
    public final void handleInvalid(LicenceStatus status) {
        
        // prompt user to purchase
        TaskDialogs.showUpdateDialog(appContext,
                new TaskClickListener(appContext, 10004),
                new UrlClickListener(appContext, status.purchaseUrl, true));
        
        // clear cached status
        LicenceHelper.clearStatus();
        
        // clear flag
        LicenceHelper.setInitialized(appContext, false);
    }
    
    /**
     * Offers the app info page, then clears status and flag; handleError does exactly the same.
     */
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
