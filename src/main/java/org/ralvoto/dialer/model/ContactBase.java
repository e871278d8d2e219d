/*
 * Holds the phone-data fields shared by contact records. dataId and dataVersion start as "0", and
 * the others start as null. getNumber returns the lookup key and getTypeLabel returns the phone
 * type.
 */
package org.ralvoto.dialer.model;

/**
 * ContactBase contains the common part of the ContactInfo
 */
public class ContactBase {

    private String dataId = "0";
    private String lookupKey;
    private String dataVersion = "0";
    private String phoneType;
    private String photoId;
    
    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }
    
    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getLookupKey() {
        return lookupKey;
    }

    public void setLookupKey(String lookupKey) {
        this.lookupKey = lookupKey;
    }

    /**
     * This call goes through the overridable getLookupKey, so in a subclass that overrides it (as
     * ContactInfo does), getNumber returns the subclass's value.
     */
    public String getNumber() {
        return getLookupKey();
    }

    /**
     * This also goes through an overridable getter, so it follows a subclass's getPhoneType.
     */
    public String getTypeLabel() {
        return getPhoneType();
    }


}
