/*
 * Handles the photo dialog on the contact detail screen. It calls the activity's camera path or
 * gallery path, depending on the chosen item.
 */
package org.ralvoto.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.ralvoto.dialer7pro.R;

final class PhotoChoiceListener
  implements DialogInterface.OnClickListener
{
  final ContactDetailActivity activity;
  
  PhotoChoiceListener(ContactDetailActivity paramContactDetailActivity)
  {
    this.activity = paramContactDetailActivity;
  }
  
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Log.i("abc", "-----which=" + paramInt);
    // The choice is compared by item id, which must be the string resource id. Any other item does
    // nothing.
    long l = ((AlertDialog)paramDialogInterface).getListView().getItemIdAtPosition(paramInt);
    if (l == R.string.ed_take_photo)
    {
      Log.i("abc", "-----takephoto");
      this.activity.onTakePhotoChosen();
      return;
    }
    if (l == R.string.ed_choose_photo)
    {
      Log.i("abc", "-----takegallery");
      this.activity.onPickFromGalleryChosen();
    }
  }
}
