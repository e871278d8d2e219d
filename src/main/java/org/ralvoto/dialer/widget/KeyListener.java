package org.ralvoto.dialer.widget;

import android.text.method.DialerKeyListener;

/** Keys of a contact's phone number field: digits and dial characters only. */
final class KeyListener extends DialerKeyListener {
	final ContactDetailItemView itemView;

	KeyListener(ContactDetailItemView contactDetailItemView) {
		itemView = contactDetailItemView;
	}
}
