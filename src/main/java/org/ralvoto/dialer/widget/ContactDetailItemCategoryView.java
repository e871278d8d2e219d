/*
 * Shows one section of a contact detail screen for a single category chosen by categoryType, from
 * phone to event. setData builds one ContactDetailItemView per stored entry from the ContactItem
 * member for that category and then appends an "add" row through addAddItemView, which attaches an
 * AddItemClickListener. addNewItem, reached through handleClick, stores an empty ContactInfo in
 * that same ContactItem member and in the activity's add list and inserts an editable row just
 * before the add row. updateDivider decides whether a row shows its bottom line. context must be a
 * ContactDetailActivity, because addNewItem, removeView and addAddItemView cast it to that type.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactInfo;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.tab.ContactDetailActivity;
import org.ralvoto.dialer7pro.R;

public class ContactDetailItemCategoryView extends LinearLayout implements
        android.view.View.OnClickListener {
    /**
     * lineView and editLayout are overwritten by every updateDivider call and only refer to the
     * row handled last; addItemRight refers to the add row built last.
     */
    private View lineView;
    private LinearLayout editLayout;
    private View addItemRight;
    /**
     * Defaults to PHONE until setData sets it; every switch in this class branches on it.
     */
    int categoryType = 0;
    ContactItem contactData;
    Context context;

    public static final int PHONE = 0;
    public static final int EMAIL = 1;
    public static final int ADDRESS = 2;
    public static final int IM = 3;
    public static final int COMPANY = 4;
    public static final int NICKNAME = 5;
    public static final int REMARK = 6;
    public static final int EVENT = 7;

    // Adds a new, empty editable item of this category just before the trailing "add" row.
    static void addNewItem(ContactDetailItemCategoryView view) {
        // The new ContactInfo goes into the same ContactItem member that setData reads for this
        // category, so the entry is in the data once the edit is saved or the section is rebuilt.
        ContactInfo info = new ContactInfo();
        switch (view.categoryType) {
            case PHONE:
                info.setMimeType("vnd.android.cursor.item/phone_v2");
                info.setPhoneTypeLabel("7");
                view.contactData.getPhones().add(info);
                break;
            case EMAIL:
                info.setMimeType("vnd.android.cursor.item/email_v2");
                view.contactData.getAddresses().add(info);
                break;
            case ADDRESS:
                info.setMimeType("vnd.android.cursor.item/postal-address_v2");
                view.contactData.getGroups().add(info);
                break;
            case IM:
                info.setMimeType("vnd.android.cursor.item/im");
                view.contactData.getEvents().add(info);
                break;
            case COMPANY:
                info.setMimeType("vnd.android.cursor.item/organization");
                view.contactData.getRelations().add(info);
                break;
            case NICKNAME:
                info.setMimeType("vnd.android.cursor.item/nickname");
                view.contactData.setPrimaryInfo(info);
                break;
            case REMARK:
                info.setMimeType("vnd.android.cursor.item/note");
                view.contactData.defaultInfo = info;
                break;
            case EVENT:
                info.setMimeType("vnd.android.cursor.item/contact_event");
                view.contactData.getSipAddresses().add(info);
                break;
            default:
                break;
        }
        ContactDetailItemView itemView = new ContactDetailItemView(view.context,
                true, view.categoryType, info, view.contactData, null);
        ((ContactDetailActivity) view.context).getAddContactList().add(info);
        // The add row is the last child in edit mode, so inserting at childCount − 1 puts the new
        // row just before it: with two phones and an add row, index is 2 and the add row moves to
        // 3.
        int index = view.getChildCount() - 1;
        view.addView(itemView, index);
        switch (view.categoryType) {
            case PHONE:
            case EMAIL:
            case ADDRESS:
            case IM:
            case COMPANY:
            case EVENT:
                // Multi-value categories pass the new row's index and the child count including
                // the add row, so the new row is never counted as last.
                view.updateDivider(itemView, index, view.getChildCount());
                break;
            case NICKNAME:
            case REMARK:
                // Nickname and note hold a single value, so the add row, now last, is removed and
                // the new row is treated as the only one (0 of 1), which shows its line.
                view.removeViewAt(view.getChildCount() - 1);
                view.updateDivider(itemView, 0, 1);
                break;
            default:
                break;
        }
        ((EditText) itemView.findViewById(R.id.et_item_text)).requestFocus();
    }

    /**
     * Entry point used from outside the class to run addNewItem on this section.
     */
    final void handleClick() {
        addNewItem(this);
    }

    public ContactDetailItemCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ContactDetailItemCategoryView(Context context) {
        super(context);
    }

    public void addView(View view) {
        super.addView(view);
    }

    /**
     * Besides removing, keeps the section consistent: it hides when empty, gives nickname and note
     * their add row back in edit mode, and resets the first row's divider.
     */
    public void removeView(View view) {
        super.removeView(view);

        if (getChildCount() <= 0) {
            setVisibility(View.GONE);
        }

        // In edit mode, addAddItemView makes the section visible again, undoing the GONE set
        // above.
        switch (categoryType) {
            case NICKNAME:
                if (((ContactDetailActivity) context).getIsEdit()) {
                    addAddItemView();
                }
                break;
            case REMARK:
                if (((ContactDetailActivity) context).getIsEdit()) {
                    addAddItemView();
                }
                break;
            default:
                break;
        }

        if (getChildCount() == 1) {
            View view1 = getChildAt(0);
            View add = view1.findViewById(R.id.add_item_right);
        } else if (getChildCount() > 1) {
            // 多个子 view 时，更新底线
            int count = getChildCount();
            View view1 = getChildAt(0);
            // Only the first row is rechecked, and with a count above 1 index 0 is never last, so
            // this hides the first row's line.
            updateDivider(view1, 0, count);
        }
    }

    /**
     * Each call appends rows to the section without clearing earlier ones, so calling it once per
     * view keeps the rows from doubling.
     */
    public void setData(Context context, int categoryType, ContactItem data,
            boolean needdivider, String searchText) {
        this.context = context;
        this.categoryType = categoryType;
        this.contactData = data;

        setOnClickListener(this);

        // needdivider also raises the count passed to updateDivider by one for multi-value
        // categories, as the loops below show.
        if (needdivider)
            setBackgroundColor(Color.TRANSPARENT);
        switch (categoryType) {
            case PHONE:
                List<ContactBase> phoneList = data.getPhones();
                if (phoneList.size() > 0) {
                    int listCount = phoneList.size();

                    this.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactBase phone : phoneList) {
                        ContactInfo pr = new ContactInfo();
                        pr.setDisplayKey(phone.getLookupKey());
                        pr.setPhoneTypeLabel(phone.getPhoneType());
                        // A photo id that does not parse as a long is dropped by the empty catch
                        // and the row's id stays unset.
                        if (phone.getPhotoId() != null
                                && phone.getPhotoId().length() > 0) {
                            try {
                                Long photoId = Long
                                        .parseLong(phone.getPhotoId());
                                pr.setId(photoId);
                            } catch (Exception e) {
                            }
                        }
                        pr.setDataId(phone.getDataId());
                        int count = 0;
                        if (needdivider) {
                            // With two phones and needdivider true, count is 3, so neither index 0
                            // nor 1 is last and rows without an edit_layout show no line; with
                            // false, count is 2 and row 1 shows it.
                            count = phoneList.size() + 1;
                        } else {
                            count = phoneList.size();
                        }
                        ContactDetailItemView contactItemView = new ContactDetailItemView(
                                this.context, needdivider, 0, pr, contactData,
                                searchText);
                        updateDivider(contactItemView, i, count);
                        contactItemView.setTag(phone.getPhotoId());
                        this.addView(contactItemView);
                        i++;
                    }
                }
                // The add row is built even when the list is empty, but addAddItemView attaches it
                // only in edit mode.
                addAddItemView();
                break;
            case EMAIL:
                List<ContactInfo> emails = data.getAddresses();
                if (emails.size() > 0) {
                    int listCount = emails.size();
                    this.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactInfo email : emails) {
                        ContactDetailItemView contactItemView = new ContactDetailItemView(
                                this.context, needdivider, 1, email,
                                contactData, searchText);
                        contactItemView.setTag(email.getId());
                        int count = 0;
                        if (needdivider) {
                            count = emails.size() + 1;
                        } else {
                            count = emails.size();
                        }
                        updateDivider(contactItemView, i, count);
                        this.addView(contactItemView);
                        i++;
                    }
                }
                addAddItemView();
                break;
            case ADDRESS:
                List<ContactInfo> addresses = data.getGroups();
                if (addresses.size() > 0) {
                    int listCount = addresses.size();
                    this.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactInfo address : addresses) {
                        int count = 0;
                        ContactDetailItemView contactItemView = new ContactDetailItemView(
                                this.context, needdivider, 2, address,
                                contactData, searchText);
                        contactItemView.setTag(address.getId());
                        if (needdivider) {
                            count = addresses.size() + 1;
                        } else {
                            count = addresses.size();
                        }
                        updateDivider(contactItemView, i, count);
                        this.addView(contactItemView);
                        i++;
                    }
                }
                addAddItemView();
                break;
            case IM:
                List<ContactInfo> ims = data.getEvents();
                if (ims.size() > 0) {
                    int listCount = ims.size();
                    this.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactInfo im : ims) {
                        int count = 0;
                        ContactDetailItemView contactItemView = new ContactDetailItemView(
                                this.context, needdivider, 3, im, contactData,
                                searchText);
                        contactItemView.setTag(im.getId());
                        if (needdivider) {
                            count = ims.size() + 1;
                        } else {
                            count = ims.size();
                        }
                        updateDivider(contactItemView, i, count);
                        this.addView(contactItemView);
                        i++;
                    }
                }
                addAddItemView();
                break;
            case COMPANY:
                List<ContactInfo> companys = data.getRelations();
                // The company section is filled only when the first entry has a non-empty display
                // key; otherwise only the add row is offered.
                if (companys.size() > 0
                        && !TextUtils.isEmpty(companys.get(0).getDisplayKey())) {
                    this.setVisibility(View.VISIBLE);
                    int listCount = companys.size();
                    int i = 0;
                    for (ContactInfo info : companys) {
                        int count = 0;
                        ContactDetailItemView contactItemView = new ContactDetailItemView(
                                this.context, needdivider, 4, info, contactData,
                                searchText);
                        contactItemView.setTag(info.getId());
                        if (needdivider) {
                            count = companys.size() + 1;
                        } else {
                            count = companys.size();
                        }
                        updateDivider(contactItemView, i, count);
                        this.addView(contactItemView);
                        i++;
                    }
                }
                addAddItemView();
                break;
            case NICKNAME:
                ContactInfo allNickNames = data.getPrimaryInfo();
                // A nickname with a display key shows its row and no add row; the add row appears
                // only when there is none, matching the single-value rule in addNewItem.
                if (allNickNames != null
                        && !TextUtils.isEmpty(allNickNames.getDisplayKey())) {
                    this.setVisibility(View.VISIBLE);
                    ContactDetailItemView contactItemView = new ContactDetailItemView(
                            this.context, needdivider, 5, allNickNames,
                            contactData, searchText);
                    this.addView(contactItemView);
                    updateDivider(contactItemView, 0, 1);
                    contactItemView.setTag(allNickNames.getId());
                } else {
                    addAddItemView();
                }

                break;
            case REMARK:
                // The note is read from defaultInfo, the same field addNewItem writes for REMARK.
                ContactInfo allNotes = data.defaultInfo;
                if (allNotes != null
                        && !TextUtils.isEmpty(allNotes.getDisplayKey())) {
                    this.setVisibility(View.VISIBLE);
                    ContactDetailItemView contactItemView = new ContactDetailItemView(
                            this.context, needdivider, 6, allNotes,
                            contactData, searchText);
                    contactItemView.setTag(allNotes.getId());
                    updateDivider(contactItemView, 0, 1);
                    this.addView(contactItemView);
                } else {
                    addAddItemView();
                }
                break;
            case EVENT:
                List<ContactInfo> events = data.getSipAddresses();
                if (events.size() > 0) {
                    int listCount = events.size();
                    this.setVisibility(View.VISIBLE);
                    int i = 0;
                    for (ContactInfo event : events) {
                        int count = 0;
                        ContactDetailItemView contactItemView = new ContactDetailItemView(
                                this.context, needdivider, 7, event, contactData,
                                searchText);
                        contactItemView.setTag(event.getId());
                        if (needdivider) {
                            count = events.size() + 1;
                        } else {
                            count = events.size();
                        }
                        updateDivider(contactItemView, i, count);
                        this.addView(contactItemView);
                        i++;
                    }
                }
                addAddItemView();
                break;
        }
    }

    /**
     * Inflates a fresh add row on every call and labels it for the category; outside edit mode the
     * row is built and dropped without being attached.
     */
    private void addAddItemView() {
        LinearLayout addItemLayout = (LinearLayout) View.inflate(
                this.context, R.layout.contacts_item_display_add, null);
        addItemLayout.findViewById(R.id.iv_add);
        addItemRight = addItemLayout.findViewById(R.id.add_item_right);
        addItemLayout.setOnClickListener(new AddItemClickListener(this));
        TextView txt = (TextView) addItemLayout
                .findViewById(R.id.tv_add_type);

        switch (categoryType) {
            case PHONE:
                txt.setText(context.getResources().getString(
                        R.string.ed_add_new_phone));
                break;
            case EMAIL:
                txt.setText(context.getResources().getString(
                        R.string.ed_add_new_email));
                break;
            case ADDRESS:
                txt.setText(context.getResources().getString(
                        R.string.ed_add_new_address));
                break;
            case IM:
                txt.setText(context.getResources().getString(R.string.ed_add_new_im));
                break;
            case COMPANY:
                txt.setText(context.getResources().getString(
                        R.string.ed_add_new_company));
                break;
            case NICKNAME:
                txt.setText(context.getResources().getString(
                        R.string.ed_add_new_nickname));
                break;
            case REMARK:
                // Only the note's add row loses its padding; the other categories keep the
                // layout's padding.
                addItemLayout.setPadding(0, 0, 0, 0);
                txt.setText(context.getResources().getString(R.string.ed_add_new_note));
                break;
            case EVENT:
                txt.setText(context.getResources().getString(
                        R.string.ed_add_new_event));
                break;
        }

        if (((ContactDetailActivity) context).getIsEdit()) {
            setVisibility(View.VISIBLE);
            addView(addItemLayout);
        }

    }

    public void onClick(View v) {
        int id = v.getId();
    }

    /**
     * Hides the row's line, then shows it when the row is the only one (count 1), or when the row
     * has no edit_layout and i is the last index. Example: i 1 of count 2 with no edit_layout
     * shows it, and a row with an edit_layout shows it only when the count is 1.
     */
    final void updateDivider(View rightLayout, int i, int layoutLeftCount) {
        editLayout = (LinearLayout) rightLayout.findViewById(R.id.edit_layout);
        lineView = rightLayout.findViewById(R.id.v_line);
        lineView.setVisibility(View.GONE);
        if (layoutLeftCount == 1) {
            lineView.setVisibility(View.VISIBLE);
        }
        if (null == editLayout && (i == (layoutLeftCount - 1))) {
            lineView.setVisibility(View.VISIBLE);
        }
    }

}
