/*
 * Click listener that clears one EditText; the item view passed in is stored alongside it.
 */
package org.ralvoto.dialer.widget;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements View.OnClickListener {
	final ContactDetailItemView itemView;
	final EditText editText;

	ClearTextListener(ContactDetailItemView contactDetailItemView,
			EditText editText) {
		itemView = contactDetailItemView;
		this.editText = editText;
	}

	@Override
	public final void onClick(View v) {
		// Setting empty text notifies any TextWatcher on this field, just as typing would.
		editText.setText("");
	}
}
