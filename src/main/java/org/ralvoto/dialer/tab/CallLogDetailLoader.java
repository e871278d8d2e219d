/*
 * Finds out whether a call-log entry's contact is starred and what type its number is, then passes
 * both back to the detail activity. It does this by posting a MSG_TYPE_UPDATE_CONTACT_STATE
 * message to the activity's handler, so the screen is updated on the handler's thread.
 */
package org.ralvoto.dialer.tab;

import android.os.Bundle;
import android.os.Message;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.model.CallDetailEntry;

final class CallLogDetailLoader
  implements Runnable
{
  CallDetailEntry entry;
  final CallLogDetailActivity activity;

  public CallLogDetailLoader(CallLogDetailActivity activity, CallDetailEntry entry)
  {
    this.activity = activity;
    this.entry = entry;
  }

  public final void run()
  {
    boolean contactStarred = ContactsDBUtils.isContactStarred(activity.context, entry.contactUri);
    String numberType = ContactsDBUtils.getNumberType(activity.context, entry.number);
    // Message.obtain reuses a pooled message. The Bundle keys must match the ones the activity's
    // handler reads back.
    Message message = Message.obtain();
    message.what = CallLogDetailActivity.MSG_TYPE_UPDATE_CONTACT_STATE;
    Bundle data = new Bundle();
    data.putString(CallLogDetailActivity.MSG_DATE_NUM_TYPE, numberType);
    data.putBoolean(CallLogDetailActivity.MSG_DATE_STARRED, contactStarred);
    message.setData(data);
    activity.handler.sendMessage(message);
  }
}
