/*
 * Reads and writes the Android contacts provider for the dialer, converting between provider rows
 * and the app's ContactItem, ContactBase and ContactInfo models, and turns type and protocol codes
 * into localized labels. Reads go through ContentResolver queries on the Contacts, Data, Phone and
 * PhoneLookup tables. Most writes are built as ContentProviderOperation lists and applied in one
 * applyBatch call on ContactsContract.AUTHORITY. getContactById and insertNewContact use the same
 * ContactItem slots for each kind of data: postal addresses in groups, emails in addresses, IM
 * entries in events, contact events in sip addresses, the nickname in primary info and the note in
 * defaultInfo. Every member is static, and the only shared state is the log tag and the debug flag
 * read by logInfo.
 */
package org.ralvoto.dialer.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.model.ContactInfo;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer7pro.R;

/**
 * Holds only static helpers and keeps no per-instance state, so callers pass a Context into every
 * method.
 */
public final class ContactsDBUtils {
	   /**
	    * Tag for the Log.d and Log.e calls in getAllIpNums and isContactStarred; logInfo instead
	    * uses the tag its caller passes.
	    */
	   private static final String TAG = "ContactsDBUtils";
	   /**
	    * Gates logInfo. Nothing in this class assigns it after it is set here, so logInfo writes
	    * whenever its tag and message are both non-null.
	    */
	   private static boolean debugEnabled = true;
	   /**
	    * Collects the ipnumber column from every row of the phone IP provider. When that provider
	    * is not installed, the query returns a null cursor and the result is an empty list rather
	    * than null.
	    */
	   public static List getAllIpNums(Context context){
			Log.d(TAG,"getAllIPNums");
			List ips = new ArrayList();
			Uri uri = Uri.parse("content://com.android.phone.ipProvider/all");
			Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
			if(cursor!=null ){
				while(cursor.moveToNext()){
					String ipNumber =cursor.getString(cursor.getColumnIndex("ipnumber"));
					// Rows whose number is null or empty are dropped, so the list can be shorter
					// than the cursor.
					if(!TextUtils.isEmpty(ipNumber)){
						ips.add(ipNumber);
					}
				}
				cursor.close();
			}
			return ips;
		}
		/**
		 * Picks the number to treat as primary from a list built in the ContactBase layout of
		 * getPhoneDataByContactId, where lookupKey holds the number and dataId holds IS_PRIMARY.
		 */
		public static String getPrimaryNumber(List<ContactBase> phones){
			// Precondition: phones must not be empty, or get(0) throws IndexOutOfBoundsException.
			// The first entry's number is the fallback when no entry is marked primary.
			String primaryNumber = phones.get(0).getLookupKey();
			for (int i = 0; i < phones.size(); i++) {
				ContactBase base =phones.get(i);
				// An IS_PRIMARY value of "1" marks the primary number. Example: for [A with "0", B
				// with "1"] the loop stops at B and returns B's number; a list with no "1" returns
				// A's number.
				if (base.getDataId().equals("1")) {
					primaryNumber = phones.get(i).getLookupKey();
					break;
				}
			}
			return primaryNumber;
		}
		/**
		 * Returns every phone row of one aggregate contact as ContactBase items. A contact id that
		 * matches nothing yields an empty list, not null.
		 */
		public static ArrayList<ContactBase> getPhoneDataByContactId(Context context,String id) {
			Cursor cursor = null;
			ArrayList<ContactBase> contactPhone = null;
			try {
				contactPhone = new ArrayList<ContactBase>();
				String[] projection =  new String[]{
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		                ContactsContract.CommonDataKinds.Phone.NUMBER,
		                ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
		                ContactsContract.CommonDataKinds.Phone._ID
						,ContactsContract.CommonDataKinds.Phone.TYPE,
		        };
				// Filters on CONTACT_ID and sorts by the data row _ID in ascending order, so
				// repeated calls list the numbers in the same order.
				cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,projection,ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"=?",new String[]{String.valueOf(id)},
	            		ContactsContract.CommonDataKinds.Phone._ID + " ASC");
				while (cursor.moveToNext()) {
					ContactBase cb = new ContactBase();
					String photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
	                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                String phoneType = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
	                String isPrimary = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
	                // ContactBase slots are reused here: the data row _ID goes into photoId, the
	                // number into lookupKey, TYPE into phoneType and IS_PRIMARY into dataId.
	                // getPrimaryNumber and getContactById rely on this same layout.
	                cb.setPhotoId(photoId);
	                cb.setLookupKey(number);
	                cb.setPhoneType(phoneType);
	                cb.setDataId(isPrimary);
	                contactPhone.add(cb);
	            }
			} finally {
				// The finally block closes the cursor even when a column read throws partway
				// through the loop.
				if(cursor!=null){
					cursor.close();
				}
			}
			return contactPhone;
		}
		/**
		 * Looks up which contact owns a phone number and returns a ContactItem holding that
		 * contact's matching phone rows, or null when no phone row matches.
		 */
		public static ContactItem getContactByPhoneNumber(Context context,String phoneNumber){
			List<ContactItem> mDataList = new ArrayList<ContactItem>();
			mDataList.clear();
			boolean notExists = true;
			String[] projection = new String[] {
		            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
		            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		            ContactsContract.CommonDataKinds.Phone.NUMBER,
		            ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
		            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
		            ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
		            ContactsContract.CommonDataKinds.Phone._ID,
		            ContactsContract.CommonDataKinds.Phone.TYPE,
		            ContactsContract.CommonDataKinds.Phone.STARRED,
		        };
		        // Matches NUMBER by exact string equality, so the same number stored with other
		        // formatting, such as spaces, dashes or a country prefix, is not found.
		        // lookupContactByNumber adds a PhoneLookup fallback for that case.
		        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
		        		ContactsContract.CommonDataKinds.Phone.NUMBER +" = ?", new String[]{phoneNumber},
		        		null);
		        cursor.moveToFirst();
		        // The loop compares the cursor position against its count after moveToFirst. With
		        // zero rows it ends at once, the list stays empty and the method returns null.
		        while (cursor.getCount()>cursor.getPosition()) {
		        	ContactItem cl = new ContactItem(context);
		        	 List<ContactBase> contactPhoneTempList = new ArrayList<ContactBase>();
		        	ContactBase cb = new ContactBase();
		        	String id = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
		        	String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
		            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
		            String photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_ID));
		            String isPrimary = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
		            String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY));
		            String id_ = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
		            String type = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
		            int starred=cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.STARRED));
		            // Fills ContactItem slots from the row: contactId, the display name, PHOTO_ID
		            // in photoUri, LOOKUP_KEY in accountName and STARRED in displayOrder. The
		            // number goes into a one-element phone list.
		            cl.contactId = id;
		            cl.name = displayName;
		            cl.photoUri = photoId;
		            cl.accountName = lookupKey;
		            cl.setDisplayOrder(starred);
		            cb.setDataId(isPrimary);
		            cb.setLookupKey(number);
		            cb.setPhotoId(id_);
		            cb.setPhoneType(type);
		            contactPhoneTempList.add(cb);
		        	cl.setPhones(contactPhoneTempList);
		        	// An item already in mDataList with the same contact id and name takes this
		        	// row's phone, so two matching rows of one contact end up in one item.
		        	for (int i = 0; i < mDataList.size(); i++) {
		        		ContactItem temp = mDataList.get(i);
		        		if (temp.contactId.equals(cl.contactId)&&temp.name.equals(cl.name)) {
		        			for (int j = 0; j < cl.getPhones().size(); j++) {
		        				mDataList.get(i).addPhone(cl.getPhones().get(j));
							}
		        			notExists = false;
		        		}else{
		        			notExists =true;
		        		}
		            }
		        	if (notExists) {
		        		mDataList.add(cl);
		        	}
		           cursor.moveToNext();
		        }
	        cursor.close();
	       // Only the first collected item is returned, and null is returned when no row matched.
	       return mDataList.size()>0?mDataList.get(0):null;
		}
		/**
		 * Marks a contact as a favourite by setting STARRED to 1 on its aggregate Contacts row.
		 */
		public static void setContactStarred(Context context,Uri mContactUri){
			Uri systemCuri= ContactsContract.Contacts.CONTENT_URI;
			// parseId reads the last path segment, so mContactUri must end in the numeric contact
			// id. Example: a URI ending in /17 leads to an update of Contacts row 17.
			long contactId = ContentUris.parseId(mContactUri);
			ContentValues values = new ContentValues();
			values.put(ContactsContract.Contacts.STARRED, 1);
			Uri updateUri = ContentUris.withAppendedId(systemCuri, contactId);
			context.getContentResolver().update(updateUri,values,null, null);
		}
		/**
		 * Queries mContactUri itself with all columns, so it must point at a row of a table that
		 * has a STARRED column. Any failure is logged and reported as not starred, including a
		 * null cursor or a missing column that makes getInt throw.
		 */
		public static boolean isContactStarred(Context context,Uri mContactUri){
			boolean starred = false;
			try {
				Cursor cursor = context.getContentResolver().query(mContactUri, null, null,
						null, null);
				if (cursor.moveToFirst()) {
					starred = cursor.getInt(cursor
							.getColumnIndex(ContactsContract.Contacts.STARRED)) == 1;
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				Log.e(TAG,
						"ContactsDBUtils exception message " + e.toString());
			}
			return starred;
		}
		/**
		 * Birthday and anniversary get their own strings. Every other event type, including
		 * TYPE_OTHER and TYPE_CUSTOM, falls back to ed_phone_type_other.
		 */
		public static String getEventTypeLabel(Context context, int eventType) {
			String type = "";
			switch (eventType) {
			case ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY:
				type = context.getResources().getString(R.string.ed_event_type_birthday);
				break;
			case ContactsContract.CommonDataKinds.Event.TYPE_ANNIVERSARY:
				type = context.getResources().getString(R.string.ed_event_type_anniversary);
				break;
			default:
				type = context.getResources().getString(R.string.ed_phone_type_other);
			}
			return type;
		}
		/**
		 * Maps the listed Im.PROTOCOL_* codes to label strings. Any other code, such as
		 * PROTOCOL_CUSTOM, gets the generic ed_im_protocol label.
		 */
		public static String getImProtocolLabel(Context context, int protocol) {
			String type = "";
			switch (protocol) {
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_AIM:
				type = context.getResources().getString(R.string.ed_im_protocol_aim);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_MSN:
				type = context.getResources().getString(R.string.ed_im_protocol_msn);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_YAHOO:
				type = context.getResources().getString(R.string.ed_im_protocol_yahoo);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_SKYPE:
				type = context.getResources().getString(R.string.ed_im_protocol_skype);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_QQ:
				type = context.getResources().getString(R.string.ed_im_protocol_qq);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_GOOGLE_TALK:
				type = context.getResources().getString(R.string.ed_im_protocol_googletalk);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_ICQ:
				type = context.getResources().getString(R.string.ed_im_protocol_icq);
				break;
			case ContactsContract.CommonDataKinds.Im.PROTOCOL_JABBER:
				type = context.getResources().getString(R.string.ed_im_protocol_jabber);
				break;
			default:
				type = context.getResources().getString(R.string.ed_im_protocol);
			}
			return type;
		}
		/**
		 * Maps the literal codes 1 to 4 to the resource strings named below. Any other value,
		 * including 0 and negative numbers, gets menu_homepage_custom.
		 */
		public static String getTypeLabel(Context context,int dataType) {
			String type = "";
			switch (dataType) {
			case 1:
				type = context.getResources().getString(R.string.ed_phone_num_type_family);
				break;
			case 3:
				type = context.getResources().getString(R.string.ed_phone_type_other);
				break;
			case 2:
				type = context.getResources().getString(R.string.ed_phone_num_type_company);
				break;
			case 4:
				type = context.getResources().getString(R.string.ed_phone_num_type_phone);
				break;
			default:
				type = context.getResources().getString(R.string.menu_homepage_custom);
			}
			return type;
		}
		/** the type label of the contact's number, "" for a number no contact has */
		public static String getNumberType(Context context,String number) {
			String type = "";
			// PhoneLookup's filter URI compares numbers by their digits rather than by exact text.
			// Uri.encode keeps characters such as '#' or '/' in the number from changing the URI
			// path.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.TYPE}, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// Only the first matching row is used. Column 0 is TYPE because it is the only
					// projected column.
					type = getPhoneTypeLabel(context, cursor.getInt(0));
				}
				cursor.close();
			}
			return type;
		}
		/**
		 * Several Phone.TYPE_* values share a label. Mobile and main use ed_add_more_phone_num.
		 * Work, company main, work mobile and work pager use ed_add_more_company_num. Work fax and
		 * other fax use ed_phone_type_fax_work. Types not listed, such as pager or assistant, fall
		 * back to ed_phone_type_other.
		 */
		public static String getPhoneTypeLabel(Context context, int phoneType) {
		        String type = "";
		        switch (phoneType) {
		        case Phone.TYPE_CUSTOM:
		        	type = context.getResources().getString(R.string.menu_homepage_custom);
		        	break;
		        case Phone.TYPE_HOME:
		        	type = context.getResources().getString(R.string.ed_add_more_family_num);
		        	break;
		        case Phone.TYPE_MOBILE:
		        case Phone.TYPE_MAIN:
		        	type = context.getResources().getString(R.string.ed_add_more_phone_num);
		        	break;
		        case Phone.TYPE_WORK:
		        case Phone.TYPE_COMPANY_MAIN:
		        case Phone.TYPE_WORK_MOBILE:
		        case Phone.TYPE_WORK_PAGER:
		          type = context.getResources().getString(R.string.ed_add_more_company_num);
		          break;
		        case Phone.TYPE_FAX_WORK:
		        case Phone.TYPE_OTHER_FAX:
		          type = context.getResources().getString(R.string.ed_phone_type_fax_work);
		          break;
		        case Phone.TYPE_FAX_HOME:
		          type = context.getResources().getString(R.string.ed_phone_type_fax_home);
		          break;
		        default:
		        	type = context.getResources().getString(R.string.ed_phone_type_other);
		        }
		        return type;
		    }
		
		/**
		 * Writes the item's photo onto the raw contact whose id is in mContactItem.label;
		 * getContactById fills label with a raw contact id. Nothing happens when photo is null.
		 */
		public static void savePhoto(Context context, ContactItem mContactItem) {
			String rawId = mContactItem.label;
			ContentValues values = new ContentValues();
			if (mContactItem.photo != null) {
				int photoRow = -1;
				// The MIME type is written into the selection as a quoted literal, and only the
				// raw contact id is bound as an argument. The query finds an existing photo data
				// row for that raw contact, if there is one.
				String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND "
						+ ContactsContract.Data.MIMETYPE + "=='"
						+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
						+ "'";
				Cursor cursor = context.getContentResolver().query(
						ContactsContract.Data.CONTENT_URI, null, where, new String[]{String.valueOf(rawId)}, null);

				int idIdx = cursor
						.getColumnIndexOrThrow(ContactsContract.Data._ID);
				// photoRow stays -1 when the raw contact has no photo row, which selects the
				// insert branch below instead of the update. If several photo rows exist, only the
				// first one returned is updated.
				if (cursor.moveToFirst()) {
					photoRow = cursor.getInt(idIdx);
				}
				cursor.close();
				// RAW_CONTACT_ID and MIMETYPE are put for both branches: the insert needs them,
				// and on update they write the values the row already holds.
				values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
				values.put(ContactsContract.CommonDataKinds.Photo.PHOTO, bitmapToBytes(mContactItem.photo));
				values.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);

				if (photoRow >= 0) {
					context.getContentResolver().update(ContactsContract.Data.CONTENT_URI,
							values, ContactsContract.Data._ID + " = " + photoRow, null);
				} else {
					context.getContentResolver()
							.insert(ContactsContract.Data.CONTENT_URI, values);
				}
			}
		}

		/**
		 * Encodes the whole bitmap into memory and returns the bytes. PNG is lossless, so the
		 * quality argument of 100 does not change the output.
		 */
		public static byte[] bitmapToBytes(Bitmap bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			return baos.toByteArray();
		}
		/**
		 * Builds a full ContactItem for one aggregate contact id from a series of queries: the
		 * Contacts row, its phone rows, one data row for the raw contact id, the structured name,
		 * postal addresses, emails, notes, IM entries, organizations, the nickname and events. If
		 * the Contacts row is absent, an item with no name is still returned, and the later Data
		 * queries then find nothing. Any exception makes the method print the stack trace and
		 * return null.
		 */
		public static ContactItem getContactById(Context context,String contactId) {
			Cursor cursor = null;
			Cursor cur = null;
			try {
				logInfo("abc", "-----------------call getContactById read from database");
				ContactItem cl = new ContactItem(context);
				List<ContactBase> contactPhoneTempList= new ArrayList<ContactBase>();
				String[] projection =  new String[]{
						ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME,
						ContactsContract.Contacts.HAS_PHONE_NUMBER
						,ContactsContract.Contacts.PHOTO_ID,
						ContactsContract.Contacts.STARRED,
						ContactsContract.Contacts.CUSTOM_RINGTONE,
						ContactsContract.Contacts.LOOKUP_KEY
		        };
				String[] phoneProjection = new String[] {
			            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			            ContactsContract.CommonDataKinds.Phone.NUMBER,
			            ContactsContract.CommonDataKinds.Phone.IS_PRIMARY,
			            ContactsContract.CommonDataKinds.Phone._ID
							,ContactsContract.CommonDataKinds.Phone.TYPE,
			        };
				// The id is bound as a selection argument. The Contacts row supplies the name,
				// HAS_PHONE_NUMBER, PHOTO_ID, STARRED, CUSTOM_RINGTONE and LOOKUP_KEY.
				cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,projection,ContactsContract.Contacts._ID+"=?",new String[]{contactId},null);
				if(cursor.moveToFirst()){
					String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					int hasPhoneNumber = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					String photoId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_ID));
					int starred=cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.STARRED));
					String ringtone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE));
					String lookupKey = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));
					cl.contactId = contactId;
					cl.name = name;
					// contactType carries HAS_PHONE_NUMBER, which is 0 or 1. sortName carries the
					// custom ringtone URI, or the literal "Default" when none is set;
					// setCustomRingtone writes that same column.
					cl.contactType = hasPhoneNumber;
					cl.photoUri = photoId;
					cl.sortName = (!TextUtils.isEmpty(ringtone))?ringtone:"Default";
					// The photo stream is opened only when the contact has a PHOTO_ID. A photo
					// that cannot be decoded leaves cl.photo unset.
					if(photoId!=null){
						Bitmap bitmap = getContactBitmapById(context,Long.parseLong(contactId));	
						if(bitmap!=null){
							cl.photo=bitmap;
						}
					}
					cl.setDisplayOrder(starred);
					cl.accountName = lookupKey;
					// Phone rows are read only when HAS_PHONE_NUMBER is 1, using the same
					// ContactBase layout as getPhoneDataByContactId. The inner finally closes that
					// cursor even if a read fails.
					if(hasPhoneNumber==1){
						try {
				    		 cur = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,phoneProjection,ContactsContract.CommonDataKinds.Phone.CONTACT_ID+"=?",new String[]{contactId},
					      		ContactsContract.CommonDataKinds.Phone._ID + " ASC");
							while (cur.moveToNext()) {
								ContactBase cb = new ContactBase();
								String id_ = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
				                String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				                String type = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
				                String isPrimary = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY));
				                cb.setPhotoId(id_);
				                cb.setLookupKey(number);
				                cb.setPhoneType(type);
				                cb.setDataId(isPrimary);
								contactPhoneTempList.add(cb);
				            }
						} finally {
							if(cur!=null){
								cur.close();
							}
						}
					}
				}
				cl.setPhones(contactPhoneTempList);
				// The first data row of the contact supplies the raw contact id stored in label,
				// which savePhoto later reads. For a contact merged from several raw contacts,
				// label gets the raw contact of whichever row the provider returns first.
				Cursor cur_ = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
						ContactsContract.Data.CONTACT_ID + "=?",	
				        new String[]{contactId}, null);
				if (cur_.moveToFirst()){
		        	String raw_contact_id = cur_.getString(cur_
		                    .getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID)); 
		        	cl.label = raw_contact_id;
				}
				cur_.close();
				// From the structured-name row, DATA3, the family-name column, goes into the
				// search key when it is not null, and the row _ID goes into rawName.
				Cursor cur1 = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
						ContactsContract.Data.CONTACT_ID + "=? and "+ContactsContract.Contacts.Data.MIMETYPE+"='vnd.android.cursor.item/name'",	
				        new String[]{contactId}, null);
				if (cur1.moveToFirst()){
		        	String data3 = cur1.getString(cur1
		                    .getColumnIndex(ContactsContract.Data.DATA3));
		        	String _id = cur1.getString(cur1
		                    .getColumnIndex(ContactsContract.Data._ID));
		        	if(data3!=null){
		        		cl.setSearchKey(data3);	
					}
		        	cl.setRawName(_id);
				}
				cur1.close();
        	   // Postal rows map street to note, city to nickname, region to prefix and postcode
        	   // to suffix, with TYPE as the label and FORMATTED_ADDRESS as the display key. The
        	   // list is stored through setGroups, and insertNewContact reads the same slots back.
        	   List<ContactInfo> addresses = new ArrayList<ContactInfo>();
	            Cursor addrCur = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI,
	                    null,
	                    ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",
	                    new String[]{contactId}, null);  
	            while (addrCur.moveToNext()) {  
	                ContactInfo info = new ContactInfo(); 
	                String id_ = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal._ID)); 
	                String formattedAddress = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS)); 
	                String streetString = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));//街道
	                String cityString = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));//城市
	                String regionString = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION)); //省份
	                String postCodeString = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));//详细邮编
	                String type  = addrCur.getString(addrCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.TYPE)); 
	                logInfo("street", streetString+"");
	                logInfo("city",cityString+"");
	                logInfo("region",regionString+"");
	                logInfo("postCode",postCodeString+"");

	                info.setId(Long.parseLong(id_));
	                info.setDisplayKey(formattedAddress);
	                info.setPhoneTypeLabel(type);
	                info.setNote(streetString);
	                info.setNickname(cityString);
	                info.setPrefix(regionString);
	                info.setSuffix(postCodeString);
	                addresses.add(info); 
	            }  
	            cl.setGroups(addresses);
	            addrCur.close();
	             //email
	           List<ContactInfo> emails = new ArrayList<ContactInfo>();
	           Cursor emailCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, 
	                    null,
	                    ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", 
	                    new String[]{contactId},
	                    null); 
	            while (emailCursor.moveToNext()) {  
	            	ContactInfo info = new ContactInfo(); 
	                String id_ = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
	                String type = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
	                String emailTemp = emailCursor.getString(emailCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
	                info.setDisplayKey(emailTemp);
	                info.setPhoneTypeLabel(type);
	                info.setId(Long.parseLong(id_));
	                emails.add(info);
	                logInfo("emailType",type+"");
	                logInfo("emailValue",emailTemp+"");
	            } 
	            cl.setAddresses(emails);
	            emailCursor.close(); 
	             //note
	            Cursor noteCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
	            		new String[]{ContactsContract.Data._ID,ContactsContract.CommonDataKinds.Note.NOTE} ,
	            		ContactsContract.Data.CONTACT_ID + "=? and "+ContactsContract.Contacts.Data.MIMETYPE+"='vnd.android.cursor.item/note'",	
	            		new String[]{contactId}, null);
	           
	            // Each note row overwrites cl.defaultInfo, so when a contact has several notes
	            // only the last row read is kept. The do/while runs only after moveToFirst
	            // succeeds, so an empty cursor skips the body.
	            if (noteCur.moveToFirst()){
	            	do{
		            	ContactInfo note = new ContactInfo();
				        String notestr=noteCur.getString(noteCur.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));
				        note.setDisplayKey(notestr);
				        note.setMimeType(ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
				        String id_= noteCur.getString(noteCur.getColumnIndex(ContactsContract.CommonDataKinds.Note._ID));
				        note.setId(Long.parseLong(id_));
				        logInfo("noteinfo", notestr);
				        cl.defaultInfo = note;
	            	}while(noteCur.moveToNext());
	            }  
	            noteCur.close();
	             //im
	            List<ContactInfo> imList = new ArrayList<ContactInfo>();
	            Cursor imCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
	            		new String[]{ContactsContract.Data._ID,ContactsContract.CommonDataKinds.Im.PROTOCOL,ContactsContract.CommonDataKinds.Im.DATA,ContactsContract.CommonDataKinds.Im.TYPE},
	            		ContactsContract.Data.CONTACT_ID + "=? and "+ContactsContract.Contacts.Data.MIMETYPE+"='vnd.android.cursor.item/im'",
	            		new String[]{contactId}, null);
	            if (imCur.moveToFirst()){
		            do{
		            	ContactInfo info = new ContactInfo();
		            	String protocol = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.PROTOCOL));
		            	String data = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.DATA));
		            	String type = imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im.TYPE));
		            	String id_= imCur.getString(imCur.getColumnIndex(ContactsContract.CommonDataKinds.Im._ID));
		            	info.setDisplayKey(data);
		            	info.setPhoneTypeLabel(type);
		            	info.setTitle(protocol);
		            	info.setId(Long.parseLong(id_));
		            	logInfo("protocol", protocol+"");
		            	logInfo("date",data);
		            	imList.add(info);
		            }while(imCur.moveToNext());
	            }
	            cl.setEvents(imList);
	            imCur.close(); 
	            // company
	            List<ContactInfo> companyList = new ArrayList<ContactInfo>();
	            Cursor companyCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
	            		new String[]{ContactsContract.Data._ID,ContactsContract.CommonDataKinds.Organization.COMPANY,ContactsContract.CommonDataKinds.Organization.TITLE} ,
	            		ContactsContract.Data.CONTACT_ID + "=? and "+ContactsContract.Contacts.Data.MIMETYPE+"='vnd.android.cursor.item/organization'",	
	            		new String[]{contactId}, null);
	            if (companyCur.moveToFirst()){
		            do{
		            	ContactInfo company= new ContactInfo();
		            	String companyName = companyCur.getString(companyCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
			            String jobtitleStr = companyCur.getString(companyCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
			            String _id= companyCur.getString(companyCur.getColumnIndex(ContactsContract.CommonDataKinds.Organization._ID));
			            company.setDisplayKey(companyName);
			            company.setNote(jobtitleStr);
			            company.setId(Long.parseLong(_id));
			            logInfo("company", companyName);
			            logInfo("title",jobtitleStr);
			            companyList.add(company);
		            }while(companyCur.moveToNext());
	            }
	            cl.setOrganizations(companyList);
	            companyCur.close(); 
	            // NickName
	            Cursor nickCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
	            		new String[]{ContactsContract.Data._ID,ContactsContract.CommonDataKinds.Nickname.NAME} ,
	            		ContactsContract.Data.CONTACT_ID + "=? and "+ContactsContract.Contacts.Data.MIMETYPE+"='vnd.android.cursor.item/nickname'",	
	            		new String[]{contactId}, null);
	            // Only the first nickname row is read, into primary info. insertNewContact writes
	            // primary info back as a single nickname row.
	            if (nickCur.moveToFirst()){
	    			ContactInfo nickNameInfo = new ContactInfo();
	    			String nickname = nickCur.getString(nickCur.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
	    			String _id= nickCur.getString(nickCur.getColumnIndex(ContactsContract.CommonDataKinds.Nickname._ID));
	    			nickNameInfo.setId(Long.parseLong(_id));
	    			nickNameInfo.setDisplayKey(nickname);
	    			cl.setPrimaryInfo(nickNameInfo);
	    			logInfo("nickname_", nickname);
	            }
	            nickCur.close(); 
	            // Event rows keep DATA1, the start-date column, as the display key and TYPE as the
	            // label, and are stored through setSipAddresses.
	            List<ContactInfo> eventList = new ArrayList<ContactInfo>();
	            Cursor eventCur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, 
	            		new String[]{ContactsContract.Data._ID,ContactsContract.CommonDataKinds.Event.TYPE,ContactsContract.Data.TIMES_CONTACTED,ContactsContract.Data.DATA3,ContactsContract.Data.DATA1} ,
	            		ContactsContract.Data.CONTACT_ID + "=? and "+ContactsContract.Contacts.Data.MIMETYPE+"='vnd.android.cursor.item/contact_event'",	
	            		new String[]{contactId}, null);
	            while (eventCur.moveToNext()) {
	            	ContactInfo info = new ContactInfo();
	            	String eventType = eventCur.getString(eventCur.getColumnIndex(ContactsContract.CommonDataKinds.Event.TYPE));
	            	String startDate = eventCur.getString(eventCur.getColumnIndex(ContactsContract.Data.DATA1));
	            	String _id= eventCur.getString(eventCur.getColumnIndex(ContactsContract.Data._ID));
	            	info.setDisplayKey(startDate);
	            	info.setPhoneTypeLabel(eventType);
	            	info.setId(Long.parseLong(_id));
	            	eventList.add(info);
	            }
	            cl.setSipAddresses(eventList);
	            eventCur.close(); 
	            // Any exception from a query or a parse abandons the build and the method returns
	            // null, so callers must check for null before using the item.
	            return cl;
			} catch (Exception e) {
				System.out.println(e.toString());
				e.printStackTrace();
				return null;
			}finally {
				if(cursor!=null){
					cursor.close();
				}
			}
		}
		
		/**
		 * Loads the contact's photo through the Contacts row URI. openContactPhotoInputStream
		 * returns null when the contact has no photo, which passes through as a null bitmap, and
		 * decodeStream also returns null for data it cannot decode.
		 */
		public static Bitmap getContactBitmapById(Context context,long mCurrentContactId) {
			System.out.println("ContactsDBUtils getBitmapById() ...."
					+ "contactId=" + mCurrentContactId);
			ContentResolver cr = context.getContentResolver();
			Uri contactPhotoUri = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, mCurrentContactId);
			InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(cr,
					contactPhotoUri);
			Bitmap bitmap = null;
			if (input != null) {
				bitmap = BitmapFactory.decodeStream(input);
			}
			return bitmap;
		}

		public static String getRingtoneTitle(Context context, Uri uri) {
			String uristr = uri.toString();
			// Takes the text after the last '/' of the URI as the media id and keeps it as the
			// fallback title. Example: a URI ending in /42 gives the id "42".
			String id = uristr.substring(uristr.lastIndexOf("/") + 1);
			String retVal = id;
			// Scans the external audio table in its default sort order. Each row whose _ID equals
			// the id supplies its TITLE and the scan continues; the first row that does not match
			// makes the code ask RingtoneManager for the title, and the scan ends.
			Cursor cur = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null,
					MediaStore.Audio.Media.DEFAULT_SORT_ORDER);
			if (cur != null && cur.getCount() > 0) {
				cur.moveToFirst();
				for (int i = 0; i < cur.getCount(); i++) {
					String musicId = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media._ID));
					if (id.equals(musicId)) {
						String title = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.TITLE));
						retVal = title;
						cur.moveToNext();
					} else {
						Ringtone ring = RingtoneManager.getRingtone(context, uri);
						if (ring != null) {
							String title = ring.getTitle(context);
							retVal = title;
						}
						break;
					}
				}
				cur.close();

			} else {
				// When the audio table gives a null or empty cursor, RingtoneManager supplies the
				// title. If it cannot resolve the URI, the bare id is returned.
				Ringtone ring = RingtoneManager.getRingtone(context, uri);
				if (ring != null) {
					String title = ring.getTitle(context);
					retVal = title;
				} else {
					retVal = id;
				}
			}
			return retVal;
		}
		
		/**
		 * Deletes Data rows by _ID in one batch. A null or empty list returns before the provider
		 * is touched, and provider failures propagate as the declared exceptions.
		 */
		public static void deleteDataByIds(Context context,List<Long> dataIdList)
			throws OperationApplicationException, RemoteException {
			if (dataIdList==null||dataIdList.size()<=0) {
				return;
			}
			ArrayList<ContentProviderOperation> operationList =
					new ArrayList<ContentProviderOperation>();
			// Each id gets its own delete operation, bound as a selection argument rather than
			// written into the selection text.
			for (Long dataId : dataIdList) {
				logInfo("abc","--delete-----data_id="+dataId);
				operationList.add(ContentProviderOperation.newDelete(
						ContactsContract.Data.CONTENT_URI)
						.withSelection(ContactsContract.Data._ID + "=?",
								new String[]{
								String.valueOf(dataId)}).build());
			}
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY,
					operationList);
		}
		
		/**
		 * Applies field edits to existing Data rows. Each outer key is a Data row _ID, and each
		 * inner key n selects column DATAn to overwrite; StructuredPostal CITY, REGION and
		 * POSTCODE are DATA7, DATA8 and DATA9. Other inner keys, such as 6, add no operation.
		 * Every operation goes to the provider in one batch.
		 */
		public static void updateDataFields(Context context,Map<Long,HashMap<Integer,String>> updateDataList)
				throws OperationApplicationException, RemoteException {
			if (updateDataList==null||updateDataList.size()==0) {
				return;
			}
			
			ArrayList<ContentProviderOperation> operationList =
					new ArrayList<ContentProviderOperation>();
			for(Long dataId :updateDataList.keySet()){
				HashMap<Integer,String> data = updateDataList.get(dataId);
				for(int position :data.keySet()){
					String content = data.get(position);
					logInfo("abc","------updatedatalist-----"+dataId+"-----"+position+"-----"+content);
					// A blank value under key 1 deletes the whole row instead of updating it,
					// since DATA1 holds the row's main value; blank values under other keys are
					// written as they are. Example: {42: {1: " "}} deletes row 42, while {42: {2:
					// ""}} sets its DATA2 to an empty string.
					if(content.trim().length()>0||position!=1){
						// The text "null" is stored as an empty string. This check comes after the
						// blank test, so "null" under key 1 writes "" rather than deleting the
						// row.
						if("null".equals(content)){
							content="";
						}
						switch(position){
						case 2:
							operationList.add(ContentProviderOperation
						               .newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?", 
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.Data.DATA2,content)
						               .build());
						   break;
						case 1:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.Data.DATA1, content)
						               .build());
							break;
						case 4:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.Data.DATA4,content)
						               .build());
							 break;
						case 5:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.Data.DATA5, content)
						               .build());
							break;
						case 3:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.Data.DATA3, content)
						               .build());
							break;
						case 7:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY, content)
						               .build());
							break;
						case 8:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION, content)
						               .build());
							break;
						case 9:
							 operationList.add(ContentProviderOperation.newUpdate(ContactsContract.Data.CONTENT_URI)
						               .withSelection(ContactsContract.Data._ID + "=?",
						            		   new String[]{String.valueOf(dataId)})
						               .withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE, content)
						               .build());
							break;
						}
					}else{
						operationList.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI)
		                        .withSelection(ContactsContract.Data._ID + "=?",
		                        		new String[]{String.valueOf(dataId)}
		                        		).build());
					}
				}
				
			}
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
		}
		
		/**
		 * Inserts one Data row for rawContactId per non-empty item. The item's getters map in
		 * order onto DATA1 through DATA15, and getName() supplies MIMETYPE. Returns the URI of the
		 * first inserted row, or null when the list is null or empty or every item is skipped,
		 * because an empty batch returns no results.
		 */
		public static Uri insertDataRows(Context context, List<ContactInfo> dataItemList,
				long rawContactId)
				throws OperationApplicationException, RemoteException {
			Uri result = null;
			if (dataItemList != null && dataItemList.size() != 0) {
				ArrayList<ContentProviderOperation> operationList =
						new ArrayList<ContentProviderOperation>();
				for (ContactInfo dataItem : dataItemList) {
					// isEmptyDataItem does not look at the type label or the title, so an item
					// that carries only those is skipped.
					if(isEmptyDataItem(dataItem)){
						continue;
					}
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValue(ContactsContract.Data.RAW_CONTACT_ID, rawContactId)
							.withValue(ContactsContract.Data.MIMETYPE, dataItem.getName())
							.withValue(ContactsContract.Data.DATA1, dataItem.getDisplayKey())
							.withValue(ContactsContract.Data.DATA2, dataItem.getPhoneTypeLabel())
							.withValue(ContactsContract.Data.DATA3, dataItem.getAddress())
							.withValue(ContactsContract.Data.DATA4, dataItem.getNote())
							.withValue(ContactsContract.Data.DATA5, dataItem.getTitle())
							.withValue(ContactsContract.Data.DATA6, dataItem.getDepartment())
							.withValue(ContactsContract.Data.DATA7, dataItem.getNickname())
							.withValue(ContactsContract.Data.DATA8, dataItem.getPrefix())
							.withValue(ContactsContract.Data.DATA9, dataItem.getSuffix())
							.withValue(ContactsContract.Data.DATA10, dataItem.getGroupName())
							.withValue(ContactsContract.Data.DATA11, dataItem.getAccountName())
							.withValue(ContactsContract.Data.DATA12,	dataItem.getAccountType())
							.withValue(ContactsContract.Data.DATA13,	dataItem.getMimeType())
							.withValue(ContactsContract.Data.DATA14, dataItem.getDataUri())
							.withValue(ContactsContract.Data.DATA15, dataItem.getPhotoData())
							.build());
					logInfo("abc","--insert-----data1="+dataItem.getDisplayKey()+
							"---data2="+dataItem.getPhoneTypeLabel()+"-----contact_id="+rawContactId+
							"---"+dataItem.getName());
				}
				ContentProviderResult[] results = context.getContentResolver().applyBatch(
						ContactsContract.AUTHORITY, operationList);
				// Results come back in operation order, so results[0] belongs to the first item
				// that was not skipped.
				if (results != null && results.length >= 1) {
					result = results[0].uri;
				}
			}
			return result;
		}
		/**
		 * Writes uri into CUSTOM_RINGTONE of the aggregate contact whose _ID equals id. A null uri
		 * stores NULL, which removes the custom ringtone.
		 */
		public static void setCustomRingtone(Context context,String uri,String id){
			ContentValues values = new ContentValues();   
			values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, uri);
			context.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI,values,ContactsContract.Contacts._ID+" = ?",new String[]{String.valueOf(id)});
		}
		
		/**
		 * Creates a raw contact with no account plus one Data row per filled field in a single
		 * batch, then looks up the aggregate contact id the provider assigned. Returns -1 when
		 * checkContactValid rejects the item or when the new raw contact has no data rows.
		 */
		public static long insertNewContact(Context context,ContactItem contactItem,String accountName)
				throws OperationApplicationException, RemoteException {
			long result = -1;
			if (!checkContactValid(contactItem)) {
				return result;
			}
			// The raw-contact insert must stay at index 0. Every data insert below uses
			// withValueBackReference(RAW_CONTACT_ID, 0) to take the id it produces, and the lookup
			// after the batch reads results[0].
			ArrayList<ContentProviderOperation> operationList =
					new ArrayList<ContentProviderOperation>();
			// The accountName argument is written into the raw contact's CUSTOM_RINGTONE column.
			// Both branches leave ACCOUNT_TYPE and ACCOUNT_NAME null.
			if(accountName!=null){
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.RawContacts.CONTENT_URI)
						.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
						.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
						.withValue(ContactsContract.RawContacts.CUSTOM_RINGTONE, accountName)
						.build());
			}else{
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.RawContacts.CONTENT_URI)
						.withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
						.withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
						.build());
			}
			// The whole name is written into GIVEN_NAME of a single structured-name row.
			if (contactItem.name != null && contactItem.name.length() > 0) {
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE,
								   ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contactItem.name)
						.build());
			}
			if (contactItem.photo != null) {
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE,
								   ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Photo.PHOTO,bitmapToBytes(contactItem.photo))
						.build());
			}
			if (contactItem.getPhones() != null
					&& contactItem.getPhones().size() > 0) {
				for (ContactBase cb : contactItem.getPhones()) {
					// Phones whose number, held in lookupKey, is null or empty are skipped. The
					// type is inserted as the stored phoneType string.
					if(cb.getLookupKey()!=null&&cb.getLookupKey().length()>0){
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									   ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
									   cb.getLookupKey())
							.withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
									   cb.getPhoneType())
							.build());
					}
				}
			}
			// Emails are taken from the addresses slot, the same slot getContactById fills with
			// email rows.
			if (contactItem.getAddresses() != null
					&& contactItem.getAddresses().size() > 0) {
				for (ContactInfo email : contactItem.getAddresses()) {
					if(isEmptyDataItem(email)){
						continue;
					}
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									   ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Email.DATA,email.getDisplayKey())
							.withValue(ContactsContract.CommonDataKinds.Email.TYPE,email.getPhoneTypeLabel())
							.build());
				}
			}
			// Postal addresses are taken from the groups slot, reading street, city, region and
			// postcode from note, nickname, prefix and suffix, matching the layout getContactById
			// produces.
			if (contactItem.getGroups() != null
					&& contactItem.getGroups().size() > 0) {
				for (ContactInfo address : contactItem.getGroups()) {
					if(isEmptyDataItem(address)){
						continue;
					}
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									   ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.TYPE,address.getPhoneTypeLabel())
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.STREET,
									   address.getNote())
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.CITY,
									   address.getNickname())
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.REGION,
									   address.getPrefix())
							.withValue(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,address.getSuffix())
							.build());
				}
			}
			// IM entries are taken from the events slot, with the protocol read from the title.
			if (contactItem.getEvents() != null
					&& contactItem.getEvents().size() > 0) {
				for (ContactInfo im : contactItem.getEvents()) {
					if(isEmptyDataItem(im)){
						continue;
					}
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									   ContactsContract.CommonDataKinds.Im.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Im.TYPE,im.getPhoneTypeLabel())
							.withValue(ContactsContract.CommonDataKinds.Im.DATA,im.getDisplayKey())
							.withValue(ContactsContract.CommonDataKinds.Im.PROTOCOL, im.getTitle())
							.build());

				}
			}
			// Organizations are read from the relations slot, with the company from the display
			// key and the job title from the note.
			if (contactItem.getRelations() != null
					&& contactItem.getRelations().size() > 0) {
				for (ContactInfo company : contactItem.getRelations()) {
					if(isEmptyDataItem(company)){
						continue;
					}
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									   ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Organization.COMPANY,company.getDisplayKey())
							.withValue(ContactsContract.CommonDataKinds.Organization.TITLE,company.getNote())
							.build());
				}
			}
			// Events are taken from the sip addresses slot, and the display key becomes
			// START_DATE.
			if (contactItem.getSipAddresses() != null
					&& contactItem.getSipAddresses().size() > 0) {
				for (ContactInfo event : contactItem.getSipAddresses()) {
					if(isEmptyDataItem(event)){
						continue;
					}
					operationList.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE,
									   ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE)
							.withValue(ContactsContract.CommonDataKinds.Event.START_DATE,event.getDisplayKey())
							.withValue(ContactsContract.CommonDataKinds.Event.TYPE, event.getPhoneTypeLabel())
							.build());
				}
			}
			// Primary info becomes a nickname row and defaultInfo becomes a note row. Unlike the
			// list entries above, these two are added without an isEmptyDataItem check.
			if (contactItem.getPrimaryInfo()!= null) {
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE,
								   ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Nickname.NAME,contactItem.getPrimaryInfo().getDisplayKey())
						.build());
			}
			if(contactItem.defaultInfo!=null){
				operationList.add(ContentProviderOperation
						.newInsert(ContactsContract.Data.CONTENT_URI)
						.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE,
								   ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE)
						.withValue(ContactsContract.CommonDataKinds.Note.NOTE,
								   contactItem.defaultInfo.getDisplayKey())
						.build());
			}
			
			// results[0] is the raw-contact insert, so its URI ends in the new raw contact id. The
			// batch is never empty, because that insert is added in both branches above.
			Uri uri = context.getContentResolver().applyBatch(
					ContactsContract.AUTHORITY, operationList)[0].uri;
			long rawContactId = ContentUris.parseId(uri);
			// Any data row of the new raw contact carries the aggregate CONTACT_ID, and that value
			// is returned. With no data rows the result stays -1 even though the raw contact
			// exists; for example, an item whose only phone has an empty number.
			Cursor cur = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
					ContactsContract.Data.RAW_CONTACT_ID + "=?",	
			        new String[]{rawContactId+""}, null);
			if (cur.moveToFirst()){
	        	String contact_id = cur.getString(cur
	                    .getColumnIndex(ContactsContract.Data.CONTACT_ID));
	        	result = Long.parseLong(contact_id);
			}
			cur.close();
			return result;
		}

		/**
		 * Accepts the item when any field is present: a non-empty name, any non-empty list, a
		 * nickname or note with non-empty text, or a photo. A list counts even if every element
		 * would later be skipped as empty. Java's && binds tighter than ||, so each null check
		 * pairs with its own size test.
		 */
		private static boolean checkContactValid(ContactItem contactItem) {
			boolean result = false;
			if (contactItem.name != null && contactItem.name.length() > 0
					|| contactItem.getPhones() != null && contactItem.getPhones().size() > 0
					|| contactItem.getAddresses() != null && contactItem.getAddresses().size() > 0
					|| contactItem.getGroups() != null && contactItem.getGroups().size() > 0
					|| contactItem.getRelations() != null && contactItem.getRelations().size() > 0
					|| contactItem.getEvents() != null && contactItem.getEvents().size() > 0
					|| contactItem.getPrimaryInfo() != null && contactItem.getPrimaryInfo().getDisplayKey().length() > 0
					|| contactItem.defaultInfo !=null && contactItem.defaultInfo.getDisplayKey().length() >0
					||contactItem.photo != null) {
				result = true;
			}
			return result;
		}
		
		/**
		 * True only when every listed getter returns null. The type label, the title and the name
		 * are not checked, and an empty string counts as present. Example: an item with only a
		 * type label is empty, while one whose display key is "" is not.
		 */
		private static boolean isEmptyDataItem(ContactInfo dataItem) {
			 return dataItem.getDisplayKey() == null && dataItem.getAddress() == null 
			            && dataItem.getNote() == null && dataItem.getDepartment() == null 
			            && dataItem.getNickname() == null && dataItem.getPrefix() == null
			            && dataItem.getSuffix() == null && dataItem.getGroupName() == null 
			            && dataItem.getAccountName() == null && dataItem.getAccountType() == null 
			            && dataItem.getMimeType() == null && dataItem.getDataUri() == null 
			            && dataItem.getPhotoData() == null;
		}

		/**
		 * Deletes a raw contact through its item URI. A null or empty id does nothing, and a
		 * non-numeric id makes Long.parseLong throw NumberFormatException.
		 */
		public static void deleteRawContact(Context context,String rawContactId) {
			if (rawContactId!=null&&rawContactId.length() > 0) {
				context.getContentResolver().delete(ContentUris
						.withAppendedId(ContactsContract.RawContacts.CONTENT_URI,
								Long.parseLong(rawContactId)),null,null);
			}
		}
		
		/**
		 * Deletes an aggregate contact by finding its raw contacts through their Data rows, so a
		 * raw contact with no data rows is not found.
		 */
		public static void deleteContact(Context context,String contactId) {
			List<String> rawContactIds = new ArrayList<String>();
			Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					new String[]{ContactsContract.Data.RAW_CONTACT_ID},
					ContactsContract.Data.CONTACT_ID + "=?", new String[]{contactId}, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String rawContactId = cursor.getString(0);
					// One raw contact owns many data rows, so repeated ids are dropped and each
					// raw contact is deleted once, in its own call.
					if (!rawContactIds.contains(rawContactId)) {
						rawContactIds.add(rawContactId);
					}
				}
				cursor.close();
			}
			for (String rawContactId : rawContactIds) {
				deleteRawContact(context, rawContactId);
			}
		}

		private static void logInfo(String tag, String msg) {
			// A null tag or message is dropped without logging, rather than passed to Log.i.
			if (tag != null && msg != null && debugEnabled) {
				Log.i(tag, msg);
			}
		}
		
		/**
		 * Returns a ContactBase whose lookupKey holds the matched display name and whose phoneType
		 * holds the matched TYPE. With no match it keeps the search number and the string "2" in
		 * those slots.
		 */
		public static ContactBase lookupContactByNumber(Context context,String mSearchNumber) {
			ContactBase contact = new ContactBase();
			contact.setLookupKey(mSearchNumber);
			contact.setPhoneType("2");
			String[] projection = new String[] {
		            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
		            ContactsContract.CommonDataKinds.Phone.TYPE};
		       try{        	  
		    	        // The first attempt is an exact NUMBER match on the Phone table. Only when
		    	        // that finds no row does the code try PhoneLookup, which also matches the
		    	        // number written in other formats.
		    	        Cursor c = context.getContentResolver().
		    	            query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
		            		projection, ContactsContract.CommonDataKinds.Phone.NUMBER + "= ?", 
		            		new String[]{mSearchNumber}, 
		            		null);
		            
		            	System.out.println("cursor phone number count1.... "+c.getCount()+ " searchNumber "+mSearchNumber);
		            	if(c.getCount() > 0){
		            		 // Only the first matching row is used; columns 0 and 1 follow the
		            		 // projection order of display name, then type.
		            		 if (c.moveToNext()) {
				            	System.out.println("cursor phone number count2.... "+c.getString(0));
				                contact.setLookupKey(c.getString(0));
				                contact.setPhoneType(c.getString(1));
				            }
		            	}else{
		            		projection = new String[] {
		        		            ContactsContract.PhoneLookup.DISPLAY_NAME,
		        		            ContactsContract.PhoneLookup.TYPE};
		            		Uri mLookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
		                            Uri.encode(mSearchNumber));
		            		System.out.println("cursor phone number count4... uri "+mLookupUri);
		            		// The fallback uses a new projection because PhoneLookup exposes its
		            		// own DISPLAY_NAME and TYPE columns; the column indexes stay 0 and 1.
		            		c = context.getContentResolver().query(mLookupUri, projection, null, null, null);
		            		System.out.println("cursor phone number count3... "+c.getCount());
		            		if(c.getCount() > 0){
		            			if(c.moveToPosition(0)){
		       		                contact.setLookupKey(c.getString(0));
		       		                contact.setPhoneType(c.getString(1));
		       		                System.out.println("cursor phone number count5... "+c.getString(1));
		           		         }
		            		}

		            	}
		            
		            } catch(Exception ex){
		            	
		            }
		            // Any exception, for example from a null cursor, is caught without logging, so
		            // the caller always gets a ContactBase back, holding whatever was set before
		            // the failure.
		            return contact;    
		    }
}
