/*
 * Handles taps in the contact picker's main list, with three outcomes chosen by the activity's
 * mode. In mode 110 it opens the contact in the phone's own contacts app. When showDetail is set
 * it opens ContactDetailActivity. Otherwise it returns the chosen contact id as the activity
 * result and closes. Each path first writes the "is_call" preference: true only for the detail
 * path, false for the other two.
 */
package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.FavoriteItemView;
import org.ralvoto.dialer7pro.R;

final class ContactsPickItemListener
  implements AdapterView.OnItemClickListener
{
  final ContactsPickActivity activity;
  
  ContactsPickItemListener(ContactsPickActivity paramContactsPickActivity)
  {
    this.activity = paramContactsPickActivity;
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Taps on the footer row and taps on an empty list are ignored.
    if (paramView == this.activity.sectionFooterView) {
      return;
    }
    if (this.activity.contactList.size() <= 0) {
      return;
    }
    String id;
    Intent localIntent;
    if (this.activity.listMode == 110) {
      try
      {
    	  DialerUtils.setBooleanPref(this.activity.getApplicationContext(), "is_call", false);
    	  // The tap position is used directly as the index into contactList.
    	  id = ((ContactItem)this.activity.contactList.get(paramInt)).contactId;
    	  FavoriteItemView.viewContactActionInPhone(this.activity, id);
      }
      catch (Exception localException)
      {
        // Any failure while looking up or opening the contact ends in a short "no data" toast, not
        // a crash.
        Toast.makeText(activity, activity.getResources().getString(R.string.ed_error_nodata), Toast.LENGTH_SHORT).show();
      }
    } else if (this.activity.showDetail) {
    	DialerUtils.setBooleanPref(this.activity.getApplicationContext(), "is_call", true);
    	id = ((ContactItem)this.activity.contactList.get(paramInt)).contactId;
    	localIntent = new Intent(this.activity, ContactDetailActivity.class);
    	// The detail screen reads "CONTACT_ID" in capitals. The picker result below uses
    	// "contact_id" in lowercase.
    	localIntent.putExtra("CONTACT_ID", id);
    	// FLAG_ACTIVITY_NEW_TASK starts the detail screen in a new task.
    	localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	this.activity.startActivity(localIntent);
    } else {
    	DialerUtils.setBooleanPref(this.activity.getApplicationContext(), "is_call", false);
    	id = ((ContactItem)this.activity.contactList.get(paramInt)).contactId;
    	localIntent = new Intent();
    	localIntent.putExtra("contact_id", id);
    	// The caller reads the id from "contact_id" in the returned intent.
    	this.activity.setResult(Activity.RESULT_OK, localIntent);
    	this.activity.finish();
    }
  }
}
