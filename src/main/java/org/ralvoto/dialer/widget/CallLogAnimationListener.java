package org.ralvoto.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

/**
 * Applies the target visibility only once the animation ends, so the view stays as it was while
 * the animation plays.
 */
final class CallLogAnimationListener implements Animation.AnimationListener {
    final CallLogItemView itemView;
    final View view;
    final int visibility;

    CallLogAnimationListener(CallLogItemView callLogItemView, View animatedView, int targetVisibility) {
        this.itemView = callLogItemView;
        this.view = animatedView;
        this.visibility = targetVisibility;
    }
    
    /**
     * For the implements of the AnimationListener interface,
     * There are three functions: onAnimationStart, onAnimationRepeat, and onAnimationEnd.
     * onAnimationEnd function is handled in this program.
     *  
     */
    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // For leftHeadLayout the visibility goes to editImage instead, and leftHeadLayout itself
        // keeps its current visibility.
        if (view == itemView.leftHeadLayout) {
            itemView.editImage.setVisibility(visibility);
        } else {
            view.setVisibility(visibility);
        }
        view.clearAnimation();
    }
}
