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
	private Context context;
	
	public ContactItem(Context context) {
		this.context = context;
	}
	
	public ContactItem() {
	}
	
	public List getSipAddresses() {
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

	public void setRawName(String rawName) {
		this.rawName = rawName;
	}

	public ContactInfo getPrimaryInfo() {
		return primaryInfo;
	}

	public void setEvents(List events) {
		this.events = events;
	}

	public List getRelations() {
		return relations;
	}

	public void setAddresses(List addresses) {
		this.addresses = addresses;
	}

	public List getEvents() {
		return events;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}

	public List getAddresses() {
		return addresses;
	}


	public void setPhones(List phones) {
		this.phones = phones;
	}


	public List getGroups() {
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
		if (pinyin == null || pinyin.equals(""))
			pinyin = BaseUtil.getPingYin(this);
		return pinyin;
	}

	public void setPrimaryInfo(ContactInfo primaryInfo) {
		this.primaryInfo = primaryInfo;
	}

	/**
	 * @return contactType 为 1 且号码列表为空时,按 contactId 从数据库读取号码
	 */
	public List getPhones() {
		if (contactType == 1 && (phones == null || phones.size() == 0)) {
			phones = ContactsDBUtils.getPhoneDataByContactId(context, contactId);
		}
		return this.phones;
	}

	public void addPhone(ContactBase phone) {
		phones.add(phone);
	}
}
