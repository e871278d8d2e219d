/*
 * Keeps the app's current licence state in process-wide static fields and derives validity,
 * expiry, notifications and request strings from it. The getters read a LicenceStatus installed
 * through setStatus under a shared lock. isValid, isExpired and the two notify methods build on
 * those getters, so before any status is set the licence reads as type 0, status "error" and
 * expired. Flags and timestamps that must survive restarts go through PrefsHelper instead. Each of
 * the three build methods draws a fresh random slice of the signing certificate's public key and
 * packs it with device and app identifiers into a query string.
 */
package mobi.ralvoto.core.model;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import mobi.ralvoto.core.locale.LanguagePackLoader;
import mobi.ralvoto.core.update.DefaultUpdatePolicy;
import mobi.ralvoto.core.update.DeferredUpdatePolicy;
import mobi.ralvoto.core.update.UpdatePolicy;
import mobi.ralvoto.core.task.TaskUiCallback;
import mobi.ralvoto.resources.RalvotoStrings;
import mobi.ralvoto.utils.PrefsHelper;
import mobi.ralvoto.utils.TaskService;
import mobi.ralvoto.utils.TaskUI;

public final class LicenceHelper {

    /**
     * Boxed Integer used as the monitor for status; every read and write of status in this class
     * happens inside synchronized(lock).
     */
    private static Integer lock = 1;
    /**
     * Null means no licence has been received; the getters then return fallback values instead.
     */
    private static LicenceStatus status = null;
    /**
     * Set to the current time on each setStatus; clearStatus leaves it untouched.
     */
    private static Date customDate = null;

    public static boolean isInitialized(Context context) {
        return PrefsHelper.getBoolean(context, "init");
    }

    public static void setInitialized(Context context, boolean b) {
        PrefsHelper.putBoolean(context, "init", b);
    }

    /**
     * Holds both the class monitor and lock. It also stamps the custom date, so getCustomDate
     * reports when the status was last replaced.
     */
    public static synchronized void setStatus(LicenceStatus status) {
        synchronized (lock) {
            LicenceHelper.status = status;
            LicenceHelper.setCustomDate(now());
        }
    }

    public static synchronized void clearStatus() {
        synchronized (lock) {
            status = null;
        }
    }

    /**
     * With no status this gives 0, not LicenceStatus's own default of -1.
     */
    public static int getLicenceType() {
        int licenceType;
        synchronized (lock) {
            licenceType = status != null ? status.licenseType : 0;
        }
        return licenceType;
    }

    public static String getStatus() {
        String tmp;
        synchronized (lock) {
            // A missing status reads as "error", so isValid stays false until a status arrives.
            tmp = status != null ? status.status : "error";
        }
        return tmp;
    }

    public static synchronized boolean isValid() {
        String status = LicenceHelper.getStatus();
        boolean bRet = "valid".equals(status);
        return bRet;
    }

    public static Date now() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Types 0 and 2 with a validUntil of 0 mean no expiry and get a fixed far-future date. Any
     * other type with 0, or a missing status, yields the epoch, which isExpired sees as past.
     */
    public static Date getExpiryDate() {
        Date date;
        synchronized (lock) {
            long days = 0;
            if (status != null) {

                // validUntil is in seconds; the long cast comes before the multiply, so it cannot
                // overflow int. For example, 86400 becomes 86400000 ms, one day after the epoch.
                days = (long) status.validUntil * 1000L;

                if ((status.licenseType == 0 || status.licenseType == 2) && status.validUntil == 0) {
                    // The deprecated constructor counts years from 1900 and months from 0, in the
                    // local time zone.
                    days = new Date(213, 0, 1).getTime();
                }
            }
            date = new Date(days);
        }
        return date;
    }

    /**
     * Expired means the status is not "valid" or the current instant is strictly after the expiry
     * instant.
     */
    public static boolean isExpired() {
        if (!LicenceHelper.isValid()) {
            return true;
        }

        Date expiryDate = LicenceHelper.getExpiryDate();
        Date now = LicenceHelper.now();

        return now.after(expiryDate);
    }

