package org.ralvoto.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

import org.ralvoto.dialer.tab.ContactDetailActivity;

/** Hides a row's delete button when its exit animation ends. */
final class DelAnimationListener implements Animation.AnimationListener {
	final ContactDetailItemView detailItemView;
	final FavoriteItemView favoriteItemView;

	DelAnimationListener(ContactDetailItemView contactDetailItemView) {
		detailItemView = contactDetailItemView;
		favoriteItemView = null;
	}

	DelAnimationListener(FavoriteItemView itemView) {
		detailItemView = null;
		favoriteItemView = itemView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (detailItemView != null) {
			detailItemView.delButton.setVisibility(View.GONE);
			((ContactDetailActivity) detailItemView.context).hideCoverLayout();
		} else {
			favoriteItemView.delDetailButton.setVisibility(View.GONE);
		}
	}
}
