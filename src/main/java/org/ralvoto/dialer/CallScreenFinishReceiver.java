/*
 * Listens for the REMOVE_CALL_SCREEN broadcast and closes the DialerMain it was built with, but
 * only when the broadcast asks for that through its finish extra.
 */
package org.ralvoto.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//收到移除通话界面的广播时关闭 DialerMain
final class CallScreenFinishReceiver extends BroadcastReceiver {

	final DialerMain main;

	CallScreenFinishReceiver(DialerMain dialerMain) {
		this.main = dialerMain;
	}

	/***
	 * 动作为 REMOVE_CALL_SCREEN 且 finish 为 true 时,DialerMain 将其finish()
	 */
	@Override
	public final void onReceive(Context context,
			Intent intent) {
		String action = intent.getAction();
		if ("org.ralvoto.dialer.REMOVE_CALL_SCREEN".equals(action)) {
			// A broadcast without the finish extra reads as false, so it leaves DialerMain open.
			// Any other action is ignored.
			boolean isFinish = intent.getBooleanExtra("finish",
					false);
			if (isFinish) {
				main.finish();
			}
		}
	}
}