    public static String getPurchaseUrl() {
        String url;
        synchronized (lock) {
            url = status != null ? status.purchaseUrl : null;
        }
        return url;
    }

    /**
     * Null is ignored, keeping the previous date.
     */
    public static void setCustomDate(Date now) {
        if (now != null) {
            customDate = now;
        }
    }

    public static Date getCustomDate() {

        // Before any setStatus this returns the epoch rather than null.
        return customDate != null ? customDate : new Date(0);
    }

    public static boolean isNormal(Context context) {
        return PrefsHelper.getBoolean(context, "normal");

    }

    public static void setNormal(Context context, boolean b) {
        PrefsHelper.putBoolean(context, "normal", b);

    }

    public static void updateEvaluationPopTime(Context context) {
        PrefsHelper.putLong(context, "last_evaluation_pop_key", System.currentTimeMillis());
    }

    public static boolean shouldShowEvaluationPop(Context context) {
        // With no stored time the default of 0 makes the elapsed time huge, so the first check
        // passes. The interval restarts only when updateEvaluationPopTime stores a new time.
        long lastPopTime =
                PrefsHelper.getLong(context, "last_evaluation_pop_key", Long.valueOf(0));

        // 5 days = 5 * 24 * 60 * 60 * 1000 = 432000000 ms
        boolean should = System.currentTimeMillis() - lastPopTime > 432000000L;
        return should;
    }

    public static void updateEvaluationWarningTime(Context context) {
        PrefsHelper.putLong(context, "last_evaluation_warning_key",
                System.currentTimeMillis());
    }

    public static boolean shouldShowEvaluationWarning(Context context) {
        // Uses its own key, so this five-day interval runs independently of the evaluation pop
        // interval.
        long lastPopTime =
                PrefsHelper.getLong(context, "last_evaluation_warning_key", Long.valueOf(0));

        // 5 days = 5 * 24 * 60 * 60 * 1000 = 432000000 ms
        boolean should = System.currentTimeMillis() - lastPopTime > 432000000L;

        return should;
    }

    public static boolean startTaskService(Context context, boolean isManual) {
        Intent intent = new Intent(context, TaskService.class);
        intent.putExtra("start_by_manual", isManual);
        intent.putExtra("cancel_message_id", 0);
        // startService returns the service's ComponentName or null, so true means the system found
        // the service.
        return context.startService(intent) != null;
    }

    public static void stopTaskService(Context context) {
        Intent intent = new Intent(context, TaskService.class);
        context.stopService(intent);
    }

    public static String getAppName(Context context) {
        // labelRes is 0 when the label is a literal string rather than a resource, and null is
        // returned then.
        int labelRes = context.getApplicationInfo().labelRes;
        String appName = null;
        if (labelRes > 0) {
            Resources res = getLocalizedResources(context);
            appName = res.getString(labelRes);
        }
        return appName;
    }

