/*
 * Shows the phone's contacts in a sectioned list with a side letter index and a search box, either
 * as a plain contacts screen or, when started with the pick-up action, as a chooser that can also
 * be opened during a call. onCreate wires the views, watches the contacts provider for changes and
 * starts an asynchronous query. The helper objects built there receive this activity; the
 * package-level methods such as setContactsAdapter, setAdapter and resetList are the hooks they
 * can call. Search state is held in searchActive, searchPos and the search views. showSearchBg and
 * cancelSearchBg animate the same views in opposite directions, so they are meant to alternate.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.InCallWindow;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer.widget.CallLogContentObserver;
import org.ralvoto.dialer.widget.DigitalClock;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer.widget.MyLetterView;
import org.ralvoto.dialer.widget.PinnedHeaderListView;
import org.ralvoto.dialer.widget.SearchAdapter;
import org.ralvoto.dialer.widget.SectionListAdapter;
import org.ralvoto.dialer7pro.R;

public class ContactsPickActivity extends MultiLanguageBaseActivity implements View.OnClickListener,MyLetterView.OnTouchingLetterChangedListener{
	PinnedHeaderListView sectionListView;
	ContactArrayAdapter contactsAdapter;
	SectionListAdapter sectionAdapter;
	private TextView backButton;
	List contactList;
	AsyncQueryHandler queryHandler;
	ListView searchListView;
	private MyLetterView letterView;
	TextView countText;
	Button addButton;
	private Button searchCancelButton;
	private TextView titleText;
	private EditText searchEdit;
	ImageView searchBg;
	ImageView searchClearButton;
	TextView searchNoneText;
	TextView addFavoritesTitle;
	/**
	 * Length in milliseconds of every slide animation built by slideView and slideViewHorizontal.
	 */
	private static int animDuration=300;
	ImageView searchMagnifier;
	Button cancelButton;
	private LinearLayout titleLayout;
	private RelativeLayout contentLayout;
	private RelativeLayout searchEditLayout;
    private ImageView searchEditRightImage;
    List searchResults;
    private SearchAdapter searchAdapter;
    private DigitalClock phoneTimeClock;
    //设置中间的距离
    private int searchLeftRightLayoutDis;
    /**
     * Matches text made only of characters from the CJK ideograph ranges. setSearchAdapter applies
     * these three patterns to one character to pick the search kind.
     */
    private final String CHINESE_PATTERN_REGEX = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
    private final String LETTER_PATTERN_REGEX = "^[a-zA-Z]*";
    private final String NUMBER_PATTENR_REGEX = "[0-9]*";
	int listMode;
	/**
	 * The two listMode values record which way the screen was opened: the plain contacts screen or
	 * the pick-up chooser.
	 */
	private final int CONTACTS_PICK_ACTIVITY = 110;
	private final int SHOW_DETAIL_ACTIVITY = 120;
	boolean searchFlag = false;
	boolean showDetail = false;
	RelativeLayout.LayoutParams searchLayoutParams = null;
	boolean searchActive = false;
	/**
	 * Passed to the content observer so contact changes are delivered on this activity's handler.
	 */
	private final Handler handler = new ContactsPickLoadHandler(this);
	private CallLogContentObserver contentObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_tab_layout);
		
		smallMargin = DialerUtils.dpToPx(this, 10f);
		// Left margin that centers an 80dp-wide search hint block. For example, a 1080px screen at
		// density 3 gives (1080 - 240) / 2 = 420px.
		searchLeftRightLayoutDis = (DialerUtils.getScreenWidth(this) - DialerUtils.dpToPx(this, 80f))/2;
		searchListView = (ListView) findViewById(R.id.search_list_view);
		
		sectionListView = (PinnedHeaderListView) findViewById(R.id.section_list_view);
		sectionHeaderView = getLayoutInflater().inflate(R.layout.list_section, sectionListView, false);
		sectionFooterView = LayoutInflater.from(this).inflate(R.layout.footer_layout, sectionListView, false);
		countText = (TextView)sectionFooterView.findViewById(R.id.count_text);
		countText.setTypeface(BaseUtil.getTypeface(this));
		titleText = (TextView) findViewById(R.id.title_text);
		backButton = (TextView) findViewById(R.id.backBtn);
		backButton.setOnClickListener(this);
		
		phoneTimeClock = (DigitalClock) findViewById(R.id.phone_time);
		searchMagnifier = (ImageView)findViewById(R.id.search_img_magnifier);
		if(searchLayoutParams == null){
			searchLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
		            RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		searchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		searchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchLayoutParams.setMargins(searchLeftRightLayoutDis, 0, 0, 0);
		searchMagnifier.setLayoutParams(searchLayoutParams);
		
		searchBg = (ImageView)findViewById(R.id.searching_bg);
		searchBg.setOnClickListener(this);
		
		searchClearButton = (ImageView)findViewById(R.id.search_clear);
		searchClearButton.setOnClickListener(this);
		searchNoneText = (TextView) findViewById(R.id.search_none_text);
		searchNoneText.setVisibility(View.GONE);
		
		addFavoritesTitle = (TextView) findViewById(R.id.add_favorites_title);
		letterView = (MyLetterView)findViewById(R.id.myView);
		letterView.setOnTouchingLetterChangedListener(this); 
		
		titleLayout = (LinearLayout)findViewById(R.id.title_layout);
		contentLayout = (RelativeLayout)findViewById(R.id.content_layout);
		searchEditLayout = (RelativeLayout)findViewById(R.id.search_edit_layout);
		searchEditLayout.setOnClickListener(this);
		searchCancelButton = (Button)findViewById(R.id.search_cancel_btn);
		searchEditRightImage = (ImageView)findViewById(R.id.search_edit_right_image);
		searchCancelButton.setOnClickListener(this);
		addButton = (Button)findViewById(R.id.addBtn);
		cancelButton = (Button)findViewById(R.id.cancelBtn);
		cancelButton.setOnClickListener(this);
		
		addButton.setOnClickListener(this);
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchEdit.setOnClickListener(this);
		// Not focusable until a tap reaches onClick, so touching the box enters search mode before
		// the keyboard opens.
		searchEdit.setFocusable(false);
		searchEdit.addTextChangedListener(new ContactsSearchWatcher(this));
		sectionListView.setOnItemClickListener(new ContactsPickItemListener(this));
		searchListView.setOnItemClickListener(new SearchPickItemListener(this));
		searchAdapter = new SearchAdapter(this);
		contentObserver = new CallLogContentObserver(this, handler);
		// With notifyForDescendants true, changes to any contact URI below Contacts.CONTENT_URI
		// are reported. onDestroy unregisters the observer.
		getContentResolver().registerContentObserver(Contacts.CONTENT_URI, true, contentObserver);
		queryHandler = new ContactsPickQueryHandler(this,getContentResolver());
		
			
		Intent intent = this.getIntent();
		// The pick-up action hides the add button and shows cancel. With show_detail it switches
		// to the in-call browse layout: back and add are shown, and the call clock starts if a
		// call start time is set.
		if("org.ralvoto.contactlist.PICK_UP_CONTACT".equals(intent.getAction())){
			cancelButton.setVisibility(View.VISIBLE);
			addButton.setVisibility(View.GONE);
			if (!intent.getBooleanExtra("hide_title",false)) {
				addFavoritesTitle.setVisibility(View.VISIBLE);
			}
			showDetail = intent.getBooleanExtra("show_detail",false);
			if(showDetail){
				addButton.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
				cancelButton.setVisibility(View.GONE);
				if(DialerUtils.callStartTime != 0){
					phoneTimeClock.setBaseTimeInMillis(DialerUtils.callStartTime);
					phoneTimeClock.start();
				}
				addFavoritesTitle.setText(R.string.ed_browse_contacts);
				titleText.setText(R.string.ed_keyborad_contacts);
			}
			listMode = SHOW_DETAIL_ACTIVITY;
			// Below API 18 the sort order string also carries "limit 50", so at most the first 50
			// contacts by sort key are loaded. Both branches use query token 11002.
			if(android.os.Build.VERSION.SDK_INT >= 18){
				queryHandler.startQuery(
						11002, null, 
						Contacts.CONTENT_URI, 
						BaseUtil.CONTACTS_PROJECTION, 
						null, 
						null, 
						"sort_key COLLATE LOCALIZED asc");
			}else{
				queryHandler.startQuery(
						11002, null, 
						Contacts.CONTENT_URI, 
						BaseUtil.CONTACTS_PROJECTION, 
						null, 
						null, 
						"sort_key COLLATE LOCALIZED ASC  limit 50");
			}
		}else{
			cancelButton.setVisibility(View.GONE);
			addFavoritesTitle.setVisibility(View.GONE);
			addButton.setVisibility(View.VISIBLE);
			listMode = CONTACTS_PICK_ACTIVITY;
			if(android.os.Build.VERSION.SDK_INT >= 18){
				queryHandler.startQuery(
						11002, null, 
						Contacts.CONTENT_URI, 
						BaseUtil.CONTACTS_PROJECTION, 
						null, 
						null, 
						"sort_key COLLATE LOCALIZED ASC");
			}else{
				queryHandler.startQuery(
						11002, null, 
						Contacts.CONTENT_URI, 
						BaseUtil.CONTACTS_PROJECTION, 
						null, 
						null, 
						"sort_key COLLATE LOCALIZED ASC  limit 50");
			}
		}
	}
	
	/**
	 * 设置搜索图标的左边距
	 */
	void setMagnifierMargin(int margin){
		if(searchLayoutParams == null){
			searchLayoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
		            RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		searchLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		searchLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		searchLayoutParams.setMargins(margin, 0, 0, 0);
		searchMagnifier.setLayoutParams(searchLayoutParams);
	}
	
	/**
	 * 用查询到的联系人刷新分组列表
	 */
	void setContactsAdapter(List list, boolean showSections){
		// The array and the list hold the same items in the same order, and both go to the
		// adapter.
		ContactItem[] items = (ContactItem[]) list.toArray(new ContactItem[list.size()]);
		contactsAdapter = new ContactArrayAdapter(this, items, list);
		countText.setText(getResources().getString(R.string.ed_footer_count, Integer.valueOf(list.size())));
		// The footer is removed before it is added again, so repeated refreshes do not stack
		// several footers.
		sectionListView.removeFooterView(sectionFooterView);
		sectionListView.addFooterView(sectionFooterView);
		// The section adapter is built once and then has its data swapped. After resetList sets it
		// to null, the next call builds a new adapter and pins the header again.
		if(sectionAdapter == null){
			sectionAdapter = new SectionListAdapter(getLayoutInflater(), contactsAdapter, showSections, this);
			sectionListView.setAdapter(sectionAdapter);
			sectionListView.setOnScrollListener(sectionAdapter);
			sectionListView.setPinnedHeaderView(sectionHeaderView);
		}else{
			sectionAdapter.setStandardArrayAdapter(contactsAdapter);
			sectionAdapter.notifyDataSetChanged();
		}
	}
	
	void setAdapterSide(List list, boolean showSections){
		setContactsAdapter(list, showSections);
	}

	/** the contacts were loaded again: a search in progress is run on them */
	void setAdapter(){
		if(searchActive && searchEdit.getText().length() > 0){
			setSearchAdapter(searchEdit.getText().toString());
		}
	}

	/** the contacts changed: the section list is built anew */
	void resetList(){
		sectionAdapter = null;
	}

	void clearSearchState(){
		searchAdapter.clearList();
		searchAdapter.notifyDataSetChanged();
	}

	View sectionHeaderView;
	View sectionFooterView;
	int searchPos = 0;
	
	/**
	 * Searches with the first character at searchPos to decide the kind of query. Callers pass a
	 * non-empty string, because the loop only keeps searchPos inside the text when the text has at
	 * least one character.
	 */
	public void setSearchAdapter(String edit) {
		searchResults = new ArrayList();
		// Pulls searchPos back inside the text after it has been shortened. For example, searchPos
		// 2 with "a" steps to 1, then to 0, and reads "a".
		while(edit.length() <= searchPos){
			searchPos -= 1;
		}
		String firstKey = edit.substring(searchPos, searchPos + 1);
		Pattern CH = Pattern.compile(CHINESE_PATTERN_REGEX);
		Pattern EN = Pattern.compile(LETTER_PATTERN_REGEX);
		Pattern NUMBER = Pattern.compile(NUMBER_PATTENR_REGEX);
		// Chinese text searches names through the provider, Latin letters filter the loaded
		// contactList by pinyin, and digits search numbers. With no contacts loaded, a letter
		// search keeps the empty list and the "none" text is shown.
		if(CH.matcher(firstKey).matches()){
			searchResults = BaseUtil.getSearchList(getContentResolver(),edit, "name");
		}else if(EN.matcher(firstKey).matches()){
			if(contactList != null && contactList.size() > 0){
				searchResults = getFilterList(edit,contactList);
			}
		}else if(NUMBER.matcher(firstKey).matches()){
			searchResults = BaseUtil.getSearchList(getContentResolver(),edit, "number");
		}else{
			searchPos += 1;
			searchResults = BaseUtil.getSearchList(getContentResolver(),edit, "name");
		}
		
		if(searchResults.size() > 0){
			searchNoneText.setVisibility(View.GONE);
			searchListView.setVisibility(View.VISIBLE);
			// searchFlag is passed on to the adapter unchanged; nothing in this class sets it to
			// true.
			searchAdapter.init(searchResults,searchFlag);
			searchListView.setAdapter(searchAdapter);
		}else{
			searchListView.setVisibility(View.GONE);
			searchNoneText.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 筛选结果
	 */
	public List getFilterList(String key,List mOriginalValues){
    	final List newValues = new ArrayList();
        for (final Object value : mOriginalValues) {
            final ContactItem contact = (ContactItem)value;
            if(contains(key,contact)){
            	newValues.add(contact);
            }
        }
        return newValues;
    }
    
    /**
     * 拼音匹配
     */
    public boolean contains(String text, ContactItem contact){
    	String contactPinyinLow = contact.getPinyin();
    	if(TextUtils.isEmpty(contactPinyinLow)){
    		return false;
    	}
    	// For inputs under six characters, this builds a case-sensitive prefix pattern from the
    	// uppercased text, and each "-" becomes a run of lowercase letters or *+#. For example,
    	// "z-s" becomes ^\QZ\E[*+#a-z]*\QS\E, which matches "ZhangSan".
    	if(text.length() < 6 && Pattern.compile("^" + Pattern.quote(text.toUpperCase()).replace("-", "\\E[*+#a-z]*\\Q")).matcher(contact.pinyin).find()){
    		return true;
    	}
    	// Otherwise, the text with hyphens removed is matched case-insensitively anywhere in the
    	// pinyin. For example, "san" also finds "ZhangSan".
    	if (Pattern.compile(Pattern.quote(text.replace("-","")), Pattern.CASE_INSENSITIVE).matcher(contact.pinyin).find()) {
    		return true;
		}
    	return false;
    }
    
    /**
     * Reads the columns by position, so the cursor must carry the id, name and sort key at indexes
     * 0 to 2. The cursor is consumed and closed here.
     */
    public List getContactsList(Cursor cursor) {
		List contactList = new ArrayList();
		while (cursor.moveToNext()) {
			ContactItem contactItem = new ContactItem();
			String contactId = cursor.getString(0);
			String name = cursor.getString(1);
			String sortKey = cursor.getString(2);
			// Rows without a display name are dropped. A missing sort key becomes "#", which files
			// the contact under the "#" index entry.
			if(name == null){
				continue;
			}
			contactItem.name = name;
            if(sortKey == null){
            	sortKey = "#";
            }
			contactItem.sortKey = sortKey;
			contactItem.contactId = contactId;
			contactList.add(contactItem);
		}
		cursor.close();
		return contactList;
	}
    
    /**
     * This variant expects four columns (id, name, number, sort key) and keeps every row,
     * including null names and sort keys. It also closes the cursor.
     */
    public List getPhoneContactsList(Cursor cursor) {
		List contactList = new ArrayList();
		while (cursor.moveToNext()) {
			ContactItem contactItem = new ContactItem();
			String contactId = cursor.getString(0);
			String name = cursor.getString(1);
			String number = cursor.getString(2);
			String sortKey = cursor.getString(3);
			contactItem.name = name;
			contactItem.sortKey = sortKey;
			contactItem.contactId = contactId;
			contactItem.phoneNumbers = number;
			contactList.add(contactItem);
		}
		cursor.close();
		return contactList;
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		// A result of -1 means no contact starts with the touched letter, and the list is left
		// where it is.
		if(contactList != null && contactList.size() > 0){
			int pos = setSelection(s);
	    	if(pos == 0){
	    		sectionListView.setSelection(pos);
	    	}else if(pos > 0){
	    		sectionListView.setSelection(pos);
	    	}
		}
	}
	
	/**
	 * Returns 0 for "#", which means the top of the list. For any other letter it returns the
	 * first contact index whose sort key starts with that letter, or -1 when none does. An empty
	 * list also returns 0.
	 */
	public int setSelection(String str){
		int pos = 0;
		if (!"#".equals(str)) {
			for (pos = 0; pos < contactList.size(); pos++) {
				String letter = BaseUtil.getAlpha(((ContactItem)contactList.get(pos)).sortKey);
				if (letter.equals(str)) {
					return pos;
				}
				if(pos == contactList.size() - 1){
					return -1;
				}
			}
		}
		return pos;
	}
	public void showSearchBg(){
		// Slides the cancel button in from the right and moves the title bar up out of view,
		// carrying the content up by the same height. The magnifier and text box slide left from
		// the centered margin to smallMargin. For example, with a 420px margin and a 30px
		// smallMargin, they move by -390px.
		searchActive=true;
		searchCancelButton.setVisibility(View.VISIBLE);
		slideView(searchCancelButton,View.VISIBLE,searchCancelButton.getWidth()+DialerUtils.dpToPx(this, 20f),0, 0, 0);
		slideView(titleLayout,View.GONE,0,0, 0, -titleLayout.getHeight());
		slideView(contentLayout,View.VISIBLE,0,0, 0, -titleLayout.getHeight());
		slideViewHorizontal(searchMagnifier, -(searchLeftRightLayoutDis - smallMargin), smallMargin);
		slideViewHorizontal(searchEdit, -(searchLeftRightLayoutDis - smallMargin), smallMargin);
		searchEditRightImage.setVisibility(View.VISIBLE);
		// The right-hand image is made visible first so its slide out can be seen, and its
		// listener receives GONE.
		slideView(searchEditRightImage,View.GONE,0,-(searchCancelButton.getWidth()+DialerUtils.dpToPx(this, 20f)),0, 0);
		searchBg.setVisibility(View.VISIBLE);
		// The dimmed background is shown and listens for taps, which leave search mode.
		searchBg.setOnClickListener(this);
		letterView.setVisibility(View.GONE);
		searchListView.setVisibility(View.VISIBLE);
	}
	private int smallMargin;
	/**
	 * Undoes showSearchBg with the opposite offsets. The text box moves by the margin minus twice
	 * smallMargin, while the magnifier moves by the margin minus smallMargin.
	 */
	public void cancelSearchBg(){
		searchActive = false;
		titleLayout.setVisibility(View.VISIBLE);
		slideView(titleLayout,View.VISIBLE,0,0, -titleLayout.getHeight(), 0);
		slideView(contentLayout,View.VISIBLE,0,0, -titleLayout.getHeight(), 0);
		slideView(searchCancelButton,View.GONE,0,searchCancelButton.getWidth()+DialerUtils.dpToPx(this, 20f), 0, 0);
		slideViewHorizontal(searchMagnifier, searchLeftRightLayoutDis - smallMargin,searchLeftRightLayoutDis);
		slideViewHorizontal(searchEdit, searchLeftRightLayoutDis - smallMargin*2,searchLeftRightLayoutDis);
		searchEditRightImage.setVisibility(View.VISIBLE);
		slideView(searchEditRightImage,View.GONE,-(searchCancelButton.getWidth()+DialerUtils.dpToPx(this, 20f)),0, 0, 0);
		sectionListView.setVisibility(View.VISIBLE);
		searchListView.setVisibility(View.GONE);
		letterView.setVisibility(View.VISIBLE);
		searchNoneText.setVisibility(View.GONE);
		// Clearing the text also goes through the attached text watcher. The results adapter is
		// then emptied here.
		searchEdit.setText("");
		searchAdapter.clearList();
		searchAdapter.notifyDataSetChanged();
		searchBg.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		
		// Taps on the search box or its layout enter search mode only when it is not already
		// active. The cancel button and the dimmed background both leave search mode and hide the
		// keyboard.
		switch (v.getId()) {
		case R.id.addBtn:
			Intent intentAdd = new Intent(this,ContactDetailActivity.class);
			// The "creatnewcontact" extra opens the detail screen for making a new contact.
			intentAdd.putExtra("creatnewcontact", true);
			startActivity(intentAdd);
			break;
		case R.id.cancelBtn:
			Intent intent = new Intent();
			setResult(RESULT_CANCELED, intent);
			finish();
			break;
		case R.id.search_clear:
			// Clearing keeps search mode and focus, empties the text and results, and leaves the
			// animations alone.
			searchEdit.setFocusableInTouchMode(true); 
			searchEdit.requestFocus();
			searchEdit.setText("");
			searchAdapter.clearList();
			searchAdapter.notifyDataSetChanged();
			break;
		case R.id.backBtn:
			callBack();
			break;
		case R.id.search_cancel_btn:
			searchEdit.setFocusable(false);
			cancelSearchBg();
			hideKeyboard(v);
			break;
		case R.id.search_edit_layout:
			if(!searchActive){
				searchEdit.setFocusableInTouchMode(true); 
				searchEdit.requestFocus();
				showSearchBg();
				showKeyboard(searchEdit);
			}
			break;
		case R.id.search_edit:
			if(!searchActive)
			{
				searchEdit.setFocusableInTouchMode(true); 
				searchEdit.requestFocus();
				showSearchBg();
				showKeyboard(v);
			}
			break;
		// 点击半透明窗口区域退出搜索模式
		case R.id.searching_bg:
			searchEdit.setFocusable(false);
			cancelSearchBg();
			hideKeyboard(v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 隐藏键盘输入
	 * @param v
	 */
	private void hideKeyboard(View v){
		((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(),0);
	}
	/**
	 * 显示键盘输入
	 * @param v
	 */
	private void showKeyboard(View v){
	    ((InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v,0); 
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 点击返回键时添加相应的拦截功能
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			// callBack only finishes the screen in the in-call browse case. In every case the key
			// then goes on to the default handling.
			case KeyEvent.KEYCODE_BACK:
				callBack();
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(contentObserver);
	}
	
	/**
	 * Acts only when the screen was opened with show_detail and at least one of the two
	 * call-screen preferences is on. The two preferences default to true when they are unset.
	 */
	public void callBack(){
		boolean show = DialerUtils.getBooleanPref(getApplicationContext(),"show_call_screen", true);
   	 	boolean outgoing = DialerUtils.getBooleanPref(getApplicationContext(),"outgoing_call_screen", true);
   	 	if(showDetail &&(show || outgoing)){
   	 		phoneTimeClock.stop();
   	 		InCallWindow inCallController = InCallWindow.getInstance(getApplicationContext());
   	 		IncallScreen incallScreen = inCallController.getPreviousScreen();
   	 	    // The previous in-call screen is put back and its timer restarted only while a call is
   	 	    // off-hook; finish runs either way.
   	 	    if (incallScreen != null && inCallController.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK){
   	 	    	inCallController.setCallScreen(incallScreen);
   	 	    	inCallController.show();
   	 	    	incallScreen.startCallTime();
   	 	    	DialerUtils.setBooleanPref(getApplicationContext(),"state_change", true);
   	 	    }
   	 		 finish();
   	 	}
	}
	
	/**
	 * 
	 * @param view 控件
	 * @param visibility 可见
	 * @param fromXDelta 开始x值
	 * @param toXDelta 结束x值
	 * @param fromYDelta 开始y值
	 * @param toYDelta 结束y值
	 */
	private void slideView( View view,final int visibility,int fromXDelta,int toXDelta,int fromYDelta,int toYDelta){
		TranslateAnimation anim = new TranslateAnimation( fromXDelta, toXDelta, fromYDelta, toYDelta );
		anim.setDuration(animDuration);
		anim.setAnimationListener(new SearchSlideListener(this,view,visibility));
		// fillAfter keeps the view at its end offset after the animation. The listener is given
		// the visibility to apply for that view.
		anim.setFillAfter(true);
		view.setAnimation(anim);
	}
	
	private void slideViewHorizontal(View view,int toXDelta, final int defaultMargin){
		// No fillAfter here: the view snaps back after moving. The listener is given defaultMargin
		// together with the view.
		TranslateAnimation anim1 = new TranslateAnimation( 0, toXDelta, 0, 0 );
		anim1.setDuration(animDuration);
		anim1.setAnimationListener(new SlideListener(this,defaultMargin,view));
		view.setAnimation(anim1);
	}
}
