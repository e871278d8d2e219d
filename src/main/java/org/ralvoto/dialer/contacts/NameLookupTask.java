/*
 * Resolves a phone number to a contact name through the PhoneLookup filter URI. When the shown
 * text must change, it posts a NameUpdateTask to the owner's handler to apply it; an unchanged
 * name posts nothing.
 */
package org.ralvoto.dialer.contacts;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

final class NameLookupTask implements Runnable
{
	final NameLoader owner;
	String cachedName = null;
	final String number;
	final TextView view;

	NameLookupTask(NameLoader owner, String cachedName, String number, TextView view)
	{
		this.owner = owner;
		this.cachedName = cachedName;
		this.number = number;
		this.view = view;
	}

	@Override
	public final void run() {
		String name = null;
		boolean isChanged = false;
		Cursor cursor = null;

		Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		cursor = this.owner.context.getContentResolver().query(lookupUri, new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);

		// A match replaces the cached name only when it differs. With no match, a non-empty cached
		// name falls back to the number itself, while an empty one stays and nothing is posted.
		if ((cursor != null) && (cursor.getCount() > 0)) {
			cursor.moveToFirst();
			if (!TextUtils.equals(this.cachedName, cursor.getString(0))) {
				this.cachedName = cursor.getString(0);
				isChanged = true;
			}
		} else if (!TextUtils.isEmpty(this.cachedName)) {
			// no contact matches: show the bare number
			this.cachedName = this.number;
			isChanged = true;
		}

		if (cursor != null) {
			cursor.close();
		}
		Log.i("xsm", "------- display  run  name " + this.cachedName);
		name = this.cachedName;

		if (isChanged) {
			this.owner.handler.post(new NameUpdateTask(this,name));
		}
	}
}
