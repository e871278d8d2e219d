/*
 * Animates one list row away. A ValueAnimator runs from 1 to 0, and each frame stores the value in
 * the row's ItemState as its height fraction and asks the list to redraw. At the end the list is
 * told to drop the row. The constructor registers the instance as its own listener, so
 * startAnimation is the only call needed.
 */
package org.ralvoto.dialer.contacts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.util.Log;

import org.ralvoto.dialer.widget.FmListView;
import org.ralvoto.dialer.widget.ItemState;

public final class ItemDeleter extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
    private final FmListView listView;
    private final ItemState itemState;
    private final ValueAnimator animator = ValueAnimator.ofFloat(1.0F, 0.0F);

    public ItemDeleter(FmListView listView, ItemState itemState) {
        this.listView = listView;
        this.itemState = itemState;

        this.animator.addUpdateListener(this);
        this.animator.addListener(this);
    }

    public final void startAnimation() {
        this.animator.start();
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float heightPercent = ((Float) animation.getAnimatedValue()).floatValue();
        this.itemState.setHeightPercentage(heightPercent);
        Log.i("abc", "------height:" + animation.getAnimatedValue());
        // Redraws stop once the state reports zero height.
        if (this.itemState.getHeight() > 0)
            this.listView.notifyDataSetChanged();
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.listView.onItemDelete(this.itemState);
    }
}
