/*
 * Animation listener that, when the animation ends, applies a target visibility and clears the
 * animation from the animated view. When the animated view is the item's leftHeadLayout, the
 * visibility goes to editImage instead, and the animated view itself keeps its visibility.
 */
package org.ralvoto.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

final class VisibilityAnimationListener implements Animation.AnimationListener {
	final FavoriteItemView itemView;
	final View view;
	final int visibility;

	VisibilityAnimationListener(FavoriteItemView favoriteItemView, View animatedView, int targetVisibility) {
		this.itemView = favoriteItemView;
		view = animatedView;
		visibility = targetVisibility;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (view == itemView.leftHeadLayout) {
			itemView.editImage.setVisibility(visibility);
		} else {
			view.setVisibility(visibility);
		}
		view.clearAnimation();

	}
}
