/*
 * Handles messages whose what is 1 by cancelling the activity's current toast and showing arg1 as
 * a string resource, so only one such toast is visible; it always returns false.
 */
package org.ralvoto.dialer.settings;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class AboutUsMessageHandler implements Handler.Callback {
	
	final AboutUsActivity activity;

	AboutUsMessageHandler(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	public final boolean handleMessage(Message msg) {
		boolean result = false;
		switch (msg.what) {
		case 1:
			if (activity.toast != null) {
				activity.toast.cancel();
			}
			try {
				activity.toast = Toast.makeText(activity, msg.arg1, Toast.LENGTH_SHORT);
				activity.toast.show();
			} catch (Exception e) {
			}
			break;
		}
		return result;
	}

}
