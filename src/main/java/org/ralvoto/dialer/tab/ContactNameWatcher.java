/*
 * Keeps a contact's edited name in step with the detail screen while the user types. Each text
 * change copies the text into the current contact and its name view. For an existing contact it
 * also records the new name in the activity's pending-change structures, which the activity reads
 * when it saves.
 */
package org.ralvoto.dialer.tab;

import android.text.Editable;
import android.text.TextWatcher;

import org.ralvoto.dialer.model.ContactInfo;

import java.util.HashMap;

final class ContactNameWatcher
  implements TextWatcher
{
  final ContactDetailActivity activity;
  final ContactInfo contact;
  
  ContactNameWatcher(ContactDetailActivity paramContactDetailActivity, ContactInfo paramContactInfo)
  {
    this.activity = paramContactDetailActivity;
    this.contact = paramContactInfo;
  }
  
  /**
   * Only onTextChanged does work. The other two callbacks are empty.
   */
  public final void afterTextChanged(Editable paramEditable) {}
  
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {}
  
  //-------名字改变之后监听----------
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    activity.currentContact.name = paramCharSequence.toString();
    activity.nameView.setText(activity.currentContact.name);
    // New contacts skip this, so only the in-memory name changes for them.
    if (!activity.newContact) { // an existing contact
      HashMap localContactSet = ((ContactDetailActivity)activity.context).getUpdateContactMap().get(activity.currentContact.getRawContactId());
      if (localContactSet == null) {
    	//---------没数据创建一组
        HashMap localHashMap = new HashMap();
        // Keys 1 and 2 hold the new name, and keys 5 and 3 get the literal string "null".
        localHashMap.put(5, "null");
        localHashMap.put(3, "null");
        localHashMap.put(2, activity.currentContact.name);
        localHashMap.put(1, activity.currentContact.name);
        if ((activity.currentContact.getRawContactId() != null) && (activity.currentContact.getRawContactId().length() > 0)) {
          // A non-empty raw contact id must be numeric, or Long.parseLong throws
          // NumberFormatException.
          activity.updatedContacts.put(Long.parseLong(activity.currentContact.getRawContactId()), localHashMap);
        } else {
          // Without a raw id, the name row is queued for insertion instead, with the MIME item
          // type as its name and the typed name as its display key.
          contact.setName("vnd.android.cursor.item/name");
          contact.setDisplayKey(activity.currentContact.name);
          activity.insertedContacts.add(contact);
        }
      } else {
    	  //写入最新的值
        localContactSet.put(1, activity.currentContact.name);
      }
    }
  }
}
