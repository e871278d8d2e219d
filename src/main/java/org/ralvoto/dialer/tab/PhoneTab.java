/*
 * Runs a dialpad screen whose on-screen keys play DTMF tones and inject key events into the hidden
 * digitsInput field. The TextWatcher callbacks reformat that text into the visible digitsShow
 * field and post a debounced START_QUERY message to uiHandler. startQuery strips a known dialing
 * prefix, cancels earlier ContactSearchThread objects and starts a new one. showFilteredResults
 * and showResults then fill the popup list and toggle the match count, contact-name and
 * add-contact views. A ToneGenerator shared under toneLock is created in onCreate and onResume and
 * released in onPause and onDestroy, and toneHandler ends each tone. Calls go out through
 * ACTION_CALL, or ACTION_DIAL for emergency numbers.
 */
package org.ralvoto.dialer.tab;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.CallLog;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeBottomPopupMenu;
import cn.belrotor.ioslikeui.util.FontLoader;
import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ralvoto.dialer.contacts.ContactLoader;
import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.DialpadLetters;
import org.ralvoto.dialer.contacts.ScreenUtils;
import org.ralvoto.dialer.model.CallLogEntry;
import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.DigitsShowEditText;
import org.ralvoto.dialer.widget.Ios7Key;
import org.ralvoto.dialer.widget.Ios7KeyPad;
import org.ralvoto.dialer.widget.PhoneGallery;
import org.ralvoto.dialer.widget.PhoneListViewAdapter;
import org.ralvoto.dialer.widget.PhonePopupListAdapter;
import org.ralvoto.dialer.widget.ScaleLayout;
import org.ralvoto.dialer.widget.ScrollSelfLayout;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.uihelper.ThemeHelper;

