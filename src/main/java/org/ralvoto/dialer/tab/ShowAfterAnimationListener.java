package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/** moves the view (the search field or its magnifier) to its new left margin when its slide ends */
class ShowAfterAnimationListener implements Animation.AnimationListener {
	final int margin;
	final View view;

	ShowAfterAnimationListener(Activity host, int leftMargin, View animatedView) {
		this.margin = leftMargin;
		this.view = animatedView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
		params.leftMargin = margin;
		view.setLayoutParams(params);
	}
}
