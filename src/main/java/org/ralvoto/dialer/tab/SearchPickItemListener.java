/*
 * Handles taps in the contact picker's search results. In mode 110 the picker stays open: it opens
 * the contact in the phone's own contacts app and then closes the search background. Otherwise it
 * returns the contact id under "contact_id" and finishes.
 */
package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.ralvoto.dialer.model.ContactItem;
import org.ralvoto.dialer.widget.FavoriteItemView;

final class SearchPickItemListener implements AdapterView.OnItemClickListener {
	final ContactsPickActivity activity;

	SearchPickItemListener(ContactsPickActivity paramContactsPickActivity) {
		this.activity = paramContactsPickActivity;
	}

	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
		// The position indexes searchResults directly. An empty result list makes taps do nothing.
		if (activity.searchResults.size() <= 0) {
			return;
		}
        String str1;
		String str2;
		if (activity.listMode == 110) {
			str1 = ((ContactItem) activity.searchResults.get(paramInt)).contactId;
			Log.i("abc", "-----------id---" + str1);
			FavoriteItemView.viewContactActionInPhone(activity, str1);
		    activity.cancelSearchBg();
		} else {
			str2 = ((ContactItem) activity.searchResults.get(paramInt)).contactId;
			Intent localIntent = new Intent();
			localIntent.putExtra("contact_id", str2);
			activity.setResult(Activity.RESULT_OK, localIntent);
			activity.finish();
		}
	}
}
