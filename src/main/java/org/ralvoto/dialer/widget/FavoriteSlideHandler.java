/*
 * Drives the sliding and margin animations of a favorite item view by reposting its own messages
 * every 10 ms. Codes 0 and 1 move leftLayout sideways by itemView.step per frame and finish by
 * snapping it to a fixed end position. Codes 3 and 4 step editMarginState up or down while moving
 * the bottom line. Each frame starts from the layout's current bounds and the item view's current
 * step and state, so the animation continues from wherever the view is. Any other code does
 * nothing.
 */
package org.ralvoto.dialer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.belrotor.ioslikeui.util.DisplayUtils;

import org.ralvoto.dialer7pro.R;

final class FavoriteSlideHandler extends Handler {
	final FavoriteItemView itemView;

	FavoriteSlideHandler(FavoriteItemView favoriteItemView) {
		itemView = favoriteItemView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				// Code 0 keeps sliding right while one more step stays short of the screen width;
				// with width 1080, right 1060 and step 30 the test fails and the layout snaps.
				if (itemView.leftLayout.getRight() + itemView.step < DisplayUtils
						.getScreenWidth(itemView.context)) {
					itemView.leftLayout.layout(
							itemView.leftLayout.getLeft()
									+ itemView.step,
							itemView.leftLayout.getTop(),
							itemView.leftLayout.getRight()
									+ itemView.step,
							itemView.leftLayout.getBottom());
					sendEmptyMessageDelayed(0, 10);
				} else {
					// The final position spans exactly the screen from left edge 0, and the delete
					// button is hidden.
					itemView.leftLayout.layout(
							0,
							itemView.leftLayout.getTop(),
							DisplayUtils.getScreenWidth(itemView.context),
							itemView.leftLayout.getBottom());
					itemView.delDetailButton.setVisibility(View.GONE);
				}
				break;
			case 1:
				// Code 1 aims for a right edge at screen width minus the delete button width. A
				// step above 1 moves while still short of that target; a step of 1 or less, such
				// as a negative one, moves while still beyond it.
				if (itemView.step > 1) {
					if (itemView.leftLayout.getRight() + itemView.step < DisplayUtils
							.getScreenWidth(itemView.context) - itemView.getResources()
							.getDimensionPixelSize(
									R.dimen.call_log_item_del_btn_width)) {
						itemView.leftLayout.layout(
								itemView.leftLayout.getLeft()
										+ itemView.step,
								itemView.leftLayout.getTop(),
								itemView.leftLayout
										.getRight()
										+ itemView.step,
								itemView.leftLayout.getBottom());
						sendEmptyMessageDelayed(1, 10);
					} else {
						// The snap keeps the layout as wide as the screen, shifted left by exactly
						// the button width.
						itemView.leftLayout.layout(
								-itemView.getResources()
										.getDimensionPixelSize(
												R.dimen.call_log_item_del_btn_width),
								itemView.leftLayout.getTop(),
								DisplayUtils
										.getScreenWidth(itemView.context)
										- itemView
												.getResources()
												.getDimensionPixelSize(
														R.dimen.call_log_item_del_btn_width),
								itemView.leftLayout.getBottom());
					}
				} else {
					if (itemView.leftLayout.getRight() + itemView.step > DisplayUtils
							.getScreenWidth(itemView.context) - itemView.getResources()
							.getDimensionPixelSize(
									R.dimen.call_log_item_del_btn_width)) {
						itemView.leftLayout.layout(
								itemView.leftLayout.getLeft()
										+ itemView.step,
								itemView.leftLayout.getTop(),
								itemView.leftLayout
										.getRight()
										+ itemView.step,
								itemView.leftLayout.getBottom());
						sendEmptyMessageDelayed(1, 10);
					} else {
						itemView.leftLayout.layout(
								-itemView.getResources()
										.getDimensionPixelSize(
												R.dimen.call_log_item_del_btn_width),
								itemView.leftLayout.getTop(),
								DisplayUtils
										.getScreenWidth(itemView.context)
										- itemView
												.getResources()
												.getDimensionPixelSize(
														R.dimen.call_log_item_del_btn_width),
								itemView.leftLayout.getBottom());
					}
				}

				break;
			case 3:
				// Code 3 moves the bottom line to the current state before increasing it, and
				// stops at the first frame where the state is above 98.
				if (itemView.editMarginState <= 98) {
					itemView.moveBottomLine(itemView.editMarginState);
					itemView.increaseEditMargin();
					sendEmptyMessageDelayed(3, 10);
				}
				break;
			case 4:
				// Code 4 mirrors code 3 downward and stops once the state is below 63.
				if (itemView.editMarginState >= 63) {
					itemView.moveBottomLine(itemView.editMarginState);
					itemView.decreaseEditMargin();
					sendEmptyMessageDelayed(4, 10);
				}
				break;

			default:
				break;
		}
	}
}
