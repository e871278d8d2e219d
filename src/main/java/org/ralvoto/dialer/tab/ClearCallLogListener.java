package org.ralvoto.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.CallLog;

final class ClearCallLogListener
  implements DialogInterface.OnClickListener
{
  final CalllogTab tab;
  
  ClearCallLogListener(CalllogTab paramCalllogTab)
  {
    this.tab = paramCalllogTab;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (((AlertDialog)paramDialogInterface).getListView().getItemIdAtPosition(paramInt) == 2131231388L) {
      if (this.tab.allTabSelected)
      {
        this.tab.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
      }
      else
      {
        tab.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "type = 3", null);
      }
    }
  }
}
