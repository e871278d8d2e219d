package org.ralvoto.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

/** Hides a call-log row's delete button when its exit animation ends. */
final class DelBtnExitListener implements Animation.AnimationListener {
	final CallLogItemView itemView;

	DelBtnExitListener(CallLogItemView callLogItemView) {
		itemView = callLogItemView;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		itemView.delDetailButton.setVisibility(View.GONE);
	}
}
