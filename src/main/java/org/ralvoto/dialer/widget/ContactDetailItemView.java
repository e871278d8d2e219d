/*
 * Builds one group of rows on a contact detail screen that shows or edits a single contact field,
 * chosen by itemType: phone, email, address, IM, company, nickname, note or event. The constructor
 * inflates either a read-only or an editable layout with four similar rows. A switch on itemType
 * then fills those rows, hides icons the type does not use and, in edit mode, sets the type
 * spinner from the stored type label. In read mode, taps dial, send email or send SMS; in edit
 * mode, spinner picks and the delete button write into collections held by the hosting
 * ContactDetailActivity and by contactGroup. The context must be that activity, and the parent
 * must be a LinearLayout, for those casts to hold.
 */
package org.ralvoto.dialer.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.ralvoto.dialer.tab.ContactDetailActivity;
import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactInfo;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer7pro.R;
import cn.belrotor.ioslikeui.util.DrawableLoader;
import cn.belrotor.ioslikeui.util.FontLoader;

/**
 * @comment 设置联系人细节项的布局
 * 
 */
public class ContactDetailItemView extends LinearLayout implements android.view.View.OnClickListener,
                                            View.OnFocusChangeListener,AdapterView.OnItemSelectedListener {
    /**
     * Selects the field shown, as the switches treat it: 0 phone, 1 email, 2 address, 3 IM, 4
     * company, 5 nickname, 6 note, 7 event. Any other value skips all type-specific setup in the
     * constructor.
     */
    int itemType;
    /**
     * The one entry this view shows. Its getters are reused per type; an address, for example,
     * keeps city, street, region and postcode in nickname, note, prefix and suffix, matching the
     * hints set for each row.
     */
    ContactInfo contactItem;
    /**
     * Contact whose per-type collection loses this entry on delete, and whose phone list is
     * searched when a phone type is picked.
     */
    private ContactItem contactGroup;
    Context context;
    /**
     * Registered for the CHANGE_BTN_STATUS action in edit mode and unregistered once the window
     * turns GONE; null means it is not registered.
     */
    private HideDelButtonReceiver statusReceiver;
    /**
     * True when the editable layout was inflated. The edit fields, spinner and delete controls are
     * looked up only then, and the read-only text views only otherwise.
     */
    boolean editMode = false;
    
    private BitmapDrawable background;
    private LinearLayout row1Layout, row2Layout, row3Layout, row4Layout;
    private RelativeLayout smsLayout1, smsLayout2, smsLayout3, smsLayout4;
    private RelativeLayout phoneLayout1, phoneLayout2, phoneLayout3, phoneLayout4;
    private TextView contentTypeView, bottomLine;
    private TextView itemText1,itemText2,itemText3,itemText4;
    private ImageView phoneIcon1, smsIcon1;
    private ImageView phoneIcon2, smsIcon2;
    private ImageView phoneIcon3, smsIcon3;
    private ImageView phoneIcon4, smsIcon4;
    /**
     * Edit fields of rows one to four; they are assigned only in edit mode and stay null in read
     * mode.
     */
    EditText editText1, editText2, editText3, editText4;
    private TypeSpinnerAdapter typeAdapter;
    private Spinner typeSpinner;
    private Typeface labelTypeface ,valueTypeface;

    /**
     * Whether the delete button is currently shown, so a tap on the remove area can toggle it.
     */
    boolean delShown = false;

    /**
     * horizontalDivider starts as row one's divider. For address it is moved to row four's, and
     * for company to row two's, before the end of the constructor hides it.
     */
    private View horizontalDivider,divider1,divider2,divider3,divider4;
    
    /**
     * Both are created on first use by showDatePicker and then kept for later taps.
     */
    Calendar calendar;
    DatePickerDialog datePicker;

    /**
     * Clear button of the row whose field last passed through updateClearButton.
     */
    private ImageView clearButton;

    /**
     * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens, using a
     * new SimpleDateFormat in the default locale on each call.
     */
    static String formatDate(Calendar calendar) {
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    static String getDateString(Calendar calendar) {
        return formatDate(calendar);
    }

    /**
     * Opens the date picker for this view.
     */
    final void handleClick() {
        showDatePicker(this);
    }

    // the clear button follows the text as it is typed
    final void resizeEditText(EditText editText) {
        // Applies the clear-button rule using the field's current focus, so it works outside a
        // focus event too.
        updateClearButton(editText, editText.hasFocus());
    }

    // lazily creates the date picker for event items and shows it
    static void showDatePicker(ContactDetailItemView view) {
        // The calendar is reused across calls, and its fields are cleared on every call after the
        // first.
        if (view.calendar == null) {
            view.calendar = Calendar.getInstance();
        } else {
            view.calendar.clear();
        }
        // The dialog is built once, with the year, month and day read at that moment. Later calls
        // only show it again, and a picked date goes to an EventDateSetListener bound to this
        // view.
        if (view.datePicker == null) {
            view.datePicker = new DatePickerDialog(view.context, new EventDateSetListener(view),
                    view.calendar.get(Calendar.YEAR), view.calendar.get(Calendar.MONTH),
                    view.calendar.get(Calendar.DAY_OF_MONTH));
        }
        view.datePicker.show();
    }
    
    /**
     * Inflates nothing and assigns no fields, so the rows, icons and context stay null; all real
     * setup is in the other constructor.
     */
    public ContactDetailItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A phone row whose number loosely matches flagNumber, or an email row equal to it, gets a
     * fixed highlight text color. Most cases read contactItem without checking it for null.
     */
    public ContactDetailItemView(Context context, boolean editMode,int itemType,
            ContactInfo contactItem,ContactItem contactGroup,String flagNumber){
        super(context);
        background = DrawableLoader.loadDrawable(context);
        this.contactItem = contactItem;
        this.editMode = editMode;
        this.context = context;
        this.contactGroup = contactGroup;

        labelTypeface = BaseUtil.getTypeface(this.context);
        valueTypeface = FontLoader.loadTypeface(context);
        this.itemType = itemType;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Both layouts share the row ids. The edit layout also carries the spinner, delete
        // controls, edit fields and dividers that are looked up below.
        if (editMode) {
            inflater.inflate(R.layout.contacts_item_display_address_edit,this,true);
        } else {
            inflater.inflate(R.layout.contacts_item_display_address,this,true);
        }
        // The switch below sets VISIBLE only on the rows each type uses.
        row1Layout = (LinearLayout) findViewById(R.id.layout_1);
        row2Layout = (LinearLayout) findViewById(R.id.layout_2);
        row3Layout = (LinearLayout) findViewById(R.id.layout_3);
        row4Layout = (LinearLayout) findViewById(R.id.layout_4);

        // Each row has the same child ids, so each lookup goes through its row to get that row's
        // own copy.
        phoneIcon1 = (ImageView) row1Layout.findViewById(R.id.item_image_phone);
        phoneIcon2 = (ImageView) row2Layout.findViewById(R.id.item_image_phone);
        phoneIcon3 = (ImageView) row3Layout.findViewById(R.id.item_image_phone);
        phoneIcon4 = (ImageView) row4Layout.findViewById(R.id.item_image_phone);

        smsIcon1 = (ImageView) row1Layout.findViewById(R.id.item_image_sms);
        smsIcon2 = (ImageView) row2Layout.findViewById(R.id.item_image_sms);
        smsIcon3 = (ImageView) row3Layout.findViewById(R.id.item_image_sms);
        smsIcon4 = (ImageView) row4Layout.findViewById(R.id.item_image_sms);

        smsLayout1 = (RelativeLayout) row1Layout.findViewById(R.id.sms_layout);
        smsLayout2 = (RelativeLayout) row2Layout.findViewById(R.id.sms_layout);
        smsLayout3 = (RelativeLayout) row3Layout.findViewById(R.id.sms_layout);
        smsLayout4 = (RelativeLayout) row4Layout.findViewById(R.id.sms_layout);        

        phoneLayout1 = (RelativeLayout) row1Layout.findViewById(R.id.phone_layout);
        phoneLayout2 = (RelativeLayout) row2Layout.findViewById(R.id.phone_layout);
        phoneLayout3 = (RelativeLayout) row3Layout.findViewById(R.id.phone_layout);
        phoneLayout4 = (RelativeLayout) row4Layout.findViewById(R.id.phone_layout);
        
        // The type caption and bottom line come from row one. For a read-only address, the caption
        // may later move to the first row that has text.
        contentTypeView = (TextView) row1Layout.findViewById(R.id.tv_content_type);
        bottomLine = (TextView) row1Layout.findViewById(R.id.bottom_line);

        contentTypeView.setTypeface(labelTypeface);
        // Read mode sends taps on row one and its text to onClick, where only a phone item acts on
        // them.
        if (!editMode) {

            itemText1 = (TextView) row1Layout.findViewById(R.id.item_text);
            itemText2 = (TextView) row2Layout.findViewById(R.id.item_text);
            itemText3 = (TextView) row3Layout.findViewById(R.id.item_text);
            itemText4 = (TextView) row4Layout.findViewById(R.id.item_text);
            itemText1.setTypeface(valueTypeface);
            itemText2.setTypeface(valueTypeface);
            itemText3.setTypeface(valueTypeface);
            itemText4.setTypeface(valueTypeface);

            itemText1.setOnClickListener(this);
            row1Layout.setOnClickListener(this);          

        } else {
            
            // Edit mode shows the type spinner and remove area, and every edit field reports focus
            // changes so its clear button can follow.
            typeAdapter = new TypeSpinnerAdapter(ContactDetailItemView.this);
            typeSpinner = (Spinner) row1Layout.findViewById(R.id.spinner_type);
            typeSpinner.setVisibility(View.VISIBLE);
            // delLayout toggles the delete button and delButton performs the delete; both go
            // through onClick.
            delLayout = (RelativeLayout) findViewById(R.id.iv_rm_layout);
            delButton = (Button) findViewById(R.id.btn_del);
            delLayout.setVisibility(View.VISIBLE);                                 
            delLayout.setOnClickListener(this);
            delButton.setOnClickListener(this);
            editText1 = (EditText) row1Layout.findViewById(R.id.et_item_text);
            editText2 = (EditText) row2Layout.findViewById(R.id.et_item_text);
            editText3 = (EditText) row3Layout.findViewById(R.id.et_item_text);
            editText4 = (EditText) row4Layout.findViewById(R.id.et_item_text);
            editText1.setTypeface(valueTypeface);
            editText2.setTypeface(valueTypeface);
            editText3.setTypeface(valueTypeface);
            editText4.setTypeface(valueTypeface);
            horizontalDivider = row1Layout.findViewById(R.id.v_line_horizontal);
            divider1 = row1Layout.findViewById(R.id.v_line_fron_btn_del);
            divider2 = row2Layout.findViewById(R.id.v_line_fron_btn_del);
            divider3 = row3Layout.findViewById(R.id.v_line_fron_btn_del);
            divider4 = row4Layout.findViewById(R.id.v_line_fron_btn_del);

            editText1.setOnFocusChangeListener(this);
            editText2.setOnFocusChangeListener(this);
            editText3.setOnFocusChangeListener(this);
            editText4.setOnFocusChangeListener(this);
        }

        switch (itemType) {
            case 0: {
                row1Layout.setVisibility(View.VISIBLE);
                if (editMode) {
                    // Only the phone field gets the custom key listener.
                    editText1.setKeyListener(new KeyListener(this));
                    String s[] = new String[phoneType.length];
                    for (int i = 0; i < phoneType.length; i++) {
                        s[i] = this.context.getResources().getString(phoneType[i]);
                    }
                    typeAdapter.setTypeIds(phoneType);
                    typeSpinner.setAdapter(typeAdapter);
                    Log.i("abc", "-----type----------" + contactItem.getPhoneTypeLabel());
                    int type;
                    // The stored phone label is one above the spinner index, so label 2 selects
                    // index 1. A null or empty label gives -1. A label of 7, the last value in
                    // phoneData2, gives 6, which equals the length 6; the clamp below turns both
                    // into the last entry.
                    if (contactItem.getPhoneTypeLabel() == null||contactItem.getPhoneTypeLabel().length()<=0) {
                        type = -1;
                    } else {
                        type = parseType(contactItem.getPhoneTypeLabel()) - 1;
                    }
                    // Keeps the index within the spinner's range, defaulting to the last type.
                    if (type < 0 || type >= phoneType.length) {
                        type = phoneType.length - 1;
                    }
                    typeSpinner.setSelection(type);
                    // An empty value leaves the field blank with a hint instead of text.
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_phone);
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    } 
                } else {
                    // Read mode turns the numeric type into caption text through ContactsDBUtils,
                    // then shows the number with call and SMS actions.
                    if (contactItem.getPhoneTypeLabel() != null) {
                        contentTypeView.setText(ContactsDBUtils.getPhoneTypeLabel(this.context,
                                parseType(contactItem.getPhoneTypeLabel())));
                    }
                    itemText1.setText(contactItem.getDisplayKey());
                    phoneIcon1.setVisibility(View.VISIBLE);
                    smsIcon1.setVisibility(View.VISIBLE);
                    phoneLayout1.setVisibility(View.VISIBLE);
                    smsLayout1.setVisibility(View.VISIBLE);
                    
                    phoneIcon1.setImageDrawable(
                            getResources().getDrawable(R.drawable.contacts_detail_phone_selector));
                    smsIcon1.setImageDrawable(
                            getResources().getDrawable(R.drawable.contacts_detail_sms_selector));
                    phoneLayout1.setOnClickListener(this);  
                    smsLayout1.setOnClickListener(this);
                    smsIcon1.setOnClickListener(this);
                    phoneIcon1.setOnClickListener(this);
                    
                    String num = contactItem.getDisplayKey();
                    Log.i("phone",
                            " flagNumber 111  " + flagNumber + " data 1 " + contactItem.getDisplayKey());
                    // Both values lose hyphens and spaces, and containment in either direction
                    // counts as a match. For example, flag 555-0100 and number 555 0100 both
                    // become 5550100, so the text is highlighted. Nothing is compared if either is
                    // empty.
                    if (!TextUtils.isEmpty(flagNumber) &&!TextUtils.isEmpty(num)) {
                        String s = flagNumber;
                        s = s.replace("-", "");
                        s = s.replace(" ", "");
                        num = num.replace("-", "");
                        num = num.replace(" ", "");
                        num = num.trim();
                        flagNumber = s.trim();
                        Log.i("phone", "flagNumber " + flagNumber + " phoneNumber " + num);
                        if (flagNumber.contains(num) || num.contains(flagNumber)) {
                            itemText1.setTextColor(0xFF007AFF);
                        } 
                    }
                            Log.i("phone", " flagNumber 2222 "
                                    + flagNumber + " data 1 " + num);  
                }
            }
                break;
            case 1: {
                row1Layout.setVisibility(View.VISIBLE);
                if (editMode) {
                    String s[] = new String[emailType.length];
                    for (int i = 0; i < emailType.length; i++) {
                        s[i] = this.context.getResources().getString(emailType[i]);
                    }
                    typeAdapter.setTypeIds(emailType);
                    typeSpinner.setAdapter(typeAdapter);
                    Log.i("abc", "-----type----------" + contactItem.getPhoneTypeLabel());
                    int type;
                    // Email follows the phone rule of label minus one. A null label goes straight
                    // to the last type, while an empty or non-numeric one parses to -1, becomes -2
                    // and is clamped to the last type.
                    if (contactItem.getPhoneTypeLabel() == null) {
                        type = emailType.length - 1;
                    } else {
                        type = parseType(contactItem.getPhoneTypeLabel()) - 1;
                    }
                    if (type < 0 || type > emailType.length - 1) {
                        type = emailType.length - 1;
                    }
                    typeSpinner.setSelection(type);
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_email);
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    } 
                } else {
                    String s = contactItem.getDisplayKey();
                    // Action icons appear only for a value that BaseUtil.checkEmail accepts. The
                    // phone icon and its caption switch to email, and the SMS icon stays. A null
                    // or rejected value hides all four action views.
                    if (s != null && BaseUtil.checkEmail(s)) {
                        s = s.trim();
                        if (flagNumber != null) {
                            flagNumber = flagNumber.trim();
                        }
                        phoneIcon1.setVisibility(View.VISIBLE);
                        smsIcon1.setVisibility(View.VISIBLE);
                        phoneLayout1.setVisibility(View.VISIBLE);
                        smsLayout1.setVisibility(View.VISIBLE);
                        
                        phoneIcon1.setImageDrawable(
                                getResources().getDrawable(R.drawable.contacts_detail_email_selector));
                        ((TextView) phoneLayout1.findViewById(R.id.item_word_phone)).setText(R.string.ed_hint_email);
                        smsIcon1.setImageDrawable(
                                getResources().getDrawable(R.drawable.contacts_detail_sms_selector));
                        smsIcon1.setOnClickListener(this);
                        phoneIcon1.setOnClickListener(this);
                        phoneLayout1.setOnClickListener(this);  
                        smsLayout1.setOnClickListener(this);
                    } else {
                        phoneIcon1.setVisibility(View.GONE);
                        smsIcon1.setVisibility(View.GONE);
                        phoneLayout1.setVisibility(View.GONE);
                        smsLayout1.setVisibility(View.GONE);
                    }
                    if (contactItem.getPhoneTypeLabel() != null) {
                        contentTypeView.setText(ContactsDBUtils.getTypeLabel(this.context,
                                parseType(contactItem.getPhoneTypeLabel())));
                    }
                    itemText1.setText(s);
                    // Email highlighting needs an exact match with the trimmed flag, unlike the
                    // loose phone match.
                    if (!TextUtils.isEmpty(flagNumber) && flagNumber.equals(s)) {
                        itemText1.setTextColor(0xFF007AFF);
                    }
                }
            }
                break;
            case 2: {
                // Address editing shows all four rows and sets the spinner from addressType with
                // the label-minus-one rule. Rows one to four hold city, street, region and
                // postcode.
                if (editMode) {
                    String s[] = new String[addressType.length];
                    for (int i = 0; i < addressType.length; i++) {
                        s[i] = this.context.getResources().getString(addressType[i]);
                    }
                    typeAdapter.setTypeIds(addressType);
                    typeSpinner.setAdapter(typeAdapter);
                    Log.i("abc", "-----type----------" + contactItem.getPhoneTypeLabel());
                    int type;
                    if (contactItem.getPhoneTypeLabel() == null) {
                        type = addressType.length - 1;
                    } else {
                        type = parseType(contactItem.getPhoneTypeLabel()) - 1;
                    }
                    if (type < 0 || type > addressType.length - 1) {
                        type = addressType.length - 1;
                    }
                    typeSpinner.setSelection(type);
                    row1Layout.setVisibility(View.VISIBLE);
                    row2Layout.setVisibility(View.VISIBLE);
                    row3Layout.setVisibility(View.VISIBLE);
                    row4Layout.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(contactItem.getNickname())) {
                        editText1.setHint(R.string.ed_hint_city);
                    } else {
                        editText1.setText(contactItem.getNickname());
                    }
                    if (TextUtils.isEmpty(contactItem.getNote())) {
                        editText2.setHint(R.string.ed_hint_street);
                    } else {
                        editText2.setText(contactItem.getNote());
                    }
                    if (TextUtils.isEmpty(contactItem.getPrefix())) {
                        editText3.setHint(R.string.ed_hint_region);
                    } else {
                        editText3.setText(contactItem.getPrefix());
                    }
                    if (TextUtils.isEmpty(contactItem.getSuffix())) {
                        editText4.setHint(R.string.ed_hint_postcode);
                    } else {
                        editText4.setText(contactItem.getSuffix());
                    }
                    // Points the divider reference at row four, so that row's divider is the one
                    // hidden after the switch.
                    horizontalDivider = row4Layout.findViewById(R.id.v_line_horizontal);
                } else {
                    // Read mode shows only rows that have text, and writes the type caption on the
                    // first of them. With no city but a street, for example, contentTypeView is
                    // re-pointed to row two's caption.
                    if (!TextUtils.isEmpty(contactItem.getNickname())) {
                        row1Layout.setVisibility(View.VISIBLE);
                        if (contactItem.getPhoneTypeLabel() != null) {
                            contentTypeView.setText(ContactsDBUtils.getTypeLabel(this.context,
                                    parseType(contactItem.getPhoneTypeLabel())));
                        }
                        itemText1.setText(contactItem.getNickname());
                        phoneIcon1.setVisibility(View.GONE);
                        smsIcon1.setVisibility(View.GONE);
                        phoneLayout1.setVisibility(View.GONE);
                        smsLayout1.setVisibility(View.GONE);
                    } else {
                        contentTypeView = null; // the type goes on the first row shown
                    }
                    if (!TextUtils.isEmpty(contactItem.getNote())) {
                        row2Layout.setVisibility(View.VISIBLE);
                        if (contentTypeView == null) {
                            contentTypeView = (TextView)
                                    row2Layout.findViewById(R.id.tv_content_type);
                            if (contactItem.getPhoneTypeLabel() != null) {
                                contentTypeView.setText(ContactsDBUtils.getTypeLabel(this.context,
                                        parseType(contactItem.getPhoneTypeLabel())));
                            }
                        }
                        itemText2.setText(contactItem.getNote());
                    }
                    if (!TextUtils.isEmpty(contactItem.getPrefix())) {
                        row3Layout.setVisibility(View.VISIBLE);
                        if (contentTypeView == null) {
                            contentTypeView = (TextView)
                                    row3Layout.findViewById(R.id.tv_content_type);
                            if (contactItem.getPhoneTypeLabel() != null) {
                                contentTypeView.setText(ContactsDBUtils.getTypeLabel(this.context,
                                        parseType(contactItem.getPhoneTypeLabel())));
                            }
                        }
                        itemText3.setText(contactItem.getPrefix());
                    }
                    if (!TextUtils.isEmpty(contactItem.getSuffix())) {
                        row4Layout.setVisibility(View.VISIBLE);
                        if (contentTypeView == null) {
                            contentTypeView = (TextView) 
                                    row4Layout.findViewById(R.id.tv_content_type);
                            if (contactItem.getPhoneTypeLabel() != null) {
                                contentTypeView.setText(ContactsDBUtils.getTypeLabel(this.context,
                                        parseType(contactItem.getPhoneTypeLabel())));
                            }
                        }
                        itemText4.setText(contactItem.getSuffix());
                    }
                }
            }
                break;
            case 3: {
                row1Layout.setVisibility(View.VISIBLE);
                if (editMode) {
                    String s[] = new String[imType.length];
                    for (int i = 0; i < imType.length; i++) {
                        s[i] = this.context.getResources().getString(imType[i]);
                    }
                    typeAdapter.setTypeIds(imType);
                    typeSpinner.setAdapter(typeAdapter);
                    Log.i("abc", "-----type----------" + contactItem.getPhoneTypeLabel());
                    int type;
                    // The IM type is read from getTitle rather than the type label and is used as
                    // the index without subtracting one. Title 4 selects index 4; a blank or
                    // non-numeric title selects the last entry.
                    if (contactItem.getTitle() == null || contactItem.getTitle().length() <= 0) {
                        type = imType.length - 1;
                    } else {
                        type = parseType(contactItem.getTitle());
                    }
                    if (type < 0 || type > imType.length - 1) {
                        type = imType.length - 1;
                    }
                    typeSpinner.setSelection(type);
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_im);
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    }
                } else {
                    // Read-mode IM hides the action views and sets the protocol caption only for a
                    // non-empty title.
                    phoneIcon1.setVisibility(View.GONE);
                    smsIcon1.setVisibility(View.GONE);
                    phoneLayout1.setVisibility(View.GONE);
                    smsLayout1.setVisibility(View.GONE);
                    
                    
                    if (contactItem.getTitle() != null && contactItem.getTitle().length() > 0) {
                        contentTypeView.setText(ContactsDBUtils.getImProtocolLabel(this.context,
                                parseType(contactItem.getTitle())));
                    }
                    itemText1.setText(contactItem.getDisplayKey());
                }
            }
                break;
            case 4: {
                // Company uses a fixed caption instead of a type, and edit mode hides the spinner.
                // Row one holds the company and row two the position.
                contentTypeView.setVisibility(View.VISIBLE);
                contentTypeView.setText(R.string.ed_hint_company);
                row1Layout.setVisibility(View.VISIBLE);
                if (editMode) {
                    typeSpinner.setVisibility(View.GONE);
                    row2Layout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_company);
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    }
                    if (TextUtils.isEmpty(contactItem.getNote())) {
                        editText2.setHint(R.string.ed_hint_position);
                    } else {
                        editText2.setText(contactItem.getNote());
                    }
                    // Row two's divider becomes the one hidden after the switch.
                    horizontalDivider = row2Layout.findViewById(R.id.v_line_horizontal);
                } else {
                    phoneIcon1.setVisibility(View.GONE);
                    smsIcon1.setVisibility(View.GONE);
                    phoneLayout1.setVisibility(View.GONE);
                    smsLayout1.setVisibility(View.GONE);
                    
                    itemText1.setText(contactItem.getDisplayKey());
                    // Row two is shown only for a non-empty position, though its text is set
                    // either way.
                    if (contactItem.getNote() != null && contactItem.getNote().length() > 0) {
                        row2Layout.setVisibility(View.VISIBLE);
                    }
                    itemText2.setText(contactItem.getNote());
                }
            }
                break;
            case 5: {
                contentTypeView.setVisibility(View.VISIBLE);
                contentTypeView.setText(R.string.ed_hint_nickname);
                row1Layout.setVisibility(View.VISIBLE);
                if (editMode) {
                    // Nickname editing hides the bottom line and spinner, leaving a single
                    // captioned field.
                    bottomLine.setVisibility(View.GONE);
                    typeSpinner.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_nickname);
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    } 
                } else {
                    phoneIcon1.setVisibility(View.GONE);
                    smsIcon1.setVisibility(View.GONE);
                    phoneLayout1.setVisibility(View.GONE);
                    smsLayout1.setVisibility(View.GONE);
                    
                    itemText1.setText(contactItem.getDisplayKey());
                }
            }
                break;
            case 6: {
                contentTypeView.setVisibility(View.VISIBLE);
                contentTypeView.setText(R.string.ed_hint_notes);
                row1Layout.setVisibility(View.VISIBLE);
                if (editMode) {
                    bottomLine.setVisibility(View.GONE);
                    // Note editing allows several lines and has no type spinner.
                    editText1.setSingleLine(false);
                    typeSpinner.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_notes); 
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    }
                } else {
                    phoneIcon1.setVisibility(View.GONE);
                    phoneLayout1.setVisibility(View.GONE);
                    smsLayout1.setVisibility(View.GONE);
                    
                    // The read-mode note uses the footer color for its caption and a left-aligned,
                    // multi-line text with a minimum height of 100 pixels. The text is set only
                    // when non-empty.
                    contentTypeView.setTextColor(getResources().
                            getColor(R.color.ui7_setting_text_footer_color));   
                    itemText1.setVisibility(View.VISIBLE);
                    itemText1.setSingleLine(false);
                    itemText1.setMinHeight(100);
                    itemText1.setGravity(Gravity.LEFT);

                    if (contactItem != null && !TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        itemText1.setText(contactItem.getDisplayKey());
                    }
                }
            }
                break;
            case 7: {
                row1Layout.setVisibility(View.VISIBLE);
                // Event editing sets the spinner from eventType with the label-minus-one rule, so
                // label 3 selects index 2.
                if (editMode) {
                    String s[] = new String[eventType.length];
                    for (int i = 0; i < eventType.length; i++) {
                        s[i] = this.context.getResources().getString(eventType[i]);
                    }
                    typeAdapter.setTypeIds(eventType);
                    typeSpinner.setAdapter(typeAdapter);
                    Log.i("abc", "-----type----------" + contactItem.getPhoneTypeLabel());

                    int type;
                    if (contactItem.getPhoneTypeLabel() == null) {
                        type = eventType.length - 1;
                    } else {
                        type = parseType(contactItem.getPhoneTypeLabel()) - 1;
                    }
                    if (type < 0 || type > eventType.length - 1) {
                        type = eventType.length - 1;
                    }
                    typeSpinner.setSelection(type);
                    if (TextUtils.isEmpty(contactItem.getDisplayKey())) {
                        editText1.setHint(R.string.ed_hint_event);
                    } else {
                        editText1.setText(contactItem.getDisplayKey());
                    }
                    // The field takes no keyboard input and no focus, so its value comes through
                    // the EventDateClickListener attached next rather than from typing.
                    editText1.setInputType(InputType.TYPE_NULL);
                    editText1.setFocusable(false);
                    editText1.setFocusableInTouchMode(false);
                    
                    editText1.setOnClickListener(new EventDateClickListener(this));
                } else {
                    phoneIcon1.setVisibility(View.GONE);
                    smsIcon1.setVisibility(View.GONE);
                    phoneLayout1.setVisibility(View.GONE);
                    smsLayout1.setVisibility(View.GONE);
                    
                    if (contactItem.getPhoneTypeLabel() != null) {
                        contentTypeView.setText(ContactsDBUtils.getEventTypeLabel(this.context,
                                parseType(contactItem.getPhoneTypeLabel())));
                    }
                    itemText1.setText(contactItem.getDisplayKey());
                }
            }
                break;
        }
        // This edit-mode tail hides the chosen divider, gives each field its own watcher and
        // registers the status receiver. It attaches the spinner listener only after the
        // setSelection calls above.
        if (editMode) {
            horizontalDivider.setVisibility(View.GONE);
            editText1.addTextChangedListener(new FirstTextWatcher(this));
            editText2.addTextChangedListener(new SecondTextWatcher(this));
            editText3.addTextChangedListener(new ThirdTextWatcher(this));
            editText4.addTextChangedListener(new FourthTextWatcher(this));
            // The field is always null in a new instance, so every edit-mode construction
            // registers a receiver; onWindowVisibilityChanged removes it.
            IntentFilter statusFilter = new IntentFilter();
            statusFilter.addAction("mobi.ralvoto.detail.CHANGE_BTN_STATUS_ACTION");
            if (statusReceiver == null) {
                statusReceiver = new HideDelButtonReceiver(this);
            }
            this.context.registerReceiver(statusReceiver, statusFilter);
                       
            typeSpinner.setOnItemSelectedListener(this);
        }

    }

    /**
     * Returns the integer value of s, or -1 for null, empty or non-numeric input, because parseInt
     * throws for each of these and the exception is swallowed. Callers clamp the resulting -1, or
     * -2 after subtracting one, to the last type.
     */
    private static int parseType(String s) {
        int ret = -1;
        try {
            ret = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Phone spinner entries; position i is stored as phoneData2[i].
     */
    public static int[] phoneType = {R.string.ed_add_more_family_num,
            R.string.ed_add_more_phone_num,
            R.string.ed_add_more_company_num,
            R.string.ed_phone_type_fax_work,
            R.string.ed_phone_type_fax_home,
            R.string.ed_phone_type_other};

    /**
     * Stored phone type for each spinner position, parallel to phoneType. Position 5 stores 7;
     * reading 7 back gives 6, which the clamp turns into position 5 again.
     */
    public static String[] phoneData2 = { "1", "2", "3", "4", "5", "7" };

    /**
     * Address spinner entries, parallel to addressData2.
     */
    public static int[] addressType = {
            R.string.ed_phone_num_type_family,
            R.string.ed_phone_num_type_company,
            R.string.ed_phone_type_other };

    /**
     * Stored address type for each position. Reading back subtracts one, so 1 to 3 return to
     * positions 0 to 2.
     */
    public static String[] addressData2 = { "1", "2", "3" };
    
    public static int[] emailType = {
            R.string.ed_phone_num_type_family,
            R.string.ed_phone_num_type_company,
            R.string.ed_phone_type_other };

    /**
     * Stored email type for each position, with the same one-above mapping as addresses.
     */
    public static String[] emailData2 = { "1", "2", "3" };
    
    // the type of im
    public static int[] imType = {
            R.string.ed_im_protocol_aim,
            R.string.ed_im_protocol_msn,
            R.string.ed_im_protocol_yahoo,
            R.string.ed_im_protocol_skype,
            R.string.ed_im_protocol_qq,
            R.string.ed_im_protocol_googletalk,
            R.string.ed_im_protocol_icq,
            R.string.ed_im_protocol_jabber,
            R.string.ed_im_protocol};

    /**
     * Values written to the IM title, under key 5 in the update map, for each position of imType.
     * The numeric ones equal their position, matching the constructor's read without subtracting
     * one. The last is not numeric, so reading it back parses to -1 and clamps to the last
     * position.
     */
    public static String[] imData5 = {
            "0", "1","2","3","4","5","6","7","data5" };
    
    // the type of event
    public static int[] eventType = {
            R.string.ed_event_type_anniversary,
            R.string.ed_phone_type_other,
            R.string.ed_event_type_birthday};

    /**
     * Stored event type for each position; position 1 stores 2, which maps back to index 1.
     */
    public static String[] eventData2 = {
            "1","2","3" };

    /**
     * Remove area and delete button, assigned only in edit mode.
     */
    private RelativeLayout delLayout;
    Button delButton;

    /**
     * The icon cases fall through from their layout cases, so tapping the layout or its icon runs
     * the same action. Each action is skipped while the boolean preference is_call is true; it
     * defaults to false.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.phone_layout:
                Log.i("phone","phone layout..............");
            case R.id.item_image_phone:
                Log.i("phone","phone item_image_phone..............");
                // Type 0 dials the shown number. Type 1 opens email only for a non-empty value
                // that passes checkEmail. Other types ignore the tap.
                if (this.itemType == 0) { // call number                
                    if (!DialerUtils.getBooleanPref(this.getContext(), "is_call", false)) {
                        dialNumber(itemText1.getText().toString());
                    }
                } else if (this.itemType == 1) { // send email
                    if (!DialerUtils.getBooleanPref(this.getContext(), "is_call", false)) {
                        String emailStr = itemText1.getText().toString();
                        boolean checked = BaseUtil.checkEmail(emailStr);
                        if (!TextUtils.isEmpty(emailStr) && checked) {
                            BaseUtil.sendEmail(this.getContext(),emailStr);
                        }
                    }
                }
                break;
            case R.id.sms_layout:
                Log.i("phone","phone sms_layout..............");
            case R.id.item_image_sms:
                Log.i("phone","phone item_image_sms..............");
                // SMS goes to the shown text for both phone and email rows.
                if (this.itemType == 0 || this.itemType == 1) {// send sms
                    if (!DialerUtils.getBooleanPref(this.getContext(), "is_call", false)) {
                        BaseUtil.sendSMS(this.getContext(),itemText1.getText().toString());
                    }
                }
                break;
            // Taps on the row or its text dial only for phone items; every other type does
            // nothing.
            case R.id.layout_1:
            case R.id.item_text:
                switch (itemType) {
                    case 0:
                        if (!DialerUtils.getBooleanPref(this.getContext(), "is_call", false)) {
                            dialNumber(itemText1.getText().toString());
                        }        
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                        break;
                }
                break;

            case R.id.iv_rm_layout:
                if (this.delShown) {
                    hitDelDetailBtn();
                } else {
                    showDelDetailBtn();
                }
                break;
            case R.id.btn_del:
                // An entry with a null or negative id is taken out of the activity's add list; any
                // other entry has its id queued on the activity's delete list.
                if (contactItem.getId() == null || contactItem.getId() < 0) {
                    ((ContactDetailActivity)context).getAddContactList().remove(contactItem);
                } else {
                    ((ContactDetailActivity)context).getDelContactList().add(contactItem.getId());
                }

                // The entry then leaves the contactGroup collection that each case names, or, for
                // nickname and note, a single field is set to null. Finally this view removes
                // itself from its LinearLayout parent and the activity hides its cover layout.
                switch (itemType) {
                    case 0://delete phone                   
                        // With no photo id, the entry is removed by equality. Otherwise the list
                        // is scanned, and the last element with a matching photo id is removed,
                        // falling back to contactItem itself.
                        String id = contactItem.getPhotoId();
                        if (id == null) {
                            contactGroup.getPhones().remove(contactItem);
                        } else {
                            ContactBase target = contactItem;
                            List l = contactGroup.getPhones();
                            if (l != null && l.size() > 0) {
                                Iterator i = l.iterator();
                                while (i.hasNext()) {
                                    ContactBase b = (ContactBase)i.next();
                                    if (TextUtils.equals(b.getPhotoId(), contactItem.getPhotoId())) {
                                       target = b;
                                    }
                                }
                                if (target != null) {
                                    l.remove(target);
                                }
                            }
                        }
                        break;
                    case 1://delete email
                        contactGroup.getAddresses().remove(contactItem);
                        break;
                    case 2://delete address
                        contactGroup.getGroups().remove(contactItem);
                        break;
                    case 3://delete im
                        contactGroup.getEvents().remove(contactItem);
                        break;
                    case 4://delete company
                        contactGroup.getRelations().remove(contactItem);
                        break;
                    case 5://delete nick name
                        contactGroup.setPrimaryInfo(null);
                        break;
                    case 6://delete note
                        contactGroup.defaultInfo = null;
                        break;
                    case 7://delete event
                        contactGroup.getSipAddresses().remove(contactItem);
                        break;
                }
                ((LinearLayout) this.getParent()).removeView(this);
                ((ContactDetailActivity)context).hideCoverLayout(); 
                break;
        }
    }

    /**
     * Starts an ACTION_CALL intent, which needs the CALL_PHONE permission. A non-blank number is
     * also saved in the dial_number preference.
     */
    private void dialNumber(String num){   
        Log.i("dial"," num "+num);
        Uri uri ;
        // A null or blank number shows an error toast, and the intent is built with a bare tel:
        // URI.
        if (num == null || num.trim().length() == 0) {
            Toast.makeText(context, R.string.ed_error_nodata, 2).show();
            uri = Uri.parse("tel:");
        } else {
            DialerUtils.setStringPref(context, "dial_number", num);
            uri = Uri.parse("tel:"+ num);
        }

        // NEW_TASK lets the call activity start from a non-activity context.
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent); 
    }
    
    /**
     * Writes the picked type into the model and, for stored entries, into the activity's pending
     * update map. Positions index the same stored-value arrays that back the spinner entries.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch(itemType){
            case 0:
                // Looks for this exact object in contactGroup's phones and stops there; otherwise
                // the last element with the same photo id is updated, falling back to this entry.
                // With a null or empty list, no element is changed, but the update map is still
                // written.
                ContactInfo cb = this.contactItem;
                
                String typeId = phoneData2[position];
                ContactBase target = cb;
                List l = contactGroup.getPhones();
                if (l != null && l.size() > 0) {
                    Iterator i = l.iterator();
                    while (i.hasNext()) {
                        ContactBase b = (ContactBase)i.next();
                        if (b == cb) {
                            target = b;
                            break;
                        }
                        if (TextUtils.equals(b.getPhotoId(), cb.getPhotoId())) {
                           target = b;
                        }
                    }
                    target.setPhoneType(typeId);
                }
                this.typeSpinner.setSelection(position);
                saveTypeChange(phoneData2[position]);
                break;
            case 1:
                this.contactItem.setPhoneTypeLabel(emailData2[position]);
                this.typeSpinner.setSelection(position);
                saveTypeChange(emailData2[position]);
                break;
            case 2:
                this.contactItem.setPhoneTypeLabel(addressData2[position]);
                this.typeSpinner.setSelection(position);
                saveTypeChange(addressData2[position]);
                break;
            // IM stores the position's imData5 value under key 5 for ids of zero or more. The
            // other types use key 2 through saveTypeChange, which needs an id above zero.
            case 3:
                this.contactItem.setTitle(imData5[position]);
                this.typeSpinner.setSelection(position);
                if (this.contactItem.getId() != null  && this.contactItem.getId() >= 0) {
                    HashMap contactMap;
                    HashMap<Integer, String> updateMap = (HashMap<Integer, String>)
                            ((ContactDetailActivity)context).getUpdateContactMap().get(
                            this.contactItem.getId());
                    if (updateMap == null) {
                        contactMap = new HashMap<Integer, Object>();
                        contactMap.put(5, imData5[position]);
                        ((ContactDetailActivity)context).getUpdateContactMap().put(
                                this.contactItem.getId(), contactMap);
                    } else {
                        updateMap.put(5, imData5[position]);
                    }
                }
                break;
            case 7:
                this.contactItem.setPhoneTypeLabel(eventData2[position]);
                this.typeSpinner.setSelection(position);
                saveTypeChange(eventData2[position]);
                break;
        }
        
    }
    
    /**
     * Records a changed type under key 2 in the activity's per-contact update map, creating that
     * contact's map on its first change. Entries with a null or non-positive id are skipped.
     */
    private void saveTypeChange(String id) {
        if (this.contactItem.getId() != null  && this.contactItem.getId() > 0) {
            HashMap<Integer, String> updateMap = (HashMap<Integer, String>)
                    ((ContactDetailActivity)context).getUpdateContactMap().get(
                    this.contactItem.getId());
            if (updateMap == null) {
                HashMap contactMap;    
                contactMap = new HashMap<Integer, Object>();
                contactMap.put(2, id);
                ((ContactDetailActivity)context).getUpdateContactMap().put(
                        this.contactItem.getId(), contactMap);
            } else {
                updateMap.put(2, id);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Shows the delete button with its enter animation, sets delShown at once and asks the
     * activity to show its cover layout.
     */
    public void showDelDetailBtn() {
        this.delButton.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this.context,
                R.anim.del_btn_enter);
        this.delButton.startAnimation(animation);
        this.delShown = true;
        ((ContactDetailActivity)context).showCoverLayout();
    }

    /**
     * Plays the exit animation with a DelAnimationListener bound to this view. delShown is cleared
     * at once, before the animation ends.
     */
    public void hitDelDetailBtn() {
        Animation animation = AnimationUtils.loadAnimation(this.context,
                R.anim.del_btn_exit);
        animation.setAnimationListener(new DelAnimationListener(this));
        this.delButton.startAnimation(animation);
        this.delShown = false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        updateClearButton(editText, hasFocus);
    }

    /**
     * Picks the clear button of the row that owns editText and shows it only while that field is
     * focused and non-empty. A new click listener replaces the old one on every call. A field that
     * is not one of the four leaves clearButton unchanged.
     */
    final void updateClearButton(EditText editText, boolean hasFocus) {
        if (editText == editText1) {
            clearButton = (ImageView)row1Layout.findViewById(R.id.btn_clear_et_iteam_all);
        } else if (editText == editText2) {
            clearButton = (ImageView)row2Layout.findViewById(R.id.btn_clear_et_iteam_all);
        } else if (editText == editText3) {
            clearButton = (ImageView)row3Layout.findViewById(R.id.btn_clear_et_iteam_all);
        } else if (editText == editText4) {
            clearButton = (ImageView)row4Layout.findViewById(R.id.btn_clear_et_iteam_all);
        }
        if (hasFocus && !TextUtils.isEmpty(editText.getText())) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        clearButton.setOnClickListener(new ClearTextListener(this, editText));
    }

    /**
     * A GONE window unregisters the receiver and nulls the field, so a second GONE does not
     * unregister again.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
                
        if (visibility == View.GONE) {
            if (statusReceiver != null) {
                this.context.unregisterReceiver(statusReceiver);
                statusReceiver = null;
            }
        }
    }

    /**
     * Passes each down, move and up event to row one's four action views before the default
     * handling; other actions get only the default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            smsIcon1.onTouchEvent(event);
            phoneIcon1.onTouchEvent(event);
            phoneLayout1.onTouchEvent(event);
            smsLayout1.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_UP:
            smsIcon1.onTouchEvent(event);
            phoneIcon1.onTouchEvent(event);
            phoneLayout1.onTouchEvent(event);
            smsLayout1.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_MOVE:
            smsIcon1.onTouchEvent(event);
            phoneIcon1.onTouchEvent(event);
            phoneLayout1.onTouchEvent(event);
            smsLayout1.onTouchEvent(event);
            break;
        }
        return super.onTouchEvent(event);
    }
}
