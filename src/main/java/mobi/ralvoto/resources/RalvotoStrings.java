package mobi.ralvoto.resources;

import org.ralvoto.dialer7pro.R;

final public class RalvotoStrings {

	public static final int license_title = R.string.license_title;
	public static final int license_message = R.string.license_message;
	public static final int quit = R.string.licence_quit;
	public static final int go_market = R.string.licence_go_market;
	public static final int licence_expiring_soon = R.string.licence_expiring_soon;
	public static final int licence_expired = R.string.licence_expired;
	public static final int licence_days_left = R.string.licence_days_left;
	public static final int expiryMessage = R.string.licence_expiry_message;
	public static final int licenseTitle = R.string.licence_title;
	public static final int confirmLabel = R.string.licence_ok;
	public static final int expiredMessageWithDate = R.string.licence_trial_message_with_date;
	public static final int expiredTitleWithDate = R.string.licence_trial_title;
	// label of the trial dialog's second button, which opens the purchase page
	public static final int expiredIconRes = R.string.licence_buy;
	public static final int expiredMessage = R.string.licence_trial_message;
	public static final int expiredTitle = R.string.licence_trial_title;
	public static final int positiveButtonRes = R.string.licence_ok;
}
