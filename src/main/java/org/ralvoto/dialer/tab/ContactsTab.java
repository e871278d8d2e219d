/*
 * Shows the device contacts in a sectioned list with a pinned header, a letter index and an
 * animated search mode. onCreate wires the views, registers a content observer on the contacts URI
 * and starts an asynchronous contacts query; the loaded list is displayed through showContactList,
 * and setAdapter reruns an open search on it. Typing in the search field leads to
 * setSearchAdapter, which takes the character at index searchDelay to choose between a name query,
 * an in-memory pinyin filter over contactList, or a number query. showSearchBg and cancelSearchBg
 * switch between list and search mode with translate animations and keep the shared searchActive
 * flag. The launch action decides between normal mode and pick-up mode, which changes the buttons,
 * the title and what callBack does.
 */
package org.ralvoto.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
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
import java.util.Iterator;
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

public class ContactsTab extends MultiLanguageBaseActivity implements View.OnClickListener, MyLetterView.OnTouchingLetterChangedListener {

    /**
     * Used with matches() on a single character, so it is true only for one character in the two
     * CJK ideograph ranges.
     */
    private final String chineseRegex = "^[\\u4E00-\\u9FA5\\uF900-\\uFA2D]+$";
    /**
     * The star also lets matches() accept an empty string, but on a one-character input it is true
     * only for one ASCII letter.
     */
    private final String letterRegex = "^[a-zA-Z]*";
    /**
     * Like letterRegex, on one character this matches exactly one ASCII digit.
     */
    private final String digitRegex = "[0-9]*";

    ContactArrayAdapter contactsAdapter;
    /**
     * Rebuilt from scratch on every setSearchAdapter call.
     */
    List searchList;
    /**
     * Source for the letter search and the letter-index jump; both check that it is non-null and
     * non-empty before using it.
     */
    List contactList;

    PinnedHeaderListView sectionListView;
    View sectionHeaderView;
    View footerView;
    SectionListAdapter sectionAdapter;

    ListView searchListView;
    private SearchAdapter searchAdapter;

    ImageView searchMagnifier;
    private EditText searchEdit;
    Button cancelButton;
    Button addButton;
    private Button searchCancelButton;
    ImageView searchClear;
    TextView searchNoneText;
    private ImageView searchEditRightImage;

    private MyLetterView letterView;

    private LinearLayout titleLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout searchEditLayout;
    private int iconGap;
    private int searchOffset;
    ImageView searchBackground;

    /**
     * Holds normalMode or pickUpMode, chosen in onCreate from the launch action.
     */
    int listMode;

    private final int normalMode = 110;
    private final int pickUpMode = 120;

    private TextView backButton;
    private TextView titleText;
    TextView addFavoritesTitle;
    TextView countText;
    boolean searchFlag = false;
    /**
     * True only in pick-up mode with the show_detail extra; callBack does nothing unless it is
     * set.
     */
    boolean showDetail = false;
    /**
     * Created once and reused, so repeated addRule calls set the same two rules again rather than
     * adding new ones.
     */
    RelativeLayout.LayoutParams magnifierParams = null;

    private DigitalClock phoneTime;

    AsyncQueryHandler contactsQueryHandler;
    /**
     * Set by showSearchBg and cleared by cancelSearchBg; it stops taps from entering search mode
     * twice and lets setAdapter rerun a search after a reload.
     */
    boolean searchActive = false;
    private CallLogContentObserver contactObserver;

    /**
     * Duration in milliseconds shared by every translate animation here.
     */
    private static int animDuration = 300;

    /**
     * Handed to the content observer in onCreate.
     */
    private final Handler contactsLoadHandler = new ContactsLoadHandler(this);

    /*  Index of the character in the search text that decides the search mode. It is moved past characters that are
    *   neither Chinese, letters nor digits, and pulled back when the search text becomes shorter.
    */
    int searchDelay = 0;

