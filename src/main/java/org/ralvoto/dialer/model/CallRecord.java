/*
 * Value object for one call's display data, with public mutable fields. equals compares every
 * field: contact and thumbnail URIs through UriUtils.isSameUri, strings through TextUtils.equals
 * (which treats two nulls as equal), and the type and timestamp numbers directly. hashCode uses
 * only contactUri and label.
 */
package org.ralvoto.dialer.model;

import android.net.Uri;
import android.text.TextUtils;

import org.ralvoto.dialer.contacts.UriUtils;

public final class CallRecord {

	public Uri contactUri;
	public String label;
	public int type;
	public long timestamp;
	public String number;
	public String normalizedNumber;
	public String geoLocation;//地点
	public String countryIso;//国家
	/**
	 * One shared instance with all fields at their Java defaults. Because the fields are public,
	 * any write to DEFAULT is seen by every user of it.
	 */
	public static CallRecord DEFAULT = new CallRecord();
	public Uri thumbnailUri;

	@Override
	public int hashCode() {
		// For example, with contactUri and label both null the hash is 31 × 31 = 961. Records that
		// differ only in other fields share a hash, and equals still tells them apart.
		int result = 31
				+ (contactUri == null ? 0 : contactUri.hashCode());
		return result * 31 + (label == null ? 0 : label.hashCode());
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (getClass() != o.getClass()) {
			return false;
		}
		CallRecord another = (CallRecord) o;
		// Fields are checked one by one, and the method returns false at the first mismatch, so
		// the order only affects how much work is done, not the result.
		if (!UriUtils.isSameUri(contactUri, another.contactUri)) {
			return false;
		}
		if (!TextUtils.equals(label, another.label)) {
			return false;
		}
		if (type != another.type) {
			return false;
		}
		if (!TextUtils.equals(number, another.number)) {
			return false;
		}
		if (!TextUtils.equals(normalizedNumber, another.normalizedNumber)) {
			return false;
		}
		if (!TextUtils.equals(geoLocation, another.geoLocation)) {
			return false;
		}
		if (!TextUtils.equals(countryIso, another.countryIso)) {
			return false;
		}
		if (timestamp != another.timestamp) {
			return false;
		}
		if (!UriUtils.isSameUri(thumbnailUri, another.thumbnailUri)) {
			return false;
		}
		return true;
	}

}
