package org.ralvoto.dialer.tab;

import android.content.DialogInterface;
import android.util.Log;

import org.ralvoto.dialer.widget.BaseUtil;

/**
 * Sends an SMS to the number the user picks from the detail screen's number dialog.
 */
final class SendSmsListener
  implements DialogInterface.OnClickListener
{
  
  final String[] numbers;
  final ContactDetailActivity activity;
  
  SendSmsListener(ContactDetailActivity paramContactDetailActivity, String[] paramArrayOfString)
  {
	this.activity = paramContactDetailActivity;
    this.numbers = paramArrayOfString;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Log.i("abc", "-----which=" + paramInt);
    // Index 0 and the last two entries are skipped. For a 5-entry array, only indexes 1 and 2
    // send.
    if ((paramInt == 0) || (paramInt >= this.numbers.length - 2)) {
      return;
    }
    Log.i("abc", "---------------" + this.numbers[paramInt].toString());
    BaseUtil.sendSMS(this.activity, this.numbers[paramInt].toString());
  }
}
