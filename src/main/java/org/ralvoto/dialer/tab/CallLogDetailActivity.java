/*
 * Shows the details of the calls for one number. onResume turns the launching intent into call-log
 * URIs, and loadCallLog reads each row through PROJECTION and adds any contact info found for its
 * number. The resulting entries are drawn as one or two groups of rows. initViews must run before
 * onResume builds anything, because it finds the views and sets context, nameFormatter and the
 * typefaces that loading and row building use. When the first entry has a contact URI, the contact
 * section and photo are shown and a CallLogDetailLoader thread is started; otherwise the actions
 * for a number with no contact are shown. onClick sends taps to calling, messaging, starring,
 * adding or picking a contact.
 */
package org.ralvoto.dialer.tab;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeConstant;
import cn.belrotor.ioslikeui.util.FontLoader;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.model.CallDetailEntry;
import org.ralvoto.dialer.model.CallRecord;
import org.ralvoto.dialer.model.CallTypeResources;
import org.ralvoto.dialer.model.DisplayResources;
import org.ralvoto.dialer.model.NumberDisplayFormatter;
import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer7pro.R;

public class CallLogDetailActivity extends AbsSettingsActivity implements
		View.OnClickListener 
{
	/**
	 * Carries an int array of call-log row ids; onResume reads it only when the intent has no data
	 * URI.
	 */
	public static final String EXTRA_CALL_LOG_IDS = "EXTRA_CALL_LOG_IDS";
	public static final String EXTRA_VOICEMAIL_URI = "EXTRA_VOICEMAIL_URI";
	public static final String EXTRA_VOICEMAIL_START_PLAYBACK = "EXTRA_VOICEMAIL_START_PLAYBACK";
	public static final String EXTRA_CALL_LOG_SIM_CONTACTS = "simContacts";
	
    public static final String TAG = "CallLogDetailActivity";

	public static final int MSG_TYPE_UPDATE_CONTACT_STATE = 1001;
	public static final String MSG_DATE_NUM_TYPE = "numberType";
	public static final String MSG_DATE_STARRED = "contactStarred";

    /**
     * The column order fixes the indexes loadCallLog reads: 0 is date, 1 duration, 2 number and 3
     * type.
     */
    static final String[] PROJECTION = new String[] 
    		{
    		CallLog.Calls.DATE,
    		CallLog.Calls.DURATION,
    		CallLog.Calls.NUMBER,
    		CallLog.Calls.TYPE,
    		CallLog.Calls.CACHED_NAME
    		};

	Context context;
	Resources resources;

	private CallTypeResources callTypeLabels;
	private NumberDisplayFormatter nameFormatter;
	private DisplayResources displayResources;

	private LinearLayout contactsLayout;
	private LinearLayout noneLayout;
	private Button backButton;
	private TextView topText;
	private ImageView topImage;
	/**
	 * Row containers for the two groups. Index 0 holds the first entry's type; index 1 starts at
	 * the first later entry of another type.
	 */
	private final LinearLayout middleContents[] = new 
					LinearLayout[2];

	/**
	 * Per-group values indexed like middleContents; addTitleItem fills every slot of its group,
	 * and callTypes[0] is what onResume compares each later entry against.
	 */
	private final int callTypes[] = { 0, 0 };
	private final int years[] = { 0, 0 };
	private final int months[] = { 0, 0 };
	private final int monthDays[] = { 0, 0 };

	/**
	 * Set when group 1 gets its title row, so later entries of another type only add detail rows
	 * to it.
	 */
	private boolean secondGroupShown = false;
    
    private String number = null;
    private Uri contactUri;
    TextView contactsMms;
    TextView contactsFav;
    private TextView noneMms;
    private TextView noneCall;
    private TextView noneAdd;
    private TextView noneEdit;
    private RelativeLayout bottomNumberLayout;
    TextView bottomNumType;
    private TextView bottomNumValue;
    private LinearLayout smsBottomLayout;
    ImageView bottomContactFav;
    private final boolean isLoaded = false;
	private String contactId;
	private String contactName;
	private Typeface regularTypeface;
	private Typeface lightTypeface;
    TextView favoriteBottomLine;
    boolean isStarred;
    final Handler handler = new CallLogDetailHandler(this);
	
	/**
	 * Rounded photo shown in topImage; it is owned here and recycled in onDestroy.
	 */
	private Bitmap contactPhoto = null;

	public CallLogDetailActivity() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();

		// Frees the bitmap's pixel memory when the activity is destroyed and clears the field so
		// the recycled bitmap cannot be used again.
		if(contactPhoto != null)
		{
			contactPhoto.recycle();
			contactPhoto = null;
		}
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// onResume runs each time the activity returns to the foreground, so both groups are
		// emptied first; otherwise every return would append the rows again.
		secondGroupShown = false;
		middleContents[0].removeAllViews();
		middleContents[1].removeAllViews();
		middleContents[1].setVisibility(View.GONE);
		
		Uri[] uris;

		// A data URI wins and gives a single entry. Otherwise each id is appended to
		// CallLog.Calls.CONTENT_URI: ids {7, 9} give two URIs ending in /7 and /9, loaded in that
		// order.
		Uri uri = getIntent().getData();
		if (uri != null)
		{
			uris = new Uri[1];
			uris[0] = uri;
		}
		else
		{
			final int[] ids = getIntent().getIntArrayExtra(EXTRA_CALL_LOG_IDS);
			uris = new Uri[ids.length];
			for (int index = 0; index < ids.length; ++index)
			{
				uris[index] = ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, ids[index]);
			}
		}

		final int count = uris.length;
		final CallDetailEntry[] callLogEntries = new CallDetailEntry[count];
		// loadCallLog throws when a URI has no row, so one missing call aborts the whole screen.
		for (int index = 0; index < count; ++index)
		{
			callLogEntries[index] = loadCallLog(uris[index]);
		}

		// The first entry sets the header, the number used by every call and message action, and
		// contactUri, which decides which bottom section is visible.
		final CallDetailEntry firstEntry = callLogEntries[0];
		number = firstEntry.number.toString();
		contactUri = firstEntry.contactUri;
		Log.e(TAG, "callUris  "+uris.toString() + "  mNumber " + number + " mContactUri " + contactUri +"   isSimContacts false");
		// loadCallLog leaves contactUri null when no contact info was found or the number was one
		// of its skipped values.
		if(contactUri == null)
		{
			contactsLayout.setVisibility(View.GONE);
			noneLayout.setVisibility(View.VISIBLE);
			topImage.setVisibility(View.GONE);
		}
		else
		{
		    // Starts CallLogDetailLoader on a separate thread with this activity and the first
		    // entry, while the UI thread goes on filling in the contact section.
		    new Thread(new CallLogDetailLoader(this, firstEntry)).start();
			contactsLayout.setVisibility(View.VISIBLE);
			noneLayout.setVisibility(View.GONE);
			bottomNumValue.setText(number);
			Uri contactUri = firstEntry.contactUri;
			// parseId reads the trailing number of the URI, and only a positive id leads to a
			// photo lookup under ContactsContract.Contacts.
			long contactId = ContentUris.parseId(contactUri);
			System.out.println(" contactUri "+ contactUri.toString());
			if(contactId > 0)
			{
				Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactId);
	
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), person);
				contactPhoto = BitmapFactory.decodeStream(input);
				// If no bitmap was decoded the image is hidden. Otherwise BaseUtil.toRoundBitmap
				// rounds it, and the rounded result replaces the decoded bitmap in contactPhoto.
				if(contactPhoto != null)
				{
					topImage.setVisibility(View.VISIBLE);
					contactPhoto = BaseUtil.toRoundBitmap(contactPhoto);
					topImage.setImageBitmap(contactPhoto);
				}
				else
				{
					topImage.setVisibility(View.GONE);
				}
				// The stream is closed once decoding is done; a failure to close only prints a
				// stack trace.
				if(input != null)
				{
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			else
			{
				topImage.setVisibility(View.GONE);
			}
		}
		
		topText.setTypeface(BaseUtil.getBoldTypeface(this));
		// The header prefers the entry's name over its number, and a value of "-1" is replaced by
		// R.string.unknown.
		CharSequence nameText = firstEntry.number;
		if (!TextUtils.isEmpty(firstEntry.name))
		{
			nameText = firstEntry.name;
		}
		if (nameText.equals("-1"))
		{
			nameText = getResources().getString(R.string.unknown);
		}
		topText.setText(nameText);		
		addTitleItem(firstEntry, 0);
		
		// Sorts later entries into groups by comparing with the first entry's type. For types
		// incoming, outgoing, incoming, missed: group 0 gets an incoming title and an incoming
		// detail row, and group 1 gets an outgoing title and a missed detail row. Group 1 holds
		// every type that differs from group 0.
		if (count > 1)
		{
			for (int index = 1; index < count; ++index)
			{
				final CallDetailEntry entry = callLogEntries[index];
				if ((entry.callTypes[0] != callTypes[0]) 
						&& !secondGroupShown)
				{
					middleContents[1].setVisibility(View.VISIBLE);
					addTitleItem(entry, 1);
					secondGroupShown = true;
				} 
				else if (secondGroupShown
						&& entry.callTypes[0] != callTypes[0])
				{
					addDetailItem(entry, 1);
				} 
				else
				{
					addDetailItem(entry, 0);
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();

	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onStop() {
		super.onStop();
		
	}
	
    /**
     * Reads one call-log row by its URI and returns it as a CallDetailEntry. It throws
     * IllegalArgumentException when the query returns no cursor or no row, and the finally block
     * closes the cursor in both cases.
     */
    private CallDetailEntry loadCallLog(Uri uri) {
        final Cursor cursor = getContentResolver().query(uri, PROJECTION, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IllegalArgumentException("Cannot find content: " + uri);
            }
            final String number = cursor.getString(2);
            final long date = cursor.getLong(0);
            final long duration = cursor.getLong(1);
            final int callType = cursor.getInt(3);
            
            CharSequence nameText;
    		String labelText;
    		String displayNumber;

    		Uri photoUri;
    		Uri personUri;
    		int lookupType;
    		Log.e(TAG, " Call log  contact id nameText   " + contactName + "   contact_id "+ contactId +"  number " + number);
    		// An empty number and the values "-1", "-2" and "-3" skip the contact lookup; such
    		// numbers are only passed through nameFormatter.
    		final boolean valid = (TextUtils.isEmpty(number) || number.equals("-1") || number.equals("-2") || number.equals("-3")) ? false : true;
    		CallRecord cachedNumber;
    		if (valid)
    		{
    			cachedNumber = BaseUtil.queryContactInfoForPhoneNumber(this, number);
    		}
    		else
    		{
    			cachedNumber = null;
    		}
    		
    		// No contact found: the name is the formatted number, the label and display strings
    		// are empty, the lookup type is 0, and both URIs are null. The null person URI is what
    		// sends onResume to the no-contact section.
    		if(cachedNumber == null)
    		{
    			nameText = nameFormatter.format(number);
    			labelText = "";
    			lookupType = 0;
    			displayNumber = "";
    			photoUri = null;
    			personUri = null;
    		}
    		else
    		{
    			// Contact found: label, number, type, normalized number and both URIs are copied
    			// from the returned CallRecord as they are.
    			nameText = cachedNumber.label;

    			labelText = cachedNumber.number;
    			lookupType = cachedNumber.type;
    			displayNumber = cachedNumber.normalizedNumber;
    			photoUri = cachedNumber.thumbnailUri;
    			personUri = cachedNumber.contactUri;
    		}

    		// The single call type is wrapped in a one-element array; onResume and the row
    		// builders only read index 0.
    		return new CallDetailEntry(number, nameText, "", "", new int[]{callType}, date, duration, labelText, lookupType, displayNumber, personUri, photoUri);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

	/**
	 * Builds the first row of a group and records its type and date in that group's slots. Only
	 * incoming, outgoing and missed get a label; any other type keeps the layout's default text.
	 */
	private void addTitleItem(final CallDetailEntry callEntry,
			final int groupIndex) {
		LinearLayout item = (LinearLayout) LinearLayout.inflate(this,
				R.layout.calllog_detail_title_item, null);
		TextView callType = (TextView) item
				.findViewById(R.id.log_middle_call_type);
		TextView callDate = (TextView) item
				.findViewById(R.id.log_middle_call_date);
		TextView time = (TextView) item.findViewById(R.id.log_middle_title_time);
		TextView duration = (TextView) item
				.findViewById(R.id.log_middle_title_state);
		
		callType.setTypeface(regularTypeface);
		callDate.setTypeface(regularTypeface);
		time.setTypeface(regularTypeface);
		duration.setTypeface(regularTypeface);
		
		callTypes[groupIndex] = callEntry.callTypes[0];
		switch (callTypes[groupIndex]) {
		case CallLog.Calls.INCOMING_TYPE:
			callType.setText(R.string.ed_type_incoming);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			callType.setText(R.string.ed_type_outgoing);
			break;
		case CallLog.Calls.MISSED_TYPE:
			callType.setText(R.string.elp_screenlocker_missed_call);
			break;
		}
		
		final Time date = new Time();
		date.set(callEntry.date);
		years[groupIndex] = date.year;
		// Time.month counts from 0, so 1 is added. The date is built without padding, so month
		// index 2 and day 5 end in "-3-5".
		months[groupIndex] = date.month + 1;
		monthDays[groupIndex] = date.monthDay;
		
		callDate.setText(years[groupIndex] + "-" + months[groupIndex] + "-"
				+ monthDays[groupIndex]);
		// DateFormat.getTimeFormat follows the device's 12- or 24-hour setting; context must
		// already have been set by initViews.
		time.setText(DateFormat.getTimeFormat(context).format(
                new Date(callEntry.date)));

		// Duration
		duration.setText(formatDuration(callEntry.duration));

		middleContents[groupIndex].addView(item);
	}

	/**
	 * Builds a follow-up row in a group. It shows no date, only the type label in the view held by
	 * time, the clock time in the view held by date, and the duration.
	 */
	private void addDetailItem(final CallDetailEntry callEntry,
			final int groupIndex) {
		LinearLayout item = (LinearLayout) LinearLayout.inflate(this,
				R.layout.calllog_detail_item, null);
		TextView time = (TextView) item.findViewById(R.id.log_middle_item_date);
		TextView date = (TextView) item.findViewById(R.id.log_middle_item_time);
		TextView duration = (TextView) item
				.findViewById(R.id.log_middle_item_duration);
		
		time.setTypeface(regularTypeface);
		date.setTypeface(regularTypeface);
		duration.setTypeface(regularTypeface);
		
		final Time time1 = new Time();
		time1.set(callEntry.date);
		final int year = time1.year;
		final int month = time1.month;
		final int monthDay = time1.monthDay;
		callTypes[groupIndex] = callEntry.callTypes[0];
		switch (callTypes[groupIndex]) {
		case CallLog.Calls.INCOMING_TYPE:
			time.setText(R.string.ed_type_incoming);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			time.setText(R.string.ed_type_outgoing);
			break;
		case CallLog.Calls.MISSED_TYPE:
			time.setText(R.string.elp_screenlocker_missed_call);
			break;
		}

		date.setText(DateFormat.getTimeFormat(context).format(
                new Date(callEntry.date)));


		duration.setText(formatDuration(callEntry.duration));

		middleContents[groupIndex].addView(item);
	}

	/**
	 * Splits seconds into minutes and leftover seconds for the format string resource: 125 gives 2
	 * and 5, and 45 gives 0 and 45.
	 */
	private String formatDuration(long secs) {
		long min = 0;
		long sec = 0;

		if (secs >= 60) {
			min = secs / 60;
			sec = secs - 60 * min;
		} else {
			sec = secs;
		}

		return context.getString(R.string.ed_callDetailsDurationFormat, min,
				sec);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.log_title_back:
		case R.id.buttonLeft:
			finish();
			break;
		case R.id.log_title_edit:
			Log.e(TAG, "title edit isSimContacts  " + false);
			break;
		case R.id.bottom_number_layout:
			BaseUtil.call(this, number);
			break;

		case R.id.log_contacts_mms:
			BaseUtil.sendSMS(context, number);
			break;
		case R.id.log_contacts_fav:
			// Passes the first entry's contact URI to ContactsDBUtils.setContactStarred.
			ContactsDBUtils.setContactStarred(context, contactUri);
			break;
		case R.id.log_none_call:
			BaseUtil.call(this, number);
			break;
		case R.id.log_none_mms:
			BaseUtil.sendSMS(context, number);
			break;
		case R.id.log_none_add:
		  BaseUtil.createNewContacts(this, number);
			break;
		case R.id.log_none_edit:
			// Opens a contact picker through the PICK_UP action, with request code 1 and
			// hide_title set; its result is handled in onActivityResult.
			Intent intent = new Intent();
			intent.setAction("org.ralvoto.contactlist.PICK_UP");
			intent.putExtra("hide_title", true);
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent that carries contact_id opens ContactDetailActivity for that
		// contact, with this number and AddExistingContacts set to true.
		if(data != null)
		{
			String contactId = data.getStringExtra("contact_id");
			if(contactId != null)
			{
				Intent intent = new Intent(this, ContactDetailActivity.class);
				intent.putExtra("CONTACT_ID", contactId);
				intent.putExtra("phone", number);
    			intent.putExtra("AddExistingContacts", true);
				startActivity(intent);
			}
		}
	}
 
	@Override
	protected final void initViews() {
		regularTypeface = BaseUtil.getTypeface(this);
		lightTypeface = FontLoader.getLightTypeface(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View settingView = inflater.inflate(
				R.layout.calllog_detail_avtivity, null);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The content is placed lower by the title bar height of IosLikeConstant.
		lp.topMargin = IosLikeConstant.TITLE_BAR_HEIGHT;
		addLinearView(settingView, lp);

		enableLeftButton(true, getResources().getString(
				R.string.ed_calllog_detail_recent), this);
		// The left button is labeled with the recent-calls string and routes its click to onClick,
		// where buttonLeft finishes the activity.
		setTitle(getResources().getString(R.string.hub_app_sdes));
		backButton = (Button) findViewById(R.id.log_title_back);
		backButton.setOnClickListener(this);
		topText = (TextView) findViewById(R.id.log_top_text);
		topText.setTypeface(lightTypeface);
		topImage = (ImageView) findViewById(R.id.log_top_image);
		contactsLayout = (LinearLayout) findViewById(R.id.log_contacts_layout);
		noneLayout = (LinearLayout) findViewById(R.id.log_none_layout);

		middleContents[0] = (LinearLayout) findViewById(R.id.log_middle_content1);
		middleContents[1] = (LinearLayout) findViewById(R.id.log_middle_content2);

		contactsMms = (TextView) findViewById(R.id.log_contacts_mms);
		contactsFav = (TextView) findViewById(R.id.log_contacts_fav);

		noneMms = (TextView) findViewById(R.id.log_none_mms);
		noneCall = (TextView) findViewById(R.id.log_none_call);
		noneAdd = (TextView) findViewById(R.id.log_none_add);
		noneEdit = (TextView) findViewById(R.id.log_none_edit);
		bottomContactFav = (ImageView) findViewById(R.id.bottom_contact_fav);
		smsBottomLayout = (LinearLayout) findViewById(R.id.sms_bottom_layout);
		favoriteBottomLine = (TextView) findViewById(R.id.favorit_bottom_line);

		contactsMms.setOnClickListener(this);
		contactsFav.setOnClickListener(this);

		noneMms.setOnClickListener(this);
		noneCall.setOnClickListener(this);
		noneAdd.setOnClickListener(this);
		noneEdit.setOnClickListener(this);

		bottomNumberLayout = (RelativeLayout) findViewById(R.id.bottom_number_layout);
		bottomNumType = (TextView) findViewById(R.id.bottom_num_type);
		bottomNumValue = (TextView) findViewById(R.id.bottom_num_value);

		bottomNumberLayout.setOnClickListener(this);

		// The casts need each view's parent to be a LinearLayout; any other parent type makes the
		// cast throw ClassCastException.
		LinearLayout.LayoutParams param = (android.widget.LinearLayout.LayoutParams) smsBottomLayout
				.getLayoutParams();
		param.topMargin = IosLikeConstant.ITEM_TOP_MARGIN;

		param = (android.widget.LinearLayout.LayoutParams) noneLayout
				.getLayoutParams();
		param.topMargin = IosLikeConstant.ITEM_TOP_MARGIN;

		param = (android.widget.LinearLayout.LayoutParams) contactsMms
				.getLayoutParams();
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		param = (android.widget.LinearLayout.LayoutParams) contactsFav
				.getLayoutParams();
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		param = (android.widget.LinearLayout.LayoutParams) bottomNumberLayout
				.getLayoutParams();
		// The number row is a third taller than the title bar, using integer division: a bar
		// height of 90 gives 90 + 30 = 120.
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT
				+ IosLikeConstant.TITLE_BAR_HEIGHT / 3;
		param = (android.widget.LinearLayout.LayoutParams) noneMms
				.getLayoutParams();
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		param = (android.widget.LinearLayout.LayoutParams) noneCall
				.getLayoutParams();
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		param = (android.widget.LinearLayout.LayoutParams) noneAdd
				.getLayoutParams();
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		param.topMargin = IosLikeConstant.ITEM_TOP_MARGIN;
		param = (android.widget.LinearLayout.LayoutParams) noneEdit
				.getLayoutParams();
		param.height = IosLikeConstant.TITLE_BAR_HEIGHT;

		// The sizes are passed as raw pixels (COMPLEX_UNIT_PX), so ITEM_TEXT_SIZE is not scaled
		// again by density.
		noneMms.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		noneCall.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		noneAdd.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		noneEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		contactsMms.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		contactsFav.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		bottomNumValue.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		
		noneMms.setTypeface(lightTypeface);
		noneCall.setTypeface(lightTypeface);
		noneAdd.setTypeface(lightTypeface);
		noneEdit.setTypeface(lightTypeface);
		contactsMms.setTypeface(lightTypeface);
		contactsFav.setTypeface(lightTypeface);
		bottomNumValue.setTypeface(lightTypeface);
		bottomNumType.setTypeface(lightTypeface);
		
		contactsMms.setText(getResources().getString(R.string.ed_calllog_none_mms));
		noneMms.setText(getResources().getString(R.string.ed_calllog_none_mms));

		// context, resources and the three formatter objects are set last, so nothing above this
		// line in initViews may call formatDuration or loadCallLog.
		context = this;
		
		resources = this.getResources();
		callTypeLabels = new CallTypeResources(getResources());
		nameFormatter = new NumberDisplayFormatter(resources);
		displayResources = new DisplayResources(resources, callTypeLabels, nameFormatter);
	}
}
