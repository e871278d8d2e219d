/*
 * Handler that reloads the contact picker's list each time it receives any message, whatever its
 * code.
 */
package org.ralvoto.dialer.tab;

import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;

import org.ralvoto.dialer.widget.BaseUtil;

final class ContactsPickLoadHandler extends Handler
{
  final ContactsPickActivity activity;
  
  ContactsPickLoadHandler(ContactsPickActivity activity)
  {
	super();
    this.activity = activity;
  }
  
  public final void handleMessage(Message paramMessage)
  {
    if (activity.listMode == 110) { // a picker keeps its buttons
    activity.cancelButton.setVisibility(View.GONE);
    activity.addFavoritesTitle.setVisibility(View.GONE);
    activity.addButton.setVisibility(View.VISIBLE);
    }
    // The list is reset before the asynchronous contacts query starts. Token 11001 tags the query,
    // and results come back in ascending localized sort_key order.
    activity.resetList();
    activity.queryHandler.startQuery(11001, null, ContactsContract.Contacts.CONTENT_URI, BaseUtil.CONTACTS_PROJECTION, null, null, "sort_key COLLATE LOCALIZED asc");
  }
}