    /**
     * Places the magnifier at the left of its parent, vertically centred, with only a left margin
     * of the given pixels.
     */
    void setMagnifierMargin(int margin) {
        if (magnifierParams == null) {
            magnifierParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        magnifierParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        magnifierParams.addRule(RelativeLayout.CENTER_VERTICAL);
        magnifierParams.setMargins(margin, 0, 0, 0);
        searchMagnifier.setLayoutParams(magnifierParams);
    }

    /**
     * The list is copied into an array for ContactArrayAdapter while the list itself is passed
     * along too, and the footer shows list.size() as the count. On the first call a
     * SectionListAdapter is created, and it is also the list's scroll listener and owns the pinned
     * header. Later calls only swap the inner adapter, so showSections has an effect only when the
     * section adapter is created.
     */
    void showContactList(List list, boolean showSections) {
        ContactItem[] items = (ContactItem[]) list.toArray(new ContactItem[list.size()]);
        contactsAdapter = new ContactArrayAdapter(this, items, list);
        countText.setText(getResources().getString(R.string.ed_footer_count, Integer.valueOf(list.size())));
        // Removing the footer before adding it keeps it from being attached twice when the list is
        // reloaded.
        sectionListView.removeFooterView(footerView);
        sectionListView.addFooterView(footerView);
        // resetListView nulls sectionAdapter to force this creation path on the next load.
        if (sectionAdapter == null) {
            sectionAdapter = new SectionListAdapter(getLayoutInflater(), contactsAdapter, showSections, this);
            sectionListView.setAdapter(sectionAdapter);
            sectionListView.setOnScrollListener(sectionAdapter);
            sectionListView.setPinnedHeaderView(sectionHeaderView);
        } else {
            sectionAdapter.setStandardArrayAdapter(contactsAdapter);
            sectionAdapter.notifyDataSetChanged();
        }
    }

    void setAdapterSide(List list, boolean showSections) {
        showContactList(list, showSections);
    }

    /** the contacts were loaded again: a search in progress is run on them */
    void setAdapter() {
        if (searchActive && searchEdit.getText().length() > 0) {
            setSearchAdapter(searchEdit.getText().toString());
        }
    }

    /** the contacts changed: the section list is built anew */
    void resetListView() {
        // The next showContactList then builds a new SectionListAdapter and attaches the scroll
        // listener and pinned header again.
        sectionAdapter = null;
    }

    /**
     * Only empties the results; the visibility of the search views is left as it is.
     */
    void clearSearchAdapter() {
        searchAdapter.clearList();
        searchAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_tab_layout);

        iconGap = DialerUtils.dpToPx(this, 10.0F);
        // Left margin that centres an 80 dp element; for example, a 1080 px wide screen where 80
        // dp is 240 px gives (1080 - 240) / 2 = 420 px.
        searchOffset = (DialerUtils.getScreenWidth(this) - DialerUtils.dpToPx(this, 80.0F)) / 2;

        searchListView = (ListView) findViewById(R.id.search_list_view);

        sectionListView = (PinnedHeaderListView) findViewById(R.id.section_list_view);
        sectionHeaderView = getLayoutInflater().inflate(R.layout.list_section, sectionListView, false);

        // Inflated with the list as parent for layout params, but not attached; showContactList
        // adds it.
        footerView = (LayoutInflater.from(this)).inflate(R.layout.footer_layout, sectionListView, false);
        countText = (TextView) footerView.findViewById(R.id.count_text);
        countText.setTypeface(BaseUtil.getTypeface(ContactsTab.this));

        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (TextView) findViewById(R.id.backBtn);
        backButton.setOnClickListener(this);
        phoneTime = (DigitalClock) findViewById(R.id.phone_time);
        searchMagnifier = (ImageView) findViewById(R.id.search_img_magnifier);

        // Same steps as setMagnifierMargin(searchOffset): the magnifier starts centred in the
        // search bar.
        if (magnifierParams == null) {
            magnifierParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }
        magnifierParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        magnifierParams.addRule(RelativeLayout.CENTER_VERTICAL);
        magnifierParams.setMargins(searchOffset, 0, 0, 0);
        searchMagnifier.setLayoutParams(magnifierParams);

        searchBackground = (ImageView) findViewById(R.id.searching_bg);
        searchBackground.setOnClickListener(this);
        searchClear = (ImageView) findViewById(R.id.search_clear);
        searchClear.setOnClickListener(this);

        searchNoneText = (TextView)findViewById(R.id.search_none_text);
        searchNoneText.setVisibility(View.GONE);

        addFavoritesTitle = (TextView) findViewById(R.id.add_favorites_title);

        letterView = (MyLetterView) findViewById(R.id.myView);
        letterView.setOnTouchingLetterChangedListener(this);

        titleLayout = (LinearLayout) findViewById(R.id.title_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        searchEditLayout = (RelativeLayout) findViewById(R.id.search_edit_layout);
        searchEditLayout.setOnClickListener(this);
        searchCancelButton = (Button) findViewById(R.id.search_cancel_btn);
        searchEditRightImage = (ImageView) findViewById(R.id.search_edit_right_image);
        searchCancelButton.setOnClickListener(this);

        addButton = (Button) findViewById(R.id.addBtn);
        cancelButton = (Button) findViewById(R.id.cancelBtn);

        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        searchEdit = (EditText)findViewById(R.id.search_edit);
        searchEdit.setOnClickListener(this);
        // The field starts out unfocusable, so the first tap reaches onClick, which enters search
        // mode and only then makes it focusable.
        searchEdit.setFocusable(false);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));

