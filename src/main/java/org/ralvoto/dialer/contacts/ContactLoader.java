/*
 * Reads every phone row from the contacts provider, sorted by the primary sort key with localized
 * collation. Each row with a non-empty number becomes its own ContactItem, which holds a
 * one-element list with a ContactBase. A contact with several numbers therefore yields several
 * items, one per number. The phone type code is mapped to one of four localized labels. When the
 * query returns no cursor, the list comes back empty.
 */
package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;

import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

public final class ContactLoader {
	public static ArrayList loadPhoneContacts(Context context){
		ArrayList phoneList = new ArrayList();
		
		String[] projection = { 
				Phone.CONTACT_ID, 
				Phone.DISPLAY_NAME,
				Phone.NUMBER,
				Phone.PHOTO_ID,
				Phone.SORT_KEY_PRIMARY,
				Phone.IS_PRIMARY,
				Phone.TYPE,	};
		
		String sortOrder = Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED ASC " + "";

		// Selection and its arguments are null, so all phone rows are returned in sortOrder.
		Cursor phonesCursor = context.getContentResolver().query(Phone.CONTENT_URI,
				projection, null, null, sortOrder);
		String phoneNumberType = "";
		String tempTypeStr = "";
		
		String type_home = context.getString(R.string.ed_phone_num_type_family);
		String type_mobile = context.getString(R.string.ed_phone_num_type_phone);
		String type_work = context.getString(R.string.ed_phone_num_type_company);
		String type_fax_work = context.getString(R.string.ed_phone_num_type_fax);
		
		if (phonesCursor != null) {
			while (phonesCursor.moveToNext()) {
				String contactId = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.CONTACT_ID));

				String phoneNumber = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.NUMBER));

				// "".endsWith(x) is true only when x is empty, so rows with a null or empty number
				// are skipped before any object is built.
				if (phoneNumber == null || "".endsWith(phoneNumber)) {
					continue;
				}

				String isPrimaryPhone = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.IS_PRIMARY));

				ContactBase phoneContact = new ContactBase();
				ContactItem contactItem = new ContactItem(context);
				ArrayList phones = new ArrayList();

				String name = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.DISPLAY_NAME));

				String photoUri = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.PHOTO_ID));

				String sortKey = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.SORT_KEY_PRIMARY));

				tempTypeStr = phonesCursor.getString(phonesCursor
						.getColumnIndex(Phone.TYPE));
				// With a null TYPE the type stays null. Otherwise the numeric code picks a label:
				// TYPE_MOBILE gives the ed_phone_num_type_phone string, and any code outside the
				// four handled ones, such as TYPE_CUSTOM, gives an empty string.
				phoneNumberType = tempTypeStr;
				if (tempTypeStr != null) {
					int phoneNumType = Integer.parseInt(tempTypeStr);
					switch (phoneNumType) {
					case Phone.TYPE_HOME:
						phoneNumberType = type_home;
						break;
					case Phone.TYPE_MOBILE:
						phoneNumberType = type_mobile;
						break;
					case Phone.TYPE_WORK:
						phoneNumberType = type_work;
						break;
					case Phone.TYPE_FAX_WORK:
						phoneNumberType = type_fax_work;
						break;
					default:
						phoneNumberType = "";
						break;
					}
				}

				contactItem.contactId = contactId;
				contactItem.name = name;
				contactItem.photoUri = photoUri;
				contactItem.sortKey = sortKey;

				// Consumers read the primary flag back through the data id field and the number
				// through the lookup key field.
				phoneContact.setDataId(isPrimaryPhone);
				phoneContact.setLookupKey(phoneNumber);
				phoneContact.setPhoneType(phoneNumberType);
				phones.add(phoneContact);

				contactItem.setPhones(phones);
				phoneList.add(contactItem);
			}

			phonesCursor.close();
		}
		
		return phoneList;
   }
}
