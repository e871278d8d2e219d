package org.ralvoto.dialer.tab;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

/** hides or shows the view when its slide ends */
class HideAfterAnimationListener implements Animation.AnimationListener {
	final View view;
	final int visibility;

	HideAfterAnimationListener(Activity host, View animatedView, int visibilityAfter) {
		this.view = animatedView;
		this.visibility = visibilityAfter;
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
		view.setVisibility(visibility);
	}
}