        sectionListView.setOnItemClickListener(new ContactsItemClickListener(this));
        searchListView.setOnItemClickListener(new SearchResultClickListener(this));

        searchAdapter = new SearchAdapter(this);

        //注册内容观察者
        contactObserver = new CallLogContentObserver(ContactsTab.this,contactsLoadHandler);
        ContentResolver contentResolver = getContentResolver();
        // With notifyForDescendants true, changes under any contact sub-URI also notify the
        // observer; onDestroy unregisters it.
        contentResolver.registerContentObserver(ContactsContract.Contacts.CONTENT_URI,true, contactObserver);

        contactsQueryHandler = new ContactsTabQueryHandler(this,getContentResolver());

        Intent intent = this.getIntent();
        String action = intent.getAction();

        // Pick-up launch: a cancel button replaces the add button, and the title is shown unless
        // the hide_title extra is true.
        if ("org.ralvoto.contactlist.PICK_UP".equals(action)) {
            cancelButton.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            boolean hideTitle = intent.getBooleanExtra("hide_title", false);
            if (!hideTitle) {
                addFavoritesTitle.setVisibility(View.VISIBLE);
            }
            showDetail = intent.getBooleanExtra("show_detail", false);
            // With show_detail the screen acts as a contacts browser during a call: back and add
            // are shown, and the clock runs from callStartTime when that is nonzero.
            if (showDetail) {
                addButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);

                if (DialerUtils.callStartTime != 0) {
                    phoneTime.setBaseTimeInMillis(DialerUtils.callStartTime);
                    phoneTime.start();
                }

                addFavoritesTitle.setText(R.string.ed_browse_contacts);
                titleText.setText(R.string.ed_keyborad_contacts);
            }

