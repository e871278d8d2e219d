package org.ralvoto.dialer.tab;

import android.view.View;

/** the contact picker's ShowAfterAnimationListener */
final class SlideListener extends ShowAfterAnimationListener {
	SlideListener(ContactsPickActivity activity, int leftMargin, View animatedView) {
		super(activity, leftMargin, animatedView);
	}
}
