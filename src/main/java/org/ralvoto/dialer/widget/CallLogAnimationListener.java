package org.ralvoto.dialer.widget;

import android.view.View;
import android.view.animation.Animation;

final class CallLogAnimationListener implements Animation.AnimationListener {
    final CallLogItemView itemView;
    final View view;
    final int position;

    CallLogAnimationListener(CallLogItemView c, View leftContHead, int visible) {
        this.itemView = c;
        this.view = leftContHead;
        this.position = visible;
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
        if (view == itemView.leftHeadLayout) {
            itemView.editImage.setVisibility(position);
        } else {
            view.setVisibility(position);
        }
        view.clearAnimation();
    }
}
