/*
 * Handles the confirm dialog for clearing the call log and deletes rows through the content
 * resolver.
 */
package org.ralvoto.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.CallLog;

import org.ralvoto.dialer7pro.R;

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
    // The dialog's adapter has to report each item's string resource id as its item id, so only
    // the item backed by no_speak_ok deletes anything.
    if (((AlertDialog)paramDialogInterface).getListView().getItemIdAtPosition(paramInt) == R.string.no_speak_ok) {
      if (this.tab.allTabSelected)
      {
        this.tab.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null);
      }
      else
      {
        // When the missed-call view is active, only rows whose type column is 3 are deleted.
        tab.context.getContentResolver().delete(CallLog.Calls.CONTENT_URI, "type = 3", null);
      }
    }
  }
}
