/*
 * Contact data record that extends ContactBase and redirects the base accessors to its own fields.
 * Photo id maps to the Long id, data id to the int dataId2, lookup key to displayKey, and phone
 * type to phoneTypeLabel. Because every one of those setters is overridden without calling super,
 * the base class's private copies stay at their defaults. Several generic setters write named
 * fields: setMimeType fills name, setValue fills displayKey, and setFirstText through
 * setFourthText fill nickname, note, prefix and suffix.
 */
package org.ralvoto.dialer.model;

public final class ContactInfo extends ContactBase{

    private Long id;
    private String name;
    private String displayKey; // Lookup key
    private String phoneTypeLabel; // phone type
    private String version = "0";
    private String mimeType;
    private String dataUri;
    private String accountName;
    private String accountType;
    private byte[] photoData;

    private String address; //Address
    private String note;
    private String title;
    private String department;
    private String nickname;
    private String prefix;
    private String suffix;
    private String groupName;
    private int dataId2;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public void setPhotoId(String photoId) {
        // Null or empty input leaves id unchanged. For example, "42" sets id to 42. Text that is
        // not a number makes Long.parseLong throw NumberFormatException.
        if(photoId!=null && photoId.length()>0){
            this.id = Long.parseLong(photoId);
        }
    }

    @Override
    public String getPhotoId() {
        // The photo id and the contact id are one field, so setId also changes what this returns.
        return id!=null? id.toString(): null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public String getDataId() {
        // Before any set this returns "0", because dataId2 starts at 0. After setDataId("7") it
        // returns "7".
        return ""+dataId2;
    }

    @Override
    public void setDataId(String dataId) {
        // As with the photo id, null or empty input is ignored, and text that is not an integer
        // makes Integer.parseInt throw.
        if(dataId!=null && dataId.length()>0){
            this.dataId2 = Integer.parseInt(dataId);
        }
    }

    public String getDisplayKey() {
        return displayKey;
    }
    
    @Override
    public String getLookupKey() {
		// getNumber in ContactBase calls this method, so getNumber also returns displayKey.
		return displayKey;
	}

    public void setDisplayKey(String lookupKey) {
        this.displayKey = lookupKey;
    }
    
    @Override
    public void setLookupKey(String lookupKey) {
        // setDisplayKey, setLookupKey and setValue all write displayKey, so the last of them
        // called wins.
        this.displayKey = lookupKey;
    }

    public String getPhoneTypeLabel() {
        return phoneTypeLabel;
    }

    public void setPhoneTypeLabel(String phoneTypeLabel) {
        this.phoneTypeLabel = phoneTypeLabel;
    }

	@Override
	public String getPhoneType() {
		return phoneTypeLabel;
	}

	@Override
	public void setPhoneType(String phoneTypeLabel) {
		this.phoneTypeLabel = phoneTypeLabel;
	}
	
	
	public String getAddress() {
        return address;
    }
	
	public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
    
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    
    public String getDepartment() {
        return department;
    }
    
    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
    
    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
    
    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
    
    public String getGroupName() {
        return groupName;
    }
    
    public String getAccountName() {
        return accountName;
    }
    
    public String getAccountType() {
        return accountType;
    }
    
    public String getMimeType() {
        return mimeType;
    }

    /** the data row's mimetype, which insertDataRows writes from the name */
    public void setMimeType(String mimeType) {
        setName(mimeType);
    }

    public void setValue(String value) {
        // Because getNumber reads displayKey, setValue("555") makes getNumber() return "555".
        setDisplayKey(value);
    }

    public void setFirstText(String text) {
        setNickname(text);
    }

    public void setSecondText(String text) {
        setNote(text);
    }

    public void setThirdText(String text) {
        setPrefix(text);
    }

    public void setFourthText(String text) {
        setSuffix(text);
    }
    
    public String getDataUri() {
        return dataUri;
    }
    
    /**
     * Returns the stored array itself, not a copy.
     */
    public byte[] getPhotoData() {
      return photoData;
  }
    
}