    /**
     * Reads the first signing certificate of the package named by appName, parses it as X.509 and
     * Base64-encodes its public key. Any failure is printed and yields null.
     */
    private static String getSignatureKey(Context context, String appName) {
        String key = null;
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(appName,
                            PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            InputStream input = new ByteArrayInputStream(cert);
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            // Base64.DEFAULT wraps its output with line breaks. Stripping them leaves one
            // continuous string whose character offsets createSignatureInfo can index.
            key =
                    Base64.encodeToString(c.getPublicKey().getEncoded(), Base64.DEFAULT).replaceAll(
                            System.getProperty("line.separator"), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    // picks a random 32-character slice of the app's signing public key
    private static SignatureInfo createSignatureInfo(Context context) {
        String appName = getPackageName(context);
        SignatureInfo info = new SignatureInfo();
        String key = getSignatureKey(context, appName);
        // nextInt(n) returns 0 to n-1, so the 32-character window always fits inside the key. For
        // example, a 294-character key gives an index from 0 to 261, ending at most at 293. A null
        // key, or one of 32 characters or fewer, makes this throw. Two calls in the same
        // millisecond share a seed and pick the same slice.
        info.index = new Random(System.currentTimeMillis()).nextInt(key.length() - 32);
        info.signature = key.substring(info.index, info.index + 32);
        return info;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads TAG_NAME from the manifest meta-data. If the app has no meta-data bundle, the
     * resulting exception is printed and null is returned.
     */
    public static String getTagName(Context context) {
        String tagName = null;
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            tagName = bundle.getString("TAG_NAME");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tagName;
    }

    /**
     * Produces a query string without a leading question mark, and only the signature is
     * URL-encoded. The locale is written as language_country, such as en_US, and indexSignature
     * lets the receiver locate the slice within the full key.
     */
    public static String buildUrl(Context context, String appName, String tagName) {

        StringBuffer sb = new StringBuffer();
        SignatureInfo info = LicenceHelper.createSignatureInfo(context);
        String signature = info.signature;
        try {
            signature = URLEncoder.encode(signature, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("clientID=").append(DeviceInfo.getClientId(context));
        Locale locale = context.getResources().getConfiguration().locale;
        sb.append("&locale=").append(locale.getLanguage() + "_" + locale.getCountry());
        sb.append("&appName=").append(appName);
        sb.append("&tagName=").append(tagName);
        sb.append("&indexSignature=").append(info.index);
        sb.append("&signature=").append(signature);
        sb.append("&channelID=").append(DeviceInfo.getChannelId(context));
        return sb.toString();
    }
    
    /**
     * Same scheme as buildUrl, but it sends the encoded user id instead of locale and channel. If
     * encoding throws, values not yet encoded are sent raw.
     */
    public static String buildUrlWithUserId(Context context, String appName, String tagName, String userID) {

        StringBuffer sb = new StringBuffer();
        SignatureInfo info = LicenceHelper.createSignatureInfo(context);
        String signature = info.signature;
        try {
            signature = URLEncoder.encode(signature, "utf-8");
            userID =  URLEncoder.encode(userID, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("clientID=").append(DeviceInfo.getClientId(context));
        sb.append("&googlePlayUserID=").append(userID);
        sb.append("&appName=").append(appName);
        sb.append("&tagName=").append(tagName);
        sb.append("&indexSignature=").append(info.index);
        sb.append("&signature=").append(signature);
        return sb.toString();
    }
    
    /**
     * Same fields as buildUrl without the locale, with channelID moved to second place.
     */
    public static String buildChannelUrl(Context context, String appName, String tagName) {

        StringBuffer sb = new StringBuffer();
        SignatureInfo info = LicenceHelper.createSignatureInfo(context);
        String signature = info.signature;
        try {
            signature = URLEncoder.encode(signature, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("clientID=").append(DeviceInfo.getClientId(context));
        sb.append("&channelID=").append(DeviceInfo.getChannelId(context));
        sb.append("&appName=").append(appName);
        sb.append("&tagName=").append(tagName);
        sb.append("&indexSignature=").append(info.index);
        sb.append("&signature=").append(signature);
        return sb.toString();
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // This flag is what allows starting an activity from a context that is not an activity,
        // such as a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Tapping the notification opens the purchase URL. The fixed id 100 makes each new
     * notification replace the previous one rather than stack.
     */
    private static void showNotification(Context context, String text) {
        String service = Context.NOTIFICATION_SERVICE;
        NotificationManager mNM = (NotificationManager) context.getSystemService(service);
        Notification notification = new Notification();
        ApplicationInfo appInfo = context.getApplicationInfo();
        notification.icon = appInfo.icon;
        notification.tickerText = text;
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        PendingIntent contentIntent =
                PendingIntent.getActivity(context, 0,
                        new Intent(Intent.ACTION_VIEW, Uri.parse(LicenceHelper.getPurchaseUrl())),
                        0);
        notification.setLatestEventInfo(context, LicenceHelper.getAppName(context), text,
                contentIntent);
        mNM.notify(100, notification);
    }

    public static void notifyIfExpiringSoon(Context context) {
        if (!LicenceHelper.isValid()) {
            return;
        }

        Date today = LicenceHelper.now();
        // Both instants are cut to local midnight, so the difference counts calendar days. For
        // example, now at 23:30 and expiry at 23:00 three days later gives 3, not 2.
        long now = new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
        Date expiryDate = LicenceHelper.getExpiryDate();
        long expiry =
                new Date(expiryDate.getYear(), expiryDate.getMonth(), expiryDate.getDate())
                        .getTime();
        long days = (expiry - now) / (86400000);

        // Only 1 to 7 days ahead triggers; the expiry day itself and past dates stay silent.
        if (days > 0 && days <= 7) {
            showNotification(
                    context,
                    String.format(
                            getLocalizedResources(context).getString(
                                            RalvotoStrings.licence_expiring_soon), getAppName(context), days));
        }
    }

    public static void notifyExpiryStatus(Context context) {
        // Unlike notifyIfExpiringSoon, this requires the init flag and also fires at 0 or negative
        // days. An invalid status gives an epoch expiry and therefore the expired message.
        if (PrefsHelper.getBoolean(context, "init")) {
            Date today = LicenceHelper.now();
            long now = new Date(today.getYear(), today.getMonth(), today.getDate()).getTime();
            Date expiryDate = LicenceHelper.getExpiryDate();
            long expiry =
                    new Date(expiryDate.getYear(), expiryDate.getMonth(), expiryDate.getDate())
                            .getTime();
            long days = (expiry - now) / (86400000);
            String message;
            if (LicenceHelper.isExpired()) {
                message =
                        String.format(getLocalizedResources(context).getString(
                                        RalvotoStrings.licence_expired), getAppName(context));
            } else {
                message =
                        String.format(getLocalizedResources(context).getString(
                                        RalvotoStrings.licence_days_left), getAppName(context), days);
            }

            if (days <= 7) {
                showNotification(context, message);
            }
        }
    }

    public static synchronized void initTaskUi(Context context) {
        // Clears any previous callback before showing, so the UI starts with none.
        TaskUI.setCallback((TaskUiCallback) null);
        TaskUI.show(context);
    }

    public static Resources getLocalizedResources(Context context) {

        Resources resources = context.getResources();
        LanguagePackLoader.getInstance();
        Resources res =
        		LanguagePackLoader.getLocalizedResources(resources.getConfiguration().locale, 
                        context.getPackageManager(), resources);
        // Falls back to the context's own resources when the language pack loader returns nothing
        // for the current locale.
        return res != null ? res : resources;
    }

    public static UpdatePolicy createTaskHandler(Context context, boolean isAuto) {
        UpdatePolicy updatePolicy;
        // Automatic runs get a DeferredUpdatePolicy and manual ones a DefaultUpdatePolicy. Either
        // one is attached to the context before it is returned.
        if (isAuto) {
            updatePolicy = new DeferredUpdatePolicy();
        } else {
            updatePolicy = new DefaultUpdatePolicy();
        }
        updatePolicy.attachContext(context);
        return updatePolicy;
    }

    /**
     * Remaining retries: only decrementRetryCount lowers it, with no lower bound, and
     * resetRetryCount restores it to RETRY_TIMES.
     */
    private static int retryCount = 3;
    private static final int RETRY_TIMES = 3;

    public static int getRetryCount() {
        return retryCount;
    }

    public static void decrementRetryCount() {
        retryCount--;
    }

    public static void resetRetryCount() {
        retryCount = RETRY_TIMES;
    }

    public static int getRetryDelay() {
        int startTime = 30000;
        // Adds 30 seconds per used retry: 30000 ms with 3 left, 60000 with 2, 90000 with 1 and
        // 120000 with 0. Below zero it keeps growing.
        return (RETRY_TIMES - retryCount) * startTime + startTime;
    }
}
