/*
 * Slides its content back and forth by 200 px with a Scroller. Each Sliding call flips direction
 * and starts a one-second scroll, and computeScroll applies the scroller's position frame by frame
 * until the scroll finishes.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScrollSelfLayout extends RelativeLayout {

	private int slideOffset = 0;

	private Scroller scroller;

	private boolean forward = false;

	public ScrollSelfLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		scroller = new Scroller(context);

		getWidth();

	}

	public ScrollSelfLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	/**
	 * The first call (forward false) targets the current x + 200 and the next targets x - 200, so
	 * the content alternates between two positions, e.g. 0 → 200 → 0; the offset argument is only
	 * kept for logging.
	 */
	public void Sliding(float offset) {
		Log.d("scroll", "Sliding()....");
		slideOffset = (int) offset;
		getWidth();
		if (forward) {
			smoothScrollTo(
					scroller.getCurrX() - 200,
					scroller.getCurrY());
		} else {
			smoothScrollTo(
					scroller.getCurrX() + 200,
					scroller.getCurrY());
		}
		forward = !forward;
	}

	public void smoothScrollTo(int destX, int destY) {
		Log.d("scroll", "smoothScrollTo()....");
		int dx = destX - scroller.getFinalX();
		int dy = destY - scroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	public void smoothScrollBy(int dx, int dy) {
		Log.d("scroll", "smoothScrollBy()....");
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy,
				1000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		Log.d("scroll", "computeScroll()....");
		// While the scroll runs, move to its current point and ask for another frame;
		// postInvalidate keeps this loop going.
		if (scroller.computeScrollOffset()) {
			Log.d("scroll", "computeScroll()....  true");
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else {
			Log.d("scroll", "computeScroll()....mWidth=" + slideOffset);

		}
		super.computeScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("scroll", "onLayout()....");
		super.onLayout(changed, l, t, r, b);
	}
}
