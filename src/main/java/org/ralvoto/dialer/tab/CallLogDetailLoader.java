package org.ralvoto.dialer.tab;

import android.os.Bundle;
import android.os.Message;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.model.CallLogEntry2;

final class CallLogDetailLoader
  implements Runnable
{
  CallLogEntry2 entry;
  final CallLogDetailActivity activity;

  public CallLogDetailLoader(CallLogDetailActivity paramCallLogDetailActivity, CallLogEntry2 paramCallLogEntry2)
  {
    activity = paramCallLogDetailActivity;
    entry = paramCallLogEntry2;
  }

  public final void run()
  {
    boolean contactStarred = ContactsDBUtils.isContactStarred(activity.context, entry.contactUri);
    String numberType = ContactsDBUtils.getNumberType(activity.context, entry.number);
    Message message = Message.obtain();
    message.what = 1001;
    Bundle data = new Bundle();
    data.putString("numberType", numberType);
    data.putBoolean("contactStarred", contactStarred);
    message.setData(data);
    activity.handler.sendMessage(message);
  }
}
