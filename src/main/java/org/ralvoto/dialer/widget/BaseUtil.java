/*
 * Static helpers for a dialer. They query ContactsContract into ContactItem lists sorted by
 * localized sort key, and derive pinyin and index letters from names. They also build Intents for
 * calling, messaging, email and contact editing, drive call and audio state through
 * TelecomManager, AudioManager and media-button broadcasts, and crop avatars into circles. The
 * only shared state is the lazily loaded bold Typeface; every other method works from its
 * arguments and system services. getSearchList picks between getContactTbContacts and
 * getPhoneTbContact by search type, and queryContactInfoForPhoneNumber delegates to
 * queryContactInfoByUri.
 */
package org.ralvoto.dialer.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Intents.Insert;
import android.provider.ContactsContract.PhoneLookup;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.belrotor.common.util.ClientIdUtil;
import cn.belrotor.ioslikeui.util.FontLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.CallRecord;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.model.ContactProjection;
import org.ralvoto.dialer.pinyin.CaseFormat;
import org.ralvoto.dialer.pinyin.PinyinFormat;
import org.ralvoto.dialer.pinyin.PinyinHelper;
import org.ralvoto.dialer.pinyin.ToneFormat;
import org.ralvoto.dialer.pinyin.VCharFormat;
import org.ralvoto.dialer.reciver.CallService;
import org.ralvoto.dialer.tab.ContactDetailActivity;
import org.ralvoto.dialer7pro.R;

public class BaseUtil {
	/**
	 * Null until the first getBoldTypeface call fills it; after that it is reused for every
	 * caller, whatever Context they pass.
	 */
	private static Typeface boldTypeface;

