/*
 * Handles the dialpad dialog that offers to save the typed number. Depending on the chosen item,
 * it creates a new contact or opens a contact picker for adding to an existing one.
 */
package org.ralvoto.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer7pro.R;

final class NewContactDialogListener
  implements DialogInterface.OnClickListener
{
  final PhoneTab tab;
  final String number;

  NewContactDialogListener(PhoneTab paramPhoneTab, String paramString)
  {
    this.tab = paramPhoneTab;
    this.number = paramString;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    long l = ((AlertDialog)paramDialogInterface).getListView().getItemIdAtPosition(paramInt);
    // The choice is matched by the adapter's item id, which must be the string resource id of the
    // option.
    if (l == R.string.ed_create_new_contact) {
      // Digits are cleared before the new-contact screen opens. The add-to-existing path leaves
      // them as they are.
      this.tab.clearDigits();
      BaseUtil.createNewContacts(this.tab.context, this.number);
      return;
    }
    if (l == R.string.ed_add_to_existing_contact) {
      Intent localIntent = new Intent();
      localIntent.setAction("org.ralvoto.contactlist.PICK_UP");
      localIntent.putExtra("hide_title", true);
      // The picker is started by action name, and its result returns to the tab under request code
      // 100.
      this.tab.startActivityForResult(localIntent, 100);
    }
  }
}
