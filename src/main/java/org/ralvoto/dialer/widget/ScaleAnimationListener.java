package org.ralvoto.dialer.widget;

import android.view.animation.Animation;

/** Tells the ScaleLayout's listener the new status once the scale animation ends. */
final class ScaleAnimationListener implements Animation.AnimationListener {
	final ScaleLayout layout;

	ScaleAnimationListener(ScaleLayout scaleLayout) {
		layout = scaleLayout;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		if (layout.statusListener != null) {
			layout.statusListener.statusChanged(layout.mCurrentStatus);
		}
	}
}
