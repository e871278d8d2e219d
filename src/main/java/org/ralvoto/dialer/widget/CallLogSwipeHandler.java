/*
 * Runs call-log item animations as self-rescheduling handler messages: each message moves the
 * item's leftLayout or iconOffset by one step and, unless the end is reached, sends the same code
 * again 10 ms later. Messages 0 and 1 shift leftLayout horizontally by slideStep pixels and finish
 * by snapping it to exact bounds. Messages 3 and 4 walk iconOffset up or down through
 * moveBottomLine. All state lives in the CallLogItemView, and slideStep is read on every step, so
 * changing it while a slide is queued changes that slide's speed and direction.
 */
package org.ralvoto.dialer.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.ralvoto.dialer7pro.R;
import cn.belrotor.ioslikeui.util.FontLoader;

final class CallLogSwipeHandler extends Handler {
    final CallLogItemView itemView;

    CallLogSwipeHandler(CallLogItemView callLogItemView) {
        this.itemView = callLogItemView;
    }

    /**
     * When receiving ui command, this function will be invoked to handle the ui command.
     */
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // Item slides to left
            case 0:
                // Worked example with a screen width of 1080, a right edge of 1000 and a slideStep
                // of 40: 1040 < 1080, so the layout shifts 40 px and another step is queued. At a
                // right edge of 1040 the next step would reach 1080, so the else branch snaps
                // instead.
                if (itemView.leftLayout.getRight() + itemView.slideStep < FontLoader
                        .getScreenWidth(itemView.context)) {
                    itemView.leftLayout.layout(itemView.leftLayout.getLeft() + itemView.slideStep,
                            itemView.leftLayout.getTop(),
                            itemView.leftLayout.getRight() + itemView.slideStep,
                            itemView.leftLayout.getBottom());
                    // Re-sending the same code is what keeps the slide going; removing pending
                    // message 0 from this handler stops it where it is.
                    sendEmptyMessageDelayed(0, 10L);
                } else {
                    // The final frame is set exactly rather than by one more step, so the last
                    // partial step never overshoots the screen width. delDetailButton is hidden
                    // only once this frame is reached.
                    itemView.leftLayout.layout(0,
                            itemView.leftLayout.getTop(),
                            FontLoader.getScreenWidth(itemView.context),
                            itemView.leftLayout.getBottom());
                    itemView.delDetailButton.setVisibility(View.GONE);
                }
                break;
            // Item slides to right
            case 1:
                // Both branches end on the same frame, left = minus the delete-button width, which
                // leaves a strip that wide uncovered at the right edge. A slideStep above 1
                // approaches that frame from the left, anything else from the right.
                if (itemView.slideStep > 1) {
                    if (itemView.leftLayout.getRight() + itemView.slideStep < FontLoader
                            .getScreenWidth(itemView.context)
                            - itemView.getResources().getDimensionPixelSize(
                                    R.dimen.call_log_item_del_btn_width)) {
                        itemView.leftLayout.layout(
                                itemView.leftLayout.getLeft() + itemView.slideStep,
                                itemView.leftLayout.getTop(),
                                itemView.leftLayout.getRight() + itemView.slideStep,
                                itemView.leftLayout.getBottom());
                        sendEmptyMessageDelayed(1, 10L);
                    } else {
                        // The snap uses the exact limit, so the last partial step is dropped
                        // rather than applied.
                        itemView.leftLayout.layout(
                                -itemView.getResources().getDimensionPixelSize(
                                        R.dimen.call_log_item_del_btn_width),
                                itemView.leftLayout.getTop(),
                                FontLoader.getScreenWidth(itemView.context)
                                        - itemView.getResources().getDimensionPixelSize(
                                                R.dimen.call_log_item_del_btn_width),
                                itemView.leftLayout.getBottom());
                    }
                } else {
                    // Worked example with a width of 1080, a 200 px button (limit 880) and a step
                    // of -30: from a right edge of 1080 it moves while right + step > 880, and at
                    // 910 the check fails and the frame snaps.
                    if (itemView.leftLayout.getRight() + itemView.slideStep > FontLoader
                            .getScreenWidth(itemView.context)
                            - itemView.getResources().getDimensionPixelSize(
                                    R.dimen.call_log_item_del_btn_width)) {

                        itemView.leftLayout.layout(
                                itemView.leftLayout.getLeft() + itemView.slideStep,
                                itemView.leftLayout.getTop(),
                                itemView.leftLayout.getRight() + itemView.slideStep,
                                itemView.leftLayout.getBottom());
                        sendEmptyMessageDelayed(1, 10L);
                    } else {
                        itemView.leftLayout.layout(
                                -itemView.getResources().getDimensionPixelSize(
                                        R.dimen.call_log_item_del_btn_width),
                                itemView.leftLayout.getTop(),
                                FontLoader.getScreenWidth(itemView.context)
                                        - itemView.getResources().getDimensionPixelSize(
                                                R.dimen.call_log_item_del_btn_width),
                                itemView.leftLayout.getBottom());
                    }
                }
                break;
            // Pushed button icon zooming
            case 3:
                // moveBottomLine receives the value before each increase, and the loop stops at
                // the first check where iconOffset exceeds 67.
                if (itemView.iconOffset <= 67) {
                    itemView.moveBottomLine(itemView.iconOffset);
                    itemView.increaseIconOffset();
                    sendEmptyMessageDelayed(3, 10L);
                }
                break;
            // Button icon zooming recovering
            case 4:
                // Mirror of case 3: it steps down while iconOffset is at least 35, so every value
                // passed to moveBottomLine is 35 or more.
                if (itemView.iconOffset >= 35) {
                    itemView.moveBottomLine(itemView.iconOffset);
                    itemView.decreaseIconOffset();
                    sendEmptyMessageDelayed(4, 10L);
                }
                break;
        }
    }

}
