/*
 * Runs each animation step for HandleView. On message 1 it moves the middle point one moveStep
 * toward the current target, snaps to the target and switches to its rest state once past it, pins
 * the point in rest states, and then requests a redraw.
 */
package org.ralvoto.uihelper.widget;

import android.os.Handler;
import android.os.Message;

final class HandleViewHandler extends Handler {
	
	final HandleView handleView;
	
	/**
	 * The implicit no-argument Handler constructor binds to the Looper of the thread that creates
	 * the view, so steps run on that thread.
	 */
	HandleViewHandler(HandleView view) {
		this.handleView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.what == 1) {
			switch (handleView.state) {
			case HandleView.STATE_NORMAL:
				handleView.currentPoint.set(handleView.centerPoint);
				break;
			case HandleView.STATE_MOVING_FROM_UP:
				// Move down
				handleView.currentPoint.y += handleView.moveStep;
				// Clamping stops overshoot when the distance is not a whole number of steps.
				if (handleView.currentPoint.y > handleView.centerPoint.y) {
					handleView.currentPoint.y = handleView.centerPoint.y;
					handleView.state = HandleView.STATE_NORMAL;
				}
				break;
			case HandleView.STATE_MOVING_UP:
				handleView.currentPoint.y -= handleView.moveStep;
				if (handleView.currentPoint.y < handleView.upPoint.y) {
					handleView.currentPoint.y = handleView.upPoint.y;
					handleView.state = HandleView.STATE_UP;
				}
				break;
			case HandleView.STATE_MOVING_FROM_DOWN:
				handleView.currentPoint.y -= handleView.moveStep;
				if (handleView.currentPoint.y < handleView.centerPoint.y) {
					handleView.currentPoint.y = handleView.centerPoint.y;
					handleView.state = HandleView.STATE_NORMAL;
				}
				break;
			case HandleView.STATE_MOVING_DOWN:
				handleView.currentPoint.y += handleView.moveStep;
				if (handleView.currentPoint.y > handleView.downPoint.y) {
					handleView.currentPoint.y = handleView.downPoint.y;
					handleView.state = HandleView.STATE_DOWN;
				}
				break;
			case HandleView.STATE_UP:
				handleView.currentPoint.set(handleView.upPoint);
				break;
			case HandleView.STATE_DOWN:
				handleView.currentPoint.set(handleView.downPoint);
				break;
			}
			handleView.invalidate();
		}
		super.handleMessage(msg);
	
	}

}