public class PhoneTab extends MultiLanguageBaseActivity implements
	View.OnClickListener, TextWatcher, View.OnLongClickListener, View.OnKeyListener
{
	/**
	 * Message codes for uiHandler. In this class only START_QUERY, CLEAR_DIGITS and NUMBER_ADDED
	 * are posted; onResume also posts the bare code 207.
	 */
	public static final int HANDLER_WHAT_END_QUERY = 203;
	public static final int HANDLER_WHAT_START_QUERY = 201;
	public static final int HANDLER_WHAT_UPDATE_DIGISHOW = 202;
    public static final int HANDLER_WHAT_CLEAR_DIGITS = 200;
	public static final int HANDLER_WHAT_NUMBER_ADDED = 208;
	public static final int HANDLER_WHAT_DIGITS_CHANGED = 204;
	public static final int HANDLER_WHAT_VALIDATE_DIGITS_LAYOUT = 205;
	
	/**
	 * Modes for how matching contacts are shown; mShowContactsMode is fixed at SCALE_MODE.
	 */
	public static final int	SCROLL_MODE	= 0;
	public static final int	POPUP_MODE	= 1;
	public static final int	SCALE_MODE	= 2;
	public static final int SCROOL_POPUP_MODE = 3;
	public static final int SCROOL_SCALE_MODE = 4;
	public static final int   mShowContactsMode  = SCALE_MODE;
	private ScaleLayout scaleLayout = null;
	// 右边布局
	private ScrollSelfLayout rightLayout;
	// 左边布局
	private View leftLayout;
	// scaleUi
	private View showNumLayout;
	private TextView showNumText;
	private View callMarkText;

	/**
	 * Guarded by toneLock. It is null when construction threw or after onPause or onDestroy
	 * released it, and playTone stays silent while it is null.
	 */
	ToneGenerator toneGenerator;
	final Object toneLock = new Object();
	private boolean toneEnabled;
	private Vibrator vibrator;
	final Object searchLock = new Object();
	/**
	 * Passed to Vibrator.vibrate with repeat index -1, so the pattern plays once.
	 */
	private long[] vibratePattern;
	private boolean vibrateEnabled;

	/**
	 * digitsInput holds the raw characters that key events type; digitsShow holds the formatted
	 * copy that formatDigits produces from them.
	 */
	EditText digitsInput;
	DigitsShowEditText digitsShow;
	/**
	 * Text captured in onPause; onResume clears digitsInput only when this is null or empty, so a
	 * non-empty number survives a pause.
	 */
	private String	savedDigits;
	private TextView phoneTypeText;
	private AlphaAnimation	 fadeOutAnim;
	private AlphaAnimation fadeInAnim;
        private Ios7KeyPad keyPad;
	private ListView dialpadListView;
	private PhonePopupListAdapter popupAdapter;
	private List	prefixList;
	private TextView contactNameText;
	/**
	 * Pixel sizes read from dimens in onCreate; formatDigits keeps digitsShow's text size between
	 * the min and max values and uses the hint size when the input is empty.
	 */
	public float mDigitsShowMaxTextsize;
	public float mDigitsShowMinTextsize;
	public float mDigitsShowHintTextsize;
	private View phoneListLayout;
	private ImageButton dragDownButton;
    View digitsScaleLayout;
	/**
	 * Set by markFromContactPick; the next onResume resets it and forces a full contact reload
	 * instead of posting message 207.
	 */
	boolean fromContactPick;
	private boolean digitsAdded;

	/** 查询数据库的线程队列 */
	private final List queryTasks = new ArrayList();

	private PhoneGallery gallery;
	private PhoneListViewAdapter listAdapter;
	/**
	 * Zero means not yet read; initDigitsPosition fills it from listAdapter on first use.
	 */
	private int digitsPosition;
    /**
     * Number captured when the add-contact text is tapped; onActivityResult hands it to
     * ContactDetailActivity.
     */
    private String pendingNumber;
	private View callMarkButton;
	
	/**
	 * Set by the synchronous branch of loadContacts.
	 */
	List allContacts;
	List filteredContacts;
	/**
	 * Results last passed to showResults; the popup adapter is given the same lists.
	 */
	List	phoneResults;
	private List phoneExtras;
	private TextView addContactText;
	private View backspaceButton;
	
	/** onResume 是否已执行 */
	private boolean resumed;
	private IosLikeBottomPopupMenu bottomMenu;
	private DialogInterface.OnClickListener menuListener;
    private long[] menuIcons;
	Context context;
	/**
	 * Length of digitsInput before an edit, recorded in beforeTextChanged and compared in
	 * afterTextChanged to set digitsAdded.
	 */
	private int previousTextLength;
	/**
	 * Stripped digits recorded after each edit; startQuery searches only when the current stripped
	 * query is at least this long.
	 */
	private String lastQuery;
	boolean searching;
	/**
	 * matchedEntries holds ContactItem objects and exclusionEntries holds CallLogEntry objects;
	 * showFilteredResults combines them into what showResults displays.
	 */
	List matchedEntries;
	List exclusionEntries;

	/** 从匹配结果中去掉名字已出现在 exclusionEntries 中的联系人，然后显示结果 */
	static void showFilteredResults(PhoneTab tab, String query)
	{
		if (query.length() <= 0)
		{
			tab.matchedEntries = null;
			tab.exclusionEntries = null;
		}
		if (tab.exclusionEntries != null && tab.matchedEntries != null
				&& tab.exclusionEntries.size() > 0 && tab.matchedEntries.size() > 0)
		{
			ArrayList names = new ArrayList();
			for (int i = 0; i < tab.exclusionEntries.size(); i++)
			{
				names.add(((CallLogEntry) tab.exclusionEntries.get(i)).getName());
			}
			// Iterates from the end so that remove(i) does not shift the indices still to be
			// visited.
			for (int i = tab.matchedEntries.size() - 1; i >= 0; i--)
			{
				if (names.contains(((ContactItem) tab.matchedEntries.get(i)).name))
				{
					tab.matchedEntries.remove(i);
				}
			}
		}
		tab.showResults(query, tab.matchedEntries, tab.exclusionEntries);
	}

	final void showSearchResults(String query)
	{
		showFilteredResults(this, query);
	}

	/**
	 * Static pass-through so that helper classes can trigger a load on this activity.
	 */
	static void startLoadContacts(PhoneTab tab, boolean isLoadAll)
	{
		tab.loadContacts(isLoadAll);
	}

	/** 判断联系人的第一个号码是否包含输入的号码 */
	static boolean matchesNumber(ContactItem contact, String number)
	{
		ContactBase phone = contact.getPhoneList().get(0);
		if (phone == null)
		{
			Log.d("null", "PhoneTat searchData() model.getPhoneList().get(0)=null");
		}
		else if (phone.getNumber().replace("-", "").replace(" ", "").contains(number))
		{
			contact.phoneticName = number;
			return true;
		}
		return false;
	}

	final boolean matchContact(ContactItem contact, String number)
	{
		return matchesNumber(contact, number);
	}

	/**
	 * Always returns true.
	 */
	static boolean markFromContactPick(PhoneTab tab)
	{
		tab.fromContactPick = true;
		return true;
	}

	static void hideResults(PhoneTab tab)
	{
		tab.setResultVisibility(View.GONE);
	}

	/**
	 * Always returns false.
	 */
	static boolean stopSearching(PhoneTab tab)
	{
		tab.searching = false;
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_tab_layout);
		
		context = PhoneTab.this;

		// The older digits layout is hidden and the scale-capable one is used instead; every
		// digits view below is looked up inside digitsScaleLayout.
		View oldDigitsScaleLayout = findViewById(R.id.digitsLinearLayout);
		oldDigitsScaleLayout.setVisibility(View.GONE);
		digitsScaleLayout = findViewById(R.id.digitsScaleLinearLayout);
		digitsScaleLayout.setVisibility(View.VISIBLE);
		phoneListLayout = findViewById(R.id.phoneListViewLinearLayout);
		// The phone list panel and the digits panel both take their height from
		// ScreenUtils.getPanelHeight; only the list panel gets a top margin.
		RelativeLayout.LayoutParams phoneListLayoutParams = (RelativeLayout.LayoutParams)phoneListLayout.getLayoutParams();
		int h = ScreenUtils.getPanelHeight(context);
		phoneListLayoutParams.height = h;
		phoneListLayoutParams.setMargins(0, ScreenUtils.getPanelTopMargin(context), 0, 0);
		RelativeLayout.LayoutParams digitsScaleLayoutParams = (RelativeLayout.LayoutParams)digitsScaleLayout.getLayoutParams();
		h = ScreenUtils.getPanelHeight(context);
		digitsScaleLayoutParams.height = h;
		digitsScaleLayoutParams.setMargins(FontLoader.dipToPx(context, 100), 0, FontLoader.dipToPx(context, 100), 0);
		digitsInput = (EditText) digitsScaleLayout.findViewById(R.id.digits);
		digitsShow = (DigitsShowEditText) digitsScaleLayout.findViewById(R.id.digitsShow);
	    contactNameText = (TextView) digitsScaleLayout.findViewById(R.id.contactNameTv);
		phoneTypeText = (TextView) digitsScaleLayout.findViewById(R.id.phoneTypeTv);
		
		Typeface tf = DialerUtils.getHelveticaTypeface(context);
		digitsShow.setTypeface(tf);
		
		mDigitsShowMaxTextsize = getResources().getDimension(R.dimen.digits_show_max_textsize);
		mDigitsShowHintTextsize = getResources().getDimension(R.dimen.digits_show_hint_textsize);
		mDigitsShowMinTextsize = getResources().getDimension(R.dimen.digits_show_min_textsize);
		
		scaleLayout = (ScaleLayout) findViewById(R.id.scaleView);
		rightLayout = (ScrollSelfLayout) findViewById(R.id.dialpad_right_layout);
		leftLayout = findViewById(R.id.dialpad_left_layout);
		dialpadListView = (ListView) findViewById(R.id.dialpadPhoneListView);
		// phoneResults and phoneExtras are still null at this point; showResults hands the adapter
		// real lists later.
		popupAdapter = new PhonePopupListAdapter(context, phoneResults, phoneExtras);
		dialpadListView.setAdapter(popupAdapter);
		dialpadListView.setOnItemClickListener(new PhoneTabItemClickListener(this));
		showNumLayout = findViewById(R.id.showNumLayout);
		showNumText = (TextView) findViewById(R.id.showNumText);
		dragDownButton = (ImageButton) findViewById(R.id.btnDragDownRight);
		dragDownButton.setOnClickListener(this);
		callMarkText = findViewById(R.id.callmark_text);
		
		scaleLayout.setStatusListener(new PhoneTabScaleStatusListener(this));
		
		keyPad = (Ios7KeyPad)findViewById(R.id.dialpad_left_layout);
		final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
	    // Passes the shorter screen side, so a 1080x1920 display gives 1080 in either orientation.
	    keyPad.setScreenWidth(displayMetrics.widthPixels>displayMetrics.heightPixels?displayMetrics.heightPixels:displayMetrics.widthPixels);
		
		View one = findViewById(R.id.one);
		// All key and button listeners are wired only when the layout contains R.id.one; the
		// remaining views are then looked up without null checks.
		if (one != null)
		{
			one.setOnClickListener(this);
			one.setOnLongClickListener(this);

			View two = findViewById(R.id.two);
			two.setOnClickListener(this);
			two.setOnLongClickListener(this);

			View three = findViewById(R.id.three);
			three.setOnClickListener(this);
			three.setOnLongClickListener(this);

			View four = findViewById(R.id.four);
			four.setOnClickListener(this);
			four.setOnLongClickListener(this);

			View five = findViewById(R.id.five);
			five.setOnClickListener(this);
			five.setOnLongClickListener(this);

			View six = findViewById(R.id.six);
			six.setOnClickListener(this);
			six.setOnLongClickListener(this);

			View seven = findViewById(R.id.seven);
			seven.setOnClickListener(this);
			seven.setOnLongClickListener(this);

			View eight = findViewById(R.id.eight);
			eight.setOnClickListener(this);
			eight.setOnLongClickListener(this);

			View nine = findViewById(R.id.nine);
			nine.setOnClickListener(this);
			nine.setOnLongClickListener(this);

			View star = findViewById(R.id.star);
			star.setOnClickListener(this);
			star.setOnLongClickListener(this);

			View zero = findViewById(R.id.zero);
			zero.setOnClickListener(this);
			zero.setOnLongClickListener(this);

			View pound = findViewById(R.id.pound);
			pound.setOnClickListener(this);
			pound.setOnLongClickListener(this);
			
			addContactText = (TextView)findViewById(R.id.dailAddContact);
			addContactText.setOnClickListener(this);
			addContactText.setText("+ "+getApplicationContext().getResources().getString(R.string.em_mms_add_to_contacts));
			
			callMarkButton = findViewById(R.id.callmark);
			callMarkButton.setOnClickListener(this);
			
			backspaceButton = findViewById(R.id.backspace);
			backspaceButton.setOnClickListener(this);
	        backspaceButton.setOnLongClickListener(this);
		}

		synchronized (toneLock)
		{
			if (toneGenerator == null)
			{
				try
				{
					// Volume 80 on the notification stream. A RuntimeException from construction
					// is logged and leaves the generator null, so the dialpad then works without
					// tones.
					toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
				}
				catch (RuntimeException e)
				{
					Log.w("PhoneTab", "Exception caught while creating local tone generator: " + e);
					toneGenerator = null;
				}
			}
		}
		
		DialerUtils.initialize(getApplicationContext());
		ThemeHelper.initialize(this);
	}
	
	private void initDigitsPosition()
	{
		if (digitsPosition == 0)
		{
			if (listAdapter != null)
			{
				digitsPosition = listAdapter.getDigitsPosition();
			}
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Listens to digitsInput so that every edit, typed or injected, reaches beforeTextChanged
		// and afterTextChanged.
		digitsInput.addTextChangedListener(this);
	}

	@Override
	protected void onStart()
	{
		// The theme is recomputed from the current wallpaper bitmap each time the activity starts.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		Drawable workspaceWallpaper = wallpaperManager.getDrawable();
		Bitmap bitmap = ((BitmapDrawable)workspaceWallpaper).getBitmap();
		ThemeHelper.updateFromBitmap(bitmap);
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		resumed = true;
		
		if (fromContactPick)
		{
			fromContactPick = false;
			loadContacts(true);
		}
		else
		{
		    // The pending 207 message is removed before reposting, so repeated resumes leave at
		    // most one queued message, 200 ms out.
		    uiHandler.removeMessages(207);
		    uiHandler.sendEmptyMessageDelayed(207, 200);
		}

		// 清空拨号界面
		if ((savedDigits == null || savedDigits.equals("")))
		{
			digitsInput.getText().clear();
		}

		// The click-tone setting is re-read on every resume, and the generator is recreated
		// because onPause released it.
		toneEnabled = DialerUtils.isKeyboardClickToneEnabled(context);
		synchronized (toneLock)
		{
			if (toneGenerator == null)
			{
				try
				{
					toneGenerator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
				}
				catch (RuntimeException e)
				{
					Log.w("PhoneTab", "Exception caught while creating local tone generator: " + e);
					toneGenerator = null;
				}
			}
		}

		// Re-runs the search for any digits kept across the pause.
		startQuery();
		
		digitsScaleLayout.requestLayout();
        digitsScaleLayout.invalidate();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// The pending stop message is dropped before release so that no stop runs against a
		// released generator.
		synchronized (toneLock)
		{
			if (toneGenerator != null)
			{
				toneHandler.removeMessages(1);
				toneGenerator.release();
				toneGenerator = null;
			}
		}
		
		// Remembered so that onResume keeps a partially typed number rather than clearing it.
		savedDigits	= digitsInput.getText().toString();
		
		contactNameText.setText("");
		phoneTypeText.setText("");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		synchronized (toneLock)
		{
			if (toneGenerator != null)
			{
				toneHandler.removeMessages(1);
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		if(hasFocus){
			// Hides the soft keyboard whenever the window gains focus, so digits come only from
			// the on-screen or hardware keypad.
			InputMethodManager inputManager = (InputMethodManager)getSystemService(getApplicationContext().INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(digitsShow.getWindowToken(), 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
			// For request code 100, a result that carries contact_id opens ContactDetailActivity
			// to add pendingNumber to that contact, and NUMBER_ADDED is posted one second later. A
			// missing intent or id does nothing.
			case 100:
				if (intent != null)
				{
					String contactId = intent.getStringExtra("contact_id");
					if (contactId != null)
					{
					    uiHandler.removeMessages(HANDLER_WHAT_NUMBER_ADDED);
					    uiHandler.sendEmptyMessageDelayed(HANDLER_WHAT_NUMBER_ADDED, 1000);
						Intent intent2 = new Intent(PhoneTab.this, ContactDetailActivity.class);
						intent2.putExtra("CONTACT_ID", contactId);
						intent2.putExtra("phone", pendingNumber);
						intent2.putExtra("AddExistingContacts", true);
						startActivity(intent2);
					}
				}
			break;
			
			default:
				super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * 查询 呼出记录
	 */
    final void startQuery()
    {
        // Minimum query length is 1 while the scale layout is scaled and 2 otherwise. In normal
        // status, "5" shows no results and "55" starts a search thread.
        String query = new String(stripCountryPrefix(digitsInput.getText().toString()));
        if (lastQuery == null || query.length() >= lastQuery.length())
        {
            int length = scaleLayout.mCurrentStatus == ScaleLayout.Status.SCALE_STATUS ? 1 : 2;
            if (query.length() < length)
            {
            	showResults(query, null, null);
            }
            else
            {
                // 取消前面的查询线程
                int len = queryTasks.size();
                // Flags every older thread as cancelled rather than interrupting it, so any of
                // them still running can see the flag.
                for (int i = 0; i < len; i++)
                {
                    ContactSearchThread task = (ContactSearchThread) queryTasks.get(i);
                    task.cancelled = true;
                }
                queryTasks.clear();
                
                ContactSearchThread task = new ContactSearchThread(this, query);
                task.start();
                queryTasks.add(task);
            }
        }
    }

    /**
     * A non-empty list shows the count and drag button and allows touch scaling. An empty list
     * keeps the panel with a count of "0" while scaled and hides it otherwise. Both paths end by
     * refreshing the contact name.
     */
    final void showResults(String query, List numbers, List extras)
    {
    	phoneResults = numbers;
        phoneExtras = extras;
    	if (phoneResults != null && phoneResults.size() > 0)
        {
    		popupAdapter.setSearchedNumber(query);
    		popupAdapter.setPhoneData(phoneResults, phoneExtras);
	        popupAdapter.notifyDataSetChanged();
	        
	        setResultVisibility(View.VISIBLE);
    		
	        scaleLayout.setCanTouchScale(true);
	        showNumText.setText(""+phoneResults.size());
        }
        else
        {
    		if ( scaleLayout.mCurrentStatus == ScaleLayout.Status.SCALE_STATUS )
    		{
	    		popupAdapter.setPhoneData(phoneResults, phoneExtras);
	    		popupAdapter.setSearchedNumber(null);
	    		showNumText.setText("0");
    		}
    		else
    		{
	    		popupAdapter.setSearchedNumber(query);
	    		popupAdapter.setPhoneData(phoneResults, phoneExtras);
	    		setResultVisibility(View.GONE);
    		}

    		popupAdapter.notifyDataSetChanged();
    		scaleLayout.setCanTouchScale(false);
        }
    	
        updateContactName();
    }
    
    /**
     * 判断某个联系人是否匹配
     * 
     * @return true 匹配 false 不匹配
     */
	public boolean contains(ContactItem contact, String filter, Pattern pattern, Pattern pattern2)
	{
		if ( !TextUtils.isEmpty(contact.getSpelling()) )
		{
			if ( filter.length() < 6 )
			{
				Matcher matcher = pattern.matcher(contact.getSpelling());
				if (matcher.find())
				{
					String group = matcher.group();
					for (int index = 0; index < group.length(); index++)
					{
						if (((group.charAt(index) >= 65) && (group.charAt(index) <= 90)))
						{
							contact.nickname = contact.nickname + group.charAt(index);
						}
					}
					
					return true;
				}
			}
			
			boolean res = false;
			Matcher matcher = pattern2.matcher(contact.getSpelling());
			if (matcher.find())
			{
				String group = matcher.group();
				char first = group.charAt(0);
				if (((first >= 65 && first <= 90) || contact.starred))
				{
					contact.phoneticKey = matcher.group();
					res = true;
				}
			}
			return res;
			
		}
		return false;
	}
	
    /**
     * When isLoadAll is true, loading runs in ContactLoadTask and searching is left true;
     * refreshContactList clears it. Otherwise contacts load on the calling thread and searching is
     * cleared right away.
     */
    void loadContacts(boolean isLoadAll)
    {
    	searching = true;
    	if ( isLoadAll )
		{
			new ContactLoadTask(this).execute();
		}
		else
		{
			filteredContacts = new ArrayList();
			filteredContacts.clear();
			allContacts = ContactLoader.loadPhoneContacts(getApplicationContext());
			searching = false;
		}
    }
	
	/** the contacts are loaded: searches wait no more, and the search starts again */
	final void refreshContactList()
	{
		searching = false;
		uiHandler.sendEmptyMessage(HANDLER_WHAT_START_QUERY);
	}

	final void reloadContacts()
	{
		loadContacts(true);
	}

	final void clearDigits()
	{
		digitsInput.getText().clear();
	}

	/**
	 * Only inputs of 6 or more characters are stripped. The prefix list is loaded once from
	 * ContactsDBUtils.getAllIpNums and cached while non-null, and the first listed prefix that is
	 * shorter than the input and starts it is removed. Example: prefix "999" turns "999123456"
	 * into "123456", and a prefix equal to the whole input is never removed.
	 */
	private String stripCountryPrefix(String s)
	{
		if ( s.length() >= 6 )
		{
			final String original = new String(s);
			if (this.prefixList == null)
			{
				this.prefixList = ContactsDBUtils.getAllIpNums(this);
			}

			if ((this.prefixList != null) && (this.prefixList.size() > 0))
			{
				Iterator iterator = this.prefixList.iterator();
				while (iterator.hasNext())
				{
					String prefix = (String)iterator.next();
					if (prefix.length() < original.length() && s.startsWith(prefix))
					{
						return original.substring(prefix.length());
					}
				}
			}
			s = original;
		}

		return s;
	}
	
	/** 更新联系人姓名的TextView */
	private void updateContactName()
	{
		String name = "";
		String type = "";
		String showNumber = stripCountryPrefix(digitsShow.getText().toString());
		if ( phoneResults != null )
		{
			for (int i=0; i<phoneResults.size(); ++i)
			{
				final ContactBase item = ((ContactItem)(phoneResults.get(i))).getPhoneList().get(0);
				String number1 = item.getNumber().replace("-", "");
				showNumber = showNumber.replace("-", "");
				if (showNumber.equals(number1))
				{
					name = ((ContactItem) (phoneResults.get(i))).name;
					type = item.getTypeLabel();
					break;
				}
			}
		}
		
		contactNameText.setText(name);
		phoneTypeText.setText(type);
		
		if ( name != null && name.length() > 0 )
		{
			Log.d("life", "TwelveKdyDialer mContactNameTv.setVisibility(View.VISIBLE)");
			contactNameText.setVisibility(View.VISIBLE);
			phoneTypeText.setVisibility(View.VISIBLE);
			showNumLayout.setVisibility(View.VISIBLE);
			backspaceButton.setVisibility(View.VISIBLE);
			addContactText.setVisibility(View.GONE);
		}
		else
		{
			Log.d("life", "TwelveKdyDialer mContactNameTv.setVisibility(View.INVISIBLE)");
			contactNameText.setVisibility(View.GONE);
			phoneTypeText.setVisibility(View.GONE);
			if ( showNumber.length() > 0 )
			{
				addContactText.setVisibility(View.VISIBLE);
				backspaceButton.setVisibility(View.VISIBLE);
				showNumLayout.setVisibility(View.VISIBLE);
			}
			else
			{
				addContactText.setVisibility(View.GONE);
				backspaceButton.setVisibility(View.GONE);
				showNumLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The fade animations are built once, on the first call. Only showNumText and dragDownButton
	 * actually change visibility here.
	 */
	private void setResultVisibility(int visibility)
	{
		boolean needAnimation = true;
		if ( fadeInAnim == null )
		{
			fadeOutAnim = new AlphaAnimation(1.0F, 0.0F);
		    fadeOutAnim.setDuration(200);
		    fadeOutAnim.setFillAfter(false);
		    fadeOutAnim.setInterpolator(new DecelerateInterpolator());
		    
			fadeInAnim = new AlphaAnimation(0.0F, 1.0F);
		    fadeInAnim.setDuration(100);
		    fadeInAnim.setFillAfter(false);
		    fadeInAnim.setInterpolator(new AccelerateInterpolator());
		}
		
		int last = showNumLayout.getVisibility();
		if ( visibility == View.VISIBLE && visibility == last )
		{
			needAnimation = false;
		}
		
		if ( visibility == View.GONE )
		{
			if ( showNumLayout.getVisibility() != View.VISIBLE )
			{
				needAnimation = false;
			}
		}

		showNumText.setVisibility(visibility);
		dragDownButton.setVisibility(visibility);
	}
	
	public void onClick(View view)
	{
		// Digit, star and pound keys each play their DTMF tone and then inject the matching key
		// event into digitsInput, which drives the text watcher.
		int viewId = view.getId();
		switch (viewId)
		{
			case R.id.one:
			{
				playTone(ToneGenerator.TONE_DTMF_1);
				sendKeyEvent(KeyEvent.KEYCODE_1);
				break;
			}

			case R.id.two:
			{
				playTone(ToneGenerator.TONE_DTMF_2);
				sendKeyEvent(KeyEvent.KEYCODE_2);
				break;
			}

			case R.id.three:
			{
				playTone(ToneGenerator.TONE_DTMF_3);
				sendKeyEvent(KeyEvent.KEYCODE_3);
				break;
			}

			case R.id.four:
			{
				playTone(ToneGenerator.TONE_DTMF_4);
				sendKeyEvent(KeyEvent.KEYCODE_4);
				break;
			}

			case R.id.five:
			{
				playTone(ToneGenerator.TONE_DTMF_5);
				sendKeyEvent(KeyEvent.KEYCODE_5);
				break;
			}

			case R.id.six:
			{
				playTone(ToneGenerator.TONE_DTMF_6);
				sendKeyEvent(KeyEvent.KEYCODE_6);
				break;
			}

			case R.id.seven:
			{
				playTone(ToneGenerator.TONE_DTMF_7);
				sendKeyEvent(KeyEvent.KEYCODE_7);
				break;
			}

			case R.id.eight:
			{
				playTone(ToneGenerator.TONE_DTMF_8);
				sendKeyEvent(KeyEvent.KEYCODE_8);
				break;
			}

			case R.id.nine:
			{
				playTone(ToneGenerator.TONE_DTMF_9);
				sendKeyEvent(KeyEvent.KEYCODE_9);
				break;
			}

			case R.id.star:
			{
				playTone(ToneGenerator.TONE_DTMF_S);
				sendKeyEvent(KeyEvent.KEYCODE_STAR);
				break;
			}

			case R.id.zero:
			{
				playTone(ToneGenerator.TONE_DTMF_0);
				sendKeyEvent(KeyEvent.KEYCODE_0);
				break;
			}

			case R.id.pound:
			{
				playTone(ToneGenerator.TONE_DTMF_P);
				sendKeyEvent(KeyEvent.KEYCODE_POUND);
				break;
			}
			
			case R.id.callmark:
			{
				// With empty input, the last outgoing number from the call log is filled in; with
				// digits present, it dials.
				if ( "".equals(digitsInput.getText().toString()) )
				{
					String lastDialNumber = CallLog.Calls.getLastOutgoingCall(context);
					digitsInput.getEditableText().append(lastDialNumber);
				}
				else
				{
					dialCurrentNumber();
				}
				break;
			}

			case R.id.btnDailTopLeft:
			{
				// Moves the gallery one position left of digitsPosition; btnDailTopRight moves one
				// position right.
				initDigitsPosition();
				gallery.isFlinged = true;
				gallery.setSelection(digitsPosition - 1, true);
				break;
			}
			case R.id.dailAddContact:
			{
			    // The stripped number is kept in pendingNumber. The bottom menu appears only when
			    // no existing contact has that number, and its item list is built on the first use
			    // of the listener.
			    String number = stripCountryPrefix(digitsInput.getText().toString());
			    pendingNumber = number;
				if ( number != null && number.length() > 0 )
				{
					ContactItem contactItem = ContactsDBUtils.getContactByPhoneNumber(this, number);
					if ( contactItem == null )
					{
						if ( menuListener == null )
						{
							menuIcons = new long[]{
								R.string.em_mms_add_to_contacts,
								R.string.ed_create_new_contact,
								R.string.ed_add_to_existing_contact,
								R.string.transparent_separator,
								R.string.cancel_button,
							};
						}
						menuListener = new NewContactDialogListener(this,number);
						bottomMenu = new IosLikeBottomPopupMenu(this,menuIcons, menuListener);
				        bottomMenu.show();
					}
				}
				break;
			}
			case R.id.btnDailTopRight:
			{
				initDigitsPosition();
				gallery.isFlinged = true;
				gallery.setSelection(digitsPosition + 1, true);
				break;
			}

			case R.id.btnDragDownRight:
			case R.id.showNumLayout:
			{
				scaleLayout.changeStatus();
			}
			break;
			
			case R.id.backspace:
			{
				playTone(ToneGenerator.TONE_DTMF_B);
				sendKeyEvent(KeyEvent.KEYCODE_DEL);
				break;
			}

			default:
			{
				break;
			}
		}
	}
	
	/**
	 * Vibrates first, then sends only an ACTION_DOWN event to digitsInput; no key-up event
	 * follows.
	 */
	private void sendKeyEvent(int key)
	{
		vibrate();
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, key);
		digitsInput.onKeyDown(key, event);
	}

	@Override
	public boolean onLongClick(View view)
	{
		// Long-press on zero types '+' with a prompt tone, and long-press on backspace clears the
		// whole input. Other views return false so that their normal click still runs.
		Editable editable = digitsInput.getText();
		switch (view.getId())
		{
			case R.id.zero:
			{
				((Ios7Key)view).setIsLongCliking(true);
				playTone(ToneGenerator.TONE_PROP_PROMPT);// 播放“＋”的音调
				sendKeyEvent(KeyEvent.KEYCODE_PLUS);
				return true;
			}
			case R.id.backspace:
			{
				editable.clear();
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent ke) 
	{
		switch (view.getId()) {
		case R.id.digitsShow:
			if (keyCode == KeyEvent.KEYCODE_ENTER) 
			{
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.d("PhoneTab", "onKeyDown()==========================================keyCode="+keyCode);
		
		switch (keyCode)
		{	
			case KeyEvent.KEYCODE_CALL:
			{
				// 长按拨号键启动语音拨号
				if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout())
				{
					// Launch voice dialer
					Intent intent = new Intent(Intent.ACTION_VOICE_COMMAND);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try
					{
						startActivity(intent);
					}
					catch (ActivityNotFoundException e)
					{
						// 未安装语音拨号程序
					}
				}
				return true;
			}
			
			case KeyEvent.KEYCODE_1:
			{
				// 长按 1 拨打语音信箱
				if (SystemClock.uptimeMillis() - event.getDownTime() >= ViewConfiguration.getLongPressTimeout())
				{
					Intent voicemailIntent = new Intent(Intent.ACTION_CALL, Uri.fromParts("voicemail", "", null));
					voicemailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(voicemailIntent);
					digitsInput.getText().clear();
					finish();
					return true;
				}
				digitsInput.onKeyDown(keyCode, event);
				return true;
			}
			
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_2:
			case KeyEvent.KEYCODE_3:
			case KeyEvent.KEYCODE_4:
			case KeyEvent.KEYCODE_5:
			case KeyEvent.KEYCODE_6:
			case KeyEvent.KEYCODE_7:
			case KeyEvent.KEYCODE_8:
			case KeyEvent.KEYCODE_9:
			case KeyEvent.KEYCODE_POUND:
			{
				digitsInput.onKeyDown(keyCode, event);
				return true;
			}
			
			case KeyEvent.KEYCODE_STAR:
			{
				return true;
			}
			
			case KeyEvent.KEYCODE_BACK:
			{
				if (scaleLayout.getCurrentStatus() == ScaleLayout.Status.NORMAL_STATUS)
				{
					finish();
					break;
				}
				scaleLayout.toNormal();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Handle key up events.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		Log.d("PhoneTab", "onKeyUp()==========================================keyCode="+keyCode);
		
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_CALL:
			{
				if (TextUtils.isEmpty(digitsInput.getText().toString()))
				{
					finish();
				}
				else
				{
					dialCurrentNumber();
				}
				return true;
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
    
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
		previousTextLength = digitsInput.getText().length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{}

	@Override
	public void afterTextChanged(Editable s)
	{
		// The search is debounced: any queued START_QUERY is removed and a new one is queued 200
		// ms out, so fast typing triggers one search after the last key.
		String digits = new String(digitsInput.getText().toString());
		digitsAdded = digitsInput.getText().length() > previousTextLength;
		String shownDigits = formatDigits(digits);
		digitsShow.setText(shownDigits);
		
		lastQuery = new String(stripCountryPrefix(digitsInput.getText().toString()));
		
		Message msg = new Message();
		msg.what = HANDLER_WHAT_START_QUERY;
		uiHandler.removeMessages(HANDLER_WHAT_START_QUERY);
		uiHandler.sendMessageDelayed(msg, 200);
		
		boolean isInCall = false;
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        if ( callState != TelephonyManager.CALL_STATE_IDLE )
        {
        	isInCall = true;
        }
		// The padding values are passed straight to DigitsShowEditText. A bottom value of 20 is
		// used only when the field is empty during a non-idle call and the hint string is not
		// plain text.
		if (shownDigits.length() <= 0 && isInCall)
		{
			if ( !DialpadLetters.isPlainText(getString(R.string.ed_dialer_dialpad_hint_text)) )
			{
				digitsShow.setPadding(-1, -1, -1, 20);
			}
			else
			{
				digitsShow.setPadding(-1, -1, -1, -1);
			}
		}
		else if (shownDigits.length() > 0)
		{
			digitsShow.setPadding(-1, -1, -1, -1);
		}
		
		// Relayout is requested only when the input has fewer than 2 characters.
		if (digits.length() < 2)
		{
		    digitsScaleLayout.requestLayout();
		    digitsScaleLayout.invalidate();
		}
	}
	
	/**
	 * 格式化拨号输入的字符串
	 */
	private String formatDigits(String digits)
	{
		float maxSize = mDigitsShowMaxTextsize;
		if (digits == null || "".equals(digits))
		{
			digitsShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDigitsShowHintTextsize);
			digits = "";
		}
		else
		{
			int width = digitsShow.getMeasuredWidth();
			width = width == 0 ? 260 : width;
			int count = digits.length();
			if (count >= 9 && count < 12)
			{
				digits = digits.substring(0, 3) + "-" + digits.substring(3, 7) + "-" + digits.substring(7);
			}
			if (digits.length() <= 3)
			{
				digitsShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);// 设置最大文字字体
			}
			
			while (digitsShow.getPaint().measureText(digits) < width && digitsShow.getTextSize() < maxSize) 
			{
				float size = digitsShow.getTextSize() + 1.0f;
				digitsShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
			
			while (digitsShow.getTextSize() > maxSize)
			{
				digitsShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, digitsShow.getTextSize() - 1.0f);
			}
			
			while (digitsShow.getPaint().measureText(digits) > width
					&& digitsShow.getTextSize() > mDigitsShowMinTextsize) 
			{
				float size = digitsShow.getTextSize() - 1.0f;
				digitsShow.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}

			if (digitsShow.getPaint().measureText(digits) > width) 
			{
				digits = "..." + digits;
			}
			
			while (digitsShow.getPaint().measureText(digits) > width && digits.length() > 4)
			{
				digits = "..." + digits.substring(4);
			}
		}
		return digits;
	}
	
	/**
	 * Plays the specified tone.
	 */
	private void playTone(int tone)
	{
		if (!toneEnabled)
		{
			return;
		}

		// Also do nothing if the phone is in silent or vibrate mode.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		int ringerMode = audioManager.getRingerMode();
		if ((ringerMode == AudioManager.RINGER_MODE_SILENT)
				|| (ringerMode == AudioManager.RINGER_MODE_VIBRATE))
		{
			return;
		}

		synchronized (toneLock)
		{
			if (toneGenerator == null)
			{
				return;
			}

			// Start the new tone (will stop any playing tone)
			toneHandler.removeMessages(1);
			toneGenerator.startTone(tone);
			toneHandler.sendEmptyMessageDelayed(1, 150);// 播放150ms时长
		}
	}

	/**
	 * The system Vibrator is fetched on first use and then reused.
	 */
	private synchronized void vibrate()
	{
		if (!vibrateEnabled)
		{
			return;
		}
		if (vibrator == null)
		{
			vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		}
		vibrator.vibrate(vibratePattern, -1);
	}

	/**
	 * 单击拨号
	 */
	private void dialCurrentNumber()
	{
		String number = digitsInput.getText().toString();
		// TextUtils.isGraphic needs at least one non-whitespace printable character; failing input
		// gets the NACK tone instead of a call.
		if (number != null && TextUtils.isGraphic(number))
		{
			dialNumber(number);
		}
		else
		{
			playTone(ToneGenerator.TONE_PROP_NACK);
		}
	}

	/**
	 * 拨打电话
	 */
	final void dialNumber(String number)
	{
		// The number is saved under the "dial_number" preference before any intent starts.
		// Emergency numbers open the dialer with ACTION_DIAL rather than calling directly. Other
		// numbers are called, the scale layout returns to normal, and CLEAR_DIGITS empties the
		// input 2 seconds later.
		DialerUtils.setStringPref(getApplicationContext(), "dial_number", number);
		if (PhoneNumberUtils.isEmergencyNumber(number))
		{
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		else
		{
			Intent call = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
			call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(call);
			Message msg = uiHandler.obtainMessage(HANDLER_WHAT_CLEAR_DIGITS);
			uiHandler.sendMessageDelayed(msg, 2000);
			scaleLayout.toNormal();
		}
	}
    
	/**
	 * Both handlers are built during field initialization with a reference to this activity.
	 */
	final Handler uiHandler = new PhoneTabMessageHandler(this);
	Handler toneHandler = new ToneStopHandler(this);
}
