/*
 * Confirms deleting the contact shown on the detail screen.
 */
package org.ralvoto.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer7pro.R;

final class DeleteContactListener
  implements DialogInterface.OnClickListener
{
  final ContactDetailActivity activity;
  
  DeleteContactListener(ContactDetailActivity paramContactDetailActivity)
  {
    this.activity = paramContactDetailActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
	    // The check uses the dialog adapter's item id, which must be the string resource id. Only
	    // the ed_delete_contact item deletes.
	    if (((AlertDialog)paramDialogInterface).getListView().getItemIdAtPosition(paramInt) == R.string.ed_delete_contact) {
	      Log.i("abc", "------------------delete");
	      ContactsDBUtils.deleteContact(activity.context, activity.currentContact.contactId);
	      // The activity is finished straight after deleting, so the deleted contact's screen is
	      // closed.
	      activity.finish();
	    }
	  }
}
