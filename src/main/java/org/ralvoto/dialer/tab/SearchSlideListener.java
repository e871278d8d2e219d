package org.ralvoto.dialer.tab;

import android.view.View;

/** the contact picker's HideAfterAnimationListener */
final class SearchSlideListener extends HideAfterAnimationListener {
	SearchSlideListener(ContactsPickActivity activity, View animatedView, int visibilityAfter) {
		super(activity, animatedView, visibilityAfter);
	}
}