	/**
	 * Runs a contacts query with the selection "_id=-1", prints a timestamp before and after it,
	 * and only closes the cursor; no row is ever read.
	 */
	public static void requestDataBase(Context context) {
		System.out.println(" time1 " + System.currentTimeMillis());
		Cursor cursor = context.getContentResolver().query(
				ContactsContract.Contacts.CONTENT_URI, CONTACTS_CHECK_PROJECTION,
				"_id=-1", null, null);
		System.out.println(" time2 " + System.currentTimeMillis());
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Column order matters only by name here, because getPhoneTbContact looks every column up with
	 * getColumnIndex; "data4" is read just for logging.
	 */
	public static final String[] PHONES_PROJECTION = new String[] {
			Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
			Contacts.SORT_KEY_PRIMARY,"data4" };
	public static final String[] CONTACTS_PROJECTION = new String[] {
			Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.Contacts.SORT_KEY_PRIMARY };
	public static final String[] CONTACTS_CHECK_PROJECTION = new String[] {
			Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME, };

	/**
	 * Index i holds a regex character class for the letters on keypad key i, so STRS[7] is
	 * "[pqrs]".
	 */
	public static String[] STRS = new String[] { "", "", "[abc]", "[def]",
			"[ghi]", "[jkl]", "[mno]", "[pqrs]", "[tuv]", "[wxyz]" };

	/**
	 * Converts each character in U+4E00..U+9FA5 to its first toneless lowercase reading (ü written
	 * as v) with the first letter upper-cased; all other characters are copied unchanged. An
	 * exception stops the loop and returns what was built so far.
	 */
	public static String getPingYin(String inputString){
		String output = "";
		if(TextUtils.isEmpty(inputString)){
			return output;
		}
		PinyinFormat format = new PinyinFormat();
	    format.setToneType(ToneFormat.WITHOUT_TONE);
	    format.setCaseType(CaseFormat.LOWERCASE);
	    format.setVCharType(VCharFormat.WITH_V);
		inputString = inputString.trim();
	    char[] input = inputString.trim().toCharArray();
	    
        try {
        		for (int i = 0; i < input.length; i++) {
        			if (java.lang.Character.toString(input[i]).matches(
        					"[\\u4E00-\\u9FA5]+")) {
        				String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
        				if(temp != null && !TextUtils.isEmpty(temp[0])){
        					// replaceFirst treats the first letter as a regex; since readings
        					// start with a plain letter, only that leading letter is capitalized,
        					// so "li" becomes "Li".
        					output += temp[0].replaceFirst(temp[0].substring(0, 1), temp[0].substring(0, 1).toUpperCase());
        				}
        			} else{
        				output += java.lang.Character.toString(input[i]);
        			}
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
		
		return output;
	}
	
	/**
	 * Same conversion as getPingYin(String), applied to listItem.name, with one side effect on the
	 * item.
	 */
	public static String getPingYin(ContactItem listItem){
		String output = "";
		String inputString = listItem.name;
		
		if(TextUtils.isEmpty(inputString)){
			return output;
		}		
		
	    PinyinFormat format = new PinyinFormat();
	    format.setToneType(ToneFormat.WITHOUT_TONE);
	    format.setCaseType(CaseFormat.LOWERCASE);
	    format.setVCharType(VCharFormat.WITH_V);
		inputString = inputString.trim();
	    char[] input = inputString.trim().toCharArray();
	    
        try {
        		for (int i = 0; i < input.length; i++) {
        			if (java.lang.Character.toString(input[i]).matches(
        					"[\\u4E00-\\u9FA5]+")) {
        				String[] temp = PinyinHelper.toHanyuPinyinStringArray(input[i], format);
        				if(temp != null && !TextUtils.isEmpty(temp[0])){
        					output += temp[0].replaceFirst(temp[0].substring(0, 1), temp[0].substring(0, 1).toUpperCase());
        				}
        			} else{
        				output += java.lang.Character.toString(input[i]);
        				// Sets starred on the item when the trimmed name's first character falls
        				// outside the CJK range, e.g. a name starting with a Latin letter or a
        				// digit.
        				if(i == 0){
        					listItem.starred = true;
        				}
        			}
        		}
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
		
		return output;
	}
	
	/**
	 * Returns the upper-cased first character of the trimmed tag when it is an ASCII letter,
	 * otherwise "#". For example, "  bob" gives "B", while null, blank or a name starting with a
	 * digit gives "#".
	 */
	public static String getAlpha(String tag) {
		if (tag == null) {
			return "#";
		}
		if (tag.trim().length() == 0) {
			return "#";
		}
		char c = tag.trim().substring(0, 1).charAt(0);
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			return (c + "").toUpperCase();
		} else {
			return "#";
		}
	}

	/**
	 * Reads phone-data rows sorted by sort_key and builds one ContactItem per contact id, taking
	 * name, number and sort key from the first row seen for that contact.
	 */
	public static List getPhoneTbContact(ContentResolver cr, Uri uri,
			String selection) {

		Cursor phonecursor = cr.query(uri, PHONES_PROJECTION, selection, null,
				"sort_key COLLATE LOCALIZED asc");
		System.out.println("cursor phone number count " + phonecursor.getCount());
		ContactItem listItem = null;
		List list = new ArrayList();
		List listId  = new ArrayList();
		while (phonecursor.moveToNext()) {
			listItem  = new ContactItem();
			String contactId = phonecursor
					.getString(phonecursor.getColumnIndex(Phone.CONTACT_ID));
			// one entry per contact, even if it has several numbers
			if(!listId.contains(contactId)){
				listId.add(contactId);
				
				String phoneNumber = phonecursor.getString(phonecursor
					.getColumnIndex(Phone.NUMBER));
			listItem.phoneNumbers = phoneNumber;
			System.out.println( " phoneNumber  " + phoneNumber);
			listItem.contactId = contactId;

			String contactName = phonecursor.getString(phonecursor
					.getColumnIndex(Phone.DISPLAY_NAME));
			listItem.name = contactName;
			String sortKey = phonecursor.getString(phonecursor
					.getColumnIndex(Contacts.SORT_KEY_PRIMARY));
			listItem.sortKey = sortKey;
			
			System.out.println("data4  " + phonecursor
					.getString(phonecursor
							.getColumnIndex("data4")));
			
			list.add(listItem);
			}
		}

		System.out.println("length  " + list.size());

		phonecursor.close();
		// The id list exists only to drop repeat rows, so it is emptied once the cursor is done.
		listId.clear();

		return list;
	}

	/**
	 * Reads one row per contact from the Contacts table into ContactItems holding id, display name
	 * and sort key; phoneNumbers is left unset.
	 */
	public static List getContactTbContacts(ContentResolver cr, Uri uri,
			String selection) {
		Cursor phonecursor = cr.query(uri, CONTACTS_PROJECTION, selection,
				null, "sort_key COLLATE LOCALIZED asc");
		System.out.println("cursor contacts count " + phonecursor.getCount());
		ContactItem listItem = null;
		List list = new ArrayList();

		while (phonecursor.moveToNext()) {
			listItem = new ContactItem();

			String contactId = phonecursor.getString(phonecursor
					.getColumnIndex(Contacts._ID));
			listItem.contactId = contactId;
			System.out.println(" listItem.contactId " + listItem.contactId);

			String contactName = phonecursor.getString(phonecursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			listItem.name = contactName;

			String sortKey = phonecursor.getString(phonecursor
					.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY));
			listItem.sortKey = sortKey;
			System.out.println(" name   " + listItem.name);

			list.add(listItem);
		}
		phonecursor.close();

		return list;
	}

	/**
	 * Builds a LIKE '%key%' selection on the column chosen by searchType. "name" queries Contacts;
	 * "number" and "phoneName" query phone rows through getPhoneTbContact, so each yields at most
	 * one item per contact. Any other type returns null.
	 */
	public static List getSearchList(ContentResolver cr, String serchKey,
			String searchType) {
		// escape single quotes for the SQL string literal
		serchKey = serchKey.replace("'", "''");
		String selection = null;
		List list = null;

		if (searchType.equals("name")) {
			selection = ContactsContract.Contacts.DISPLAY_NAME + " like '%"
					+ serchKey + "%'";

			list = getContactTbContacts(cr, ContactsContract.Contacts.CONTENT_URI, selection);
		} else if (searchType.equals("number")) {
			selection = Phone.NUMBER + " like '%" + serchKey + "%'";

			list = getPhoneTbContact(cr, Phone.CONTENT_URI, selection);

		} else if (searchType.equals("phoneName")) {
			selection = Phone.DISPLAY_NAME + " like '%" + serchKey + "%'";

			list = getPhoneTbContact(cr, Phone.CONTENT_URI, selection);

		}

		return list;
	}

	/**
	 * True when the text contains '@' or its percent-encoded form "%40".
	 */
	public static boolean isUriNumber(String number) {
		return (number != null) && (number.contains("@") || number.contains("%40"));
	}

	/**
	 * Returns null when the lookup cursor is null and the shared CallRecord.DEFAULT when nothing
	 * matched. Otherwise it returns a new record whose geoLocation is the queried number.
	 */
	public static CallRecord queryContactInfoForPhoneNumber(Context context, String number) {
		CallRecord info = null;

		Uri contactUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));

		info = queryContactInfoByUri(contactUri, context);
		
		// The reference check keeps the shared DEFAULT instance from being modified.
		if ((info != null) && (info != CallRecord.DEFAULT)) {

			info.geoLocation = number;
		}
		return info;
	}

	/**
	 * Reads the first matching row by fixed column positions, so the order of
	 * ContactProjection.PROJECTION must stay in step with indexes 0 to 6. The contact id at 0 and
	 * the lookup key at 6 together build the lookup URI.
	 */
	private static CallRecord queryContactInfoByUri(Uri contactUri, Context context) {
		CallRecord info = null;
		Cursor cursor = context.getContentResolver().query(
				contactUri, ContactProjection.PROJECTION, null, null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					info = new CallRecord();
					long contactId = cursor.getLong(0);
					String lookupKey = cursor.getString(6);
					info.contactUri = Contacts.getLookupUri(contactId, lookupKey);
					info.label = cursor.getString(1);
					info.type = cursor.getInt(2);
					info.number = cursor.getString(3);
					info.normalizedNumber = cursor.getString(4);
					info.timestamp = cursor.getLong(5);
					info.geoLocation = null;
				} else {
					info = CallRecord.DEFAULT;
				}
			} finally {
				cursor.close();
			}
		}
		return info;
	}

	/**
	 * The argument becomes the address part of the smsto: URI; null or blank gives a bare
	 * "smsto:".
	 */
	public static void sendSMS(Context context, String smsBody) {
		Uri smsToUri;
		if (smsBody == null || smsBody.trim().length() == 0) {
			smsToUri = Uri.parse("smsto:");
		} else {
			smsToUri = Uri.parse("smsto:" + smsBody);
		}
		// When a package matching that name is installed, its own SENDTO action is tried first; if
		// starting it throws, for example because no activity handles it, the standard
		// ACTION_SENDTO is used instead.
		if (isPackageInstalled(context, "org.ralvoto.messages")) {
			try {
				Intent msgIntent = new Intent("org.ralvoto.intent.action.SENDTO", smsToUri);
				// NEW_TASK lets the Intent start even when context is not an Activity.
				msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(msgIntent);
			} catch (Exception ex) {
				Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
	
	/**
	 * "-1" returns without acting. A null or blank number shows a toast yet still fires
	 * ACTION_CALL with a bare "tel:". Any other number is first saved to the "dial_number"
	 * preference. Exceptions from startActivity are printed and swallowed.
	 */
	public static void call(Activity activity, String number) {
		Log.i("jjj", " call number " + number);
		if("-1".equals(number))
			return;
		Uri uri = null;
		if (number == null || number.trim().length() == 0) {
			Toast.makeText(activity, R.string.ed_error_nodata, 2).show();
			uri = Uri.parse("tel:");
		} else {

			DialerUtils.setStringPref(activity.getApplicationContext(), "dial_number", number);
			uri = Uri.parse("tel:" + number);
		}
		Intent intent = new Intent(Intent.ACTION_CALL, uri);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void createNewContacts(Context context, String phoneNumber) {
		Intent contactsIntent = new Intent(context, ContactDetailActivity.class);
		// Without a number the detail screen opens with no extras.
		if (phoneNumber != null) {
			contactsIntent.putExtra("phone", phoneNumber);
			contactsIntent.putExtra("creatnewcontact", true);
		}
		context.startActivity(contactsIntent);
	}
	
	/**
	 * Opens the system insert-or-edit picker with the number preset as a mobile phone.
	 */
	public static void addExistingContacts(Context context, String phoneNumber) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType("vnd.android.cursor.item/person");
		intent.putExtra(Insert.PHONE_TYPE, Phone.TYPE_MOBILE);
		intent.putExtra(Insert.PHONE, phoneNumber);
		context.startActivity(intent);
	}
	

	public static Typeface getTypeface(Context context) {
		return FontLoader.getTypeface(context);
	}

	/**
	 * The first call loads the asset, falling back to Typeface.DEFAULT_BOLD; later calls return
	 * the cached value.
	 */
	public static Typeface getBoldTypeface(Context context) {
		if (boldTypeface == null) {
			boldTypeface = FontLoader.loadAsset(context, "Helvetica_Bold.ttf", Typeface.DEFAULT_BOLD);
		}
		return boldTypeface;
	}

	/**
	 * Any exception from accepting the ringing call is printed and ignored, so callers get no
	 * failure signal.
	 */
	public static void answerCall(Context context) {
		TelecomManager telecomManager = (TelecomManager) context
				.getSystemService(Context.TELECOM_SERVICE);
		try {
			telecomManager.acceptRingingCall();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like answerCall, this swallows any exception, so a failed hang-up goes unreported.
	 */
	public static void endCall(Context context) {
		TelecomManager telecomManager = (TelecomManager) context
				.getSystemService(Context.TELECOM_SERVICE);
		try {
			telecomManager.endCall();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// answers by simulating a press of the headset hook button
	public synchronized static void answerRingingCall(Context context) {
		try {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			// Without a wired headset a full down-then-up press is sent; with one, only the up
			// event is sent. Both are ordered broadcasts limited to receivers holding
			// CALL_PRIVILEGED.
			if (audioManager.isWiredHeadsetOn() == false) {
				System.out.println(" ssssssssssss   sdk_int > 15 ");
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEventDown);
				context.sendOrderedBroadcast(intent,"android.permission.CALL_PRIVILEGED");
				intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEventUp);
				context.sendOrderedBroadcast(intent,"android.permission.CALL_PRIVILEGED");
			} else {
				Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
				KeyEvent keyEventUp = new KeyEvent(KeyEvent.ACTION_UP,
						KeyEvent.KEYCODE_HEADSETHOOK);
				intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEventUp);
				context.sendOrderedBroadcast(intent,
						"android.permission.CALL_PRIVILEGED");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both preferences default to true, so the service is stopped only when both call-screen
	 * options are switched off. The isCombineCallScreen argument is not read.
	 */
	public static void startCallService(Context context, boolean isCombineCallScreen) {
			Intent i = new Intent(context, CallService.class);
			boolean showCallScreen = DialerUtils.getBooleanPref(
					context.getApplicationContext(),
					"show_call_screen", true);
			boolean outgoingCallScreen = DialerUtils.getBooleanPref(
					context.getApplicationContext(),
					"outgoing_call_screen", true);
			Log.i("jiao","show  " + showCallScreen + "  outgoing " + outgoingCallScreen);
			if (!showCallScreen && !outgoingCallScreen) {
				context.stopService(i);
			} else {
				context.startService(i);
			}
	}

	/**
	 * Toggles the microphone mute state rather than setting it; calling it twice restores the
	 * original state.
	 */
	public static void setPhoneMute(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		Log.i("jiao", "setPhoneMute  isMicrophoneMute() " + mAudioManager.isMicrophoneMute() );
		if (mAudioManager.isMicrophoneMute()) {
			mAudioManager.setMicrophoneMute(false);
		} else {
			mAudioManager.setMicrophoneMute(true);
		}
	}

	public static boolean getIsMute(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		Log.i("jiao", "getIsMute  isMicrophoneMute() " + mAudioManager.isMicrophoneMute() );
		return mAudioManager.isMicrophoneMute();
	}
	
	public static boolean getIsSpeaker(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.isSpeakerphoneOn();
	}

	/**
	 * Toggles the speakerphone, so its effect depends on the current state; read it first with
	 * getIsSpeaker when a fixed state is needed.
	 */
	public static void turnOnSpeaker(Context context) {
		AudioManager mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager.isSpeakerphoneOn()) {
			mAudioManager.setSpeakerphoneOn(false);
		} else {
			mAudioManager.setSpeakerphoneOn(true);
		}
	}

	// crops the bitmap to a centered square and clips it to a circle
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Crops a centered square whose side is the shorter edge. For 100x60: roundPx = 30, clip =
		// 20, src = (20,0,80,60), dst = (0,0,60,60), output 60x60. Integer division truncates odd
		// differences, so 101x60 gives src width 61, scaled into 60.
		if (width <= height) {
			roundPx = width / 2;
			top = (height - width) / 2;
			bottom = top + width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A rounded rect with radius equal to half the side is a circle. SRC_IN then keeps bitmap
		// pixels only where that circle was painted, leaving the rest transparent.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);
		return output;
	}
	
	// matches the given prefix followed by at most one more package segment
	public static boolean isPackageInstalled(Context context, String packageName) {
		// The name is used as a regex and must match the whole package name, with only dot-free
		// characters allowed after it. "org.ralvoto.messages" matches itself and
		// "org.ralvoto.messagesplus" but not "org.ralvoto.messages.lite"; unescaped dots match any
		// character.
		String regex = packageName + "[^\\.]*$";
		boolean boolPk = false;
		for (PackageInfo pi : context.getPackageManager()
				.getInstalledPackages(0)) {
			if (Pattern.matches(regex, pi.packageName)) {
				boolPk = true;
				break;
			}
		}

		return boolPk;
	}
	
	/**
	 * Counts call-log rows that are both still new and of missed type; a null cursor counts as 0.
	 */
	public static int getMissedCallogCount(Context context){
		String[] projection = {Calls.NEW};
		String selection = Calls.NEW + " = ? AND " + Calls.TYPE + " = ?";
		String[] selectionArgs = {"1", Integer.toString(Calls.MISSED_TYPE)};
		Cursor cursor = context.getContentResolver().query(Calls.CONTENT_URI, projection, selection, selectionArgs, null);
		int count = 0;
		if(cursor == null){
			count = 0;
		}else{
			Log.i("jiao", " ------------------- count " + cursor.getCount());
			count = cursor.getCount();
			cursor.close();
		}
		return count;
	}
	
	public static boolean checkEmail(String email) {
		if(!TextUtils.isEmpty(email)){
			try {
				String check = "^[\\w-]+([.+][\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
				Pattern regex = Pattern.compile(check);
				Matcher matcher = regex.matcher(email);
				return matcher.matches();
			} catch (Exception e) {
				return false;
			}
		}else
			return false;
	}
	
	
	/**
	 * The rfc822 type limits the chooser to mail apps; the single address goes in EXTRA_EMAIL as
	 * an array, with an empty subject and body.
	 */
	public static void sendEmail(Context context, String mailto) {
		String[] strings = { mailto };

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, strings);
		intent.putExtra(Intent.EXTRA_SUBJECT, "");
		intent.putExtra(Intent.EXTRA_TEXT, "");
		context.startActivity(intent);
	}
	
	
	/**
	 * Opens a web page whose query carries this client's id and the default Locale string, in a
	 * new task so a non-Activity context works.
	 */
	public static void goMobileHome(final Context context){
		String startHttpUrl = "http://m.dialer-home.example/?clientID="
				+ ClientIdUtil.getClientId(context) + "&locale="
				+ Locale.getDefault().toString();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse( startHttpUrl));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
	}
}
