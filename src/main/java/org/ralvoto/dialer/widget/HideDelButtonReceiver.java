/*
 * Broadcast receiver that calls hitDelDetailBtn on its item view for any received intent, but only
 * while the view is in edit mode with its delete button shown.
 */
package org.ralvoto.dialer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HideDelButtonReceiver extends BroadcastReceiver {
	final ContactDetailItemView itemView;

    HideDelButtonReceiver(ContactDetailItemView contactDetailItemView) {
		itemView = contactDetailItemView;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
        if (itemView.editMode && itemView.delShown) {
            itemView.hitDelDetailBtn();
    	}
    }
}