            this.listMode = pickUpMode;
            String sortOrder = "sort_key COLLATE LOCALIZED asc";
            // Below API 18 a SQL limit is appended to the sort order, so only the first 50
            // contacts are loaded. SQL keywords ignore case, so this query matches the one in the
            // normal branch.
            if(Build.VERSION.SDK_INT < 18){
                sortOrder = "sort_key COLLATE LOCALIZED ASC  limit 50";
            }
            //异步查询所有的联系人
            contactsQueryHandler.startQuery(11002, null, ContactsContract.Contacts.CONTENT_URI, BaseUtil.CONTACTS_PROJECTION, null, null, sortOrder);

        } else {
            cancelButton.setVisibility(View.GONE);
            addFavoritesTitle.setVisibility(View.GONE);
            addButton.setVisibility(View.VISIBLE);

            this.listMode = normalMode;

            String sortOrder = "sort_key COLLATE LOCALIZED ASC";
            if(Build.VERSION.SDK_INT < 18){
                sortOrder += "  limit 50";
            }
            //异步查询所有的联系人
            contactsQueryHandler.startQuery(11002, null, ContactsContract.Contacts.CONTENT_URI, BaseUtil.CONTACTS_PROJECTION, null, null, sortOrder);

        }

    }
    /**
     * 设置适配器
     */
    public void setSearchAdapter(String str){
        // A search may run only with non-empty text, which setAdapter checks. When the text got
        // shorter, searchDelay is moved back until it indexes a real character; for example,
        // searchDelay 3 with "ab" ends at 1, which picks 'b'.
        searchList = new ArrayList();
        while(str.length() <= searchDelay){
            --searchDelay;
        }
        //获取输入字符串中searchDelay位置的字符
        String lastChar = str.substring(searchDelay,searchDelay+1);

        /********************************************************************
         *                  正则表达式
         *******************************************************************/

        //中文汉字、日文汉字以及韩文汉字
        Pattern chinesePattern = Pattern.compile(chineseRegex); //汉字的正则表达式

        Pattern letterPattern = Pattern.compile(letterRegex); //字母的正则表达式
        Pattern digitPattern = Pattern.compile(digitRegex); //数字的正则表达式

        //如果该字符为汉字
        if(chinesePattern.matcher(lastChar).matches()){
            searchList = BaseUtil.getSearchList(getContentResolver(), str, "name");
        }else if(letterPattern.matcher(lastChar).matches()){     //如果该字符为字母
            if(contactList != null && contactList.size()>0){
                searchList = getFilterList(str, contactList);
            }
        }else if(digitPattern.matcher(lastChar).matches()){      //如果该字符为数字
            searchList = BaseUtil.getSearchList(getContentResolver(), str, "number");
        }else{
            searchDelay ++;
            searchList = BaseUtil.getSearchList(getContentResolver(), str, "name");
        }

        //判断是否有搜索结果
        if(searchList.size() > 0){
                searchNoneText.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                searchAdapter.init(searchList, searchFlag);
                searchListView.setAdapter(searchAdapter);
        }else{
            searchListView.setVisibility(View.GONE);
            searchNoneText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 过滤符合要求的list返回
     */
    public List getFilterList(String str,List retList){
        List filtered = new ArrayList();
        for(Iterator iterator = retList.iterator();iterator.hasNext();){
            ContactItem contactsInfo = (ContactItem)iterator.next();
            if(contains(str, contactsInfo)){
                filtered.add(contactsInfo);
            }
        }
        return filtered;
    }

    /**
     * 过滤器，比较寻找符合条件的联系人
     */
    public boolean contains(String filter, ContactItem info){
        if (TextUtils.isEmpty(info.getPinyin())) {
            return false;
        }
        if (filter.length() < 6 && Pattern.compile("^" + Pattern.quote(filter.toUpperCase()).replace("-", "\\E[*+#a-z]*\\Q")).matcher(info.pinyin).find()) {
            return true;
        } else if (Pattern.compile(Pattern.quote(filter.replace("-", "")), Pattern.CASE_INSENSITIVE).matcher(info.pinyin).find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * get contacts
     */
    public List getContactsList(Cursor cursor) {
        List list = new ArrayList();

        while(cursor.moveToNext()) {
            ContactItem contactInfo = new ContactItem();
            String contactId = cursor.getString(0);
            String name = cursor.getString(1);
            String sortKey = cursor.getString(2);

            if(name != null) {
                contactInfo.name = name;
                if(sortKey == null) {
                    sortKey = "#";
                }

                contactInfo.sortKey = sortKey;
                contactInfo.contactId = contactId;
                list.add(contactInfo);
            }
        }
        cursor.close();
        return list;
    }

    /**
     * get phoneContacts
     */
    public List getPhoneContactsList(Cursor cursor) {
        List list = new ArrayList();

        while(cursor.moveToNext()) {
            ContactItem pcInfo = new ContactItem();
            String contactId = cursor.getString(0);
            String name = cursor.getString(1);
            String number = cursor.getString(2);
            String sortKey = cursor.getString(3);

            pcInfo.name = name;
            pcInfo.sortKey = sortKey;
            pcInfo.contactId = contactId;
            pcInfo.phoneNumbers = number;
            list.add(pcInfo);
        }
        cursor.close();
        return list;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        int position;
        if(contactList != null && contactList.size() > 0){
            position = this.setSelection(s);
            if(position == 0){
                sectionListView.setSelection(position);
            }else if(position > 0){
                sectionListView.setSelection(position);
            }
        }
    }

    /**
     * "#" maps to 0. Any other letter is compared with BaseUtil.getAlpha of each sort key in
     * order, and the first index that matches is returned, or -1 if none does. For sort keys
     * giving A, A, B, letter "B" returns 2. The caller guarantees a non-empty list.
     */
    public int setSelection(String s){
        int i = 0;
        if(!"#".equals(s)){
            //遍历整个list，判断字头一样的第一个字符的位置，并且设置选中
            while(i < contactList.size()){
                if(BaseUtil.getAlpha(((ContactItem)contactList.get(i)).sortKey).equals(s)){
                    return i;
                }else{
                    if(i == contactList.size()-1){
                        return -1;
                    }else{
                        i++;
                    }
                }
            }
            return i;
        }else{
            return 0;
        }
    }

    /**
     * Enters search mode. The cancel button slides in from the right by its width plus 20 dp. The
     * title slides up by its own height with GONE as its end visibility, and the content moves up
     * the same distance. The magnifier and the field slide from the centred offset toward iconGap,
     * the right image slides out, and the overlay is shown in place of the letter index.
     */
    public void showSearchBg() {

        searchActive = true;
        searchCancelButton.setVisibility(View.VISIBLE);
        int offset = searchCancelButton.getWidth() + DialerUtils.dpToPx(this,20.0F);
        animateTranslate(searchCancelButton, View.VISIBLE, offset, 0, 0, 0);
        animateTranslate(titleLayout, View.GONE, 0, 0, 0, -titleLayout.getHeight());
        animateTranslate(contentLayout, View.VISIBLE, 0, 0, 0, -titleLayout.getHeight());
        animateSlideOut(searchMagnifier, -(searchOffset - iconGap), iconGap);
        animateSlideOut(searchEdit, -(searchOffset - iconGap), iconGap);
        searchEditRightImage.setVisibility(View.VISIBLE);
        animateTranslate(searchEditRightImage, View.GONE, 0, -(searchCancelButton.getWidth() + DialerUtils.dpToPx(this,20.0F)), 0, 0);

        searchBackground.setVisibility(View.VISIBLE);
        searchBackground.setOnClickListener(this);

        letterView.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);

    }

    /**
     * Reverses showSearchBg: the title and content slide back down, the cancel button slides out
     * to the right, and the magnifier and field return to searchOffset. It then clears the text
     * and results and hides the overlay.
     */
    public void cancelSearchBg() {

        searchActive = false;

        titleLayout.setVisibility(View.VISIBLE);

        animateTranslate(titleLayout, View.VISIBLE, 0, 0, -titleLayout.getHeight(), 0);
        animateTranslate(contentLayout, View.VISIBLE, 0, 0, -titleLayout.getHeight(), 0);
        animateTranslate(searchCancelButton, View.GONE, 0, searchCancelButton.getWidth() + DialerUtils.dpToPx(this,20.0F), 0, 0);
        animateSlideOut(searchMagnifier, searchOffset - iconGap, searchOffset);
        animateSlideOut(searchEdit, searchOffset - iconGap*2, searchOffset);
        searchEditRightImage.setVisibility(View.VISIBLE);
        animateTranslate(searchEditRightImage, View.GONE, -(searchCancelButton.getWidth() + DialerUtils.dpToPx(this,20.0F)), 0, 0, 0);

        sectionListView.setVisibility(View.VISIBLE);
        searchListView.setVisibility(View.GONE);
        letterView.setVisibility(View.VISIBLE);
        searchNoneText.setVisibility(View.GONE);

        searchEdit.setText("");
        searchAdapter.clearList();
        searchAdapter.notifyDataSetChanged();
        searchBackground.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                Intent intent = new Intent(ContactsTab.this, ContactDetailActivity.class);
                intent.putExtra("creatnewcontact", true);
                startActivity(intent);
                break;
            case R.id.cancelBtn:
                Intent intentB = new Intent();
                // Pick-up mode ends with RESULT_CANCELED and an empty intent.
                this.setResult(RESULT_CANCELED, intentB);
                finish();
                break;
            case R.id.search_clear:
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
            case R.id.search_edit_layout: {
                if (!searchActive) {
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    showSearchBg();
                    showKeyboard(searchEdit);
                }
                break;
            }
            case R.id.search_edit: {
                if (!searchActive){
                    searchEdit.setFocusableInTouchMode(true);
                    searchEdit.requestFocus();
                    showSearchBg();
                    showKeyboard(v);
                }
                break;
            }
            case R.id.searching_bg:
                searchEdit.setFocusable(false);
                cancelSearchBg();
                hideKeyboard(v);
                break;
        }

    }

    private void hideKeyboard(View v) {
        // The keyboard is hidden through the window token of the clicked view.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);

        imm.showSoftInput(v, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: //back
                this.callBack();
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        //取消注册内容观察者
        ContentResolver resolver = getContentResolver();
        resolver.unregisterContentObserver(contactObserver);
    }

    public void callBack() {
        // Both flags come from preferences and default to false.
        boolean showScreen = DialerUtils.getBooleanPref(getApplicationContext(), "show_call_screen", false);
        boolean outgoingScreen = DialerUtils.getBooleanPref(getApplicationContext(), "outgoing_call_screen", false);
        // Acts only in the in-call browser mode with one of the two call-screen preferences on. If
        // a previous in-call screen exists and a call is off-hook, that screen is shown again with
        // its timer restarted and state_change is set; the activity finishes in both cases.
        if ((showDetail) && (showScreen || outgoingScreen)) {

            phoneTime.stop();

            InCallWindow callWindow = InCallWindow.getInstance(getApplicationContext());
            IncallScreen preScreen = callWindow.getPreviousScreen();
            if ((preScreen != null) && (callWindow.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK)) {
                callWindow.setCallScreen(preScreen);
                callWindow.show();
                preScreen.startCallTime();
                DialerUtils.setBooleanPref(getApplicationContext(),"state_change",true);
            }
            ContactsTab.this.finish();
        }
    }

    /**
     * fillAfter keeps the view at the end position. visibilityAfter is not used by the animation
     * itself; it goes to HideAfterAnimationListener.
     */
    private void animateTranslate(View v, final int visibilityAfter, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
        TranslateAnimation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new HideAfterAnimationListener(this,v,visibilityAfter));
        anim.setFillAfter(true);
        v.setAnimation(anim);
    }

    /**
     * Moves the view horizontally from 0 to fromXDelta without fillAfter. toXDelta is not used by
     * the animation; it goes to ShowAfterAnimationListener, and callers pass the final left
     * margins, iconGap when entering search and searchOffset when leaving.
     */
    private void animateSlideOut(View v, int fromXDelta, int toXDelta) {
        TranslateAnimation anim = new TranslateAnimation(0,fromXDelta,0,0);
        anim.setDuration(animDuration);
        anim.setAnimationListener(new ShowAfterAnimationListener(this,toXDelta,v));
        v.setAnimation(anim);
    }

}
