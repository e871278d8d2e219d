/*
 * Listens to telephony call-state changes for a CallScreenActivity. Ringing and off-hook are only
 * logged. Idle means the call is over, so it stops the activity's call timer and closes the call
 * screen.
 */
package org.ralvoto.dialer;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

//通话状态监听
final class CallPhoneStateListener extends PhoneStateListener {

	final CallScreenActivity activity;

	private final String tag = "CallPhoneStateListener";
	boolean active = false;
	String phoneNumber = "";
	boolean pending = false;

	CallPhoneStateListener(CallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCallStateChanged(int state, String incomingNumber) {
		Log.i(tag, "state " + state);
		switch (state) {
		case TelephonyManager.CALL_STATE_RINGING:
			Log.e(tag, "RINGING :" + incomingNumber);
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			Log.e(tag, "CALL_STATE_OFFHOOK" + incomingNumber);
			break;
		case TelephonyManager.CALL_STATE_IDLE:
			Log.e(tag, "CALL_STATE_IDLE" + incomingNumber);
			// The timer is stopped before finish so it no longer runs once the activity is
			// closing.
			activity.stopTime();
			activity.finish();
			break;
		}
	}
}
