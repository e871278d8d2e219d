/*
 * Besides the public display fields, holds typed lists of phones, addresses, events, relations,
 * groups and SIP addresses. Those lists are stored as raw List and handed back as List of
 * ContactInfo or ContactBase without any check. Pinyin is computed lazily through BaseUtil and
 * cached. Phones are loaded from the contacts database on first request when contactType is 1.
 */
package org.ralvoto.dialer.model;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.widget.BaseUtil;

/**
 * 在界面上显示的联系人条目
 */
public final class ContactItem {

	/**
	 * 0 unless set. getPhones loads from the database only when this is 1.
	 */
	public int contactType = 0;
	public Bitmap photo;
	public boolean starred;
	private ContactInfo primaryInfo;
	public String name;
	public String accountName;
	
	public String contactId; // Contact Id
	public String nickname;
	public String pinyin;
	public String phoneticName;
	public String phoneticKey = "";
	public String sortName;
	public String sortKey;
	public String label;
	public String photoUri;
	public String number;
	/** the contact's phone numbers, joined with ":" */
	public String phoneNumbers;

	public ContactInfo defaultInfo;
	private List phones;
	private List addresses; 
	private List events;
	private List relations;
	private List groups;
	private List sipAddresses;

	private String rawName;
	private String searchKey;
	private int displayOrder;
	/**
	 * Only the one-argument constructor sets this. getPhones passes it to ContactsDBUtils.
	 */
	private Context context;
	
	public ContactItem(Context context) {
		this.context = context;
	}
	
	public ContactItem() {
	}
	
	public List<ContactInfo> getSipAddresses() {
		return sipAddresses;
	}

	public void setSipAddresses(List sipAddresses) {
		this.sipAddresses = sipAddresses;
	}

	public void setSearchKey(String searchKey) {
		this.searchKey = searchKey;
	}

	public String getRawName() {
		return rawName;
	}

	public void setRelations(List relations) {
		this.relations = relations;
	}

	public void setOrganizations(List organizations) {
		// Organizations are stored in the relations list, so getRelations returns whatever was
		// last set by either setter.
		setRelations(organizations);
	}

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}

	/** the _ID of the contact's StructuredName data row */
	public String getRawContactId() {
		return getRawName();
	}

	public ContactInfo getPrimaryInfo() {
		return primaryInfo;
	}

	public void setEvents(List events) {
		this.events = events;
	}

	public List<ContactInfo> getRelations() {
		return relations;
	}

	public void setAddresses(List addresses) {
		this.addresses = addresses;
	}

	public List<ContactInfo> getEvents() {
		return events;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	public List<ContactInfo> getAddresses() {
		return addresses;
	}


	public void setPhones(List phones) {
		this.phones = phones;
	}


	public List<ContactInfo> getGroups() {
		return groups;
	}


	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	@Override
	public String toString() {
		return name.toString();
	}

	public String getPinyin() {
		// An empty or null value is recomputed from this item. A result that is itself empty is
		// recomputed again on each call.
		if (pinyin == null || pinyin.equals(""))
			pinyin = BaseUtil.getPingYin(this);
		return pinyin;
	}

	public String getSpelling() {
		return getPinyin();
	}

	public void setPrimaryInfo(ContactInfo primaryInfo) {
		this.primaryInfo = primaryInfo;
	}

	/**
	 * @return contactType 为 1 且号码列表为空时,按 contactId 从数据库读取号码
	 */
	public List<ContactBase> getPhones() {
		if (contactType == 1 && (phones == null || phones.size() == 0)) {
			// The loaded list replaces phones and is kept, so later calls reuse it until it is
			// empty again.
			phones = ContactsDBUtils.getPhoneDataByContactId(context, contactId);
		}
		return this.phones;
	}

	public List<ContactBase> getPhoneList() {
		return getPhones();
	}

	public void addPhone(ContactBase phone) {
		// Appends to the current list directly, without the database load that getPhones can do.
		phones.add(phone);
	}
}
