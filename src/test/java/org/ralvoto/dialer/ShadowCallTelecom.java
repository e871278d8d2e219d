package org.ralvoto.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * The phone's telecom service: answering the ringing call takes the line off the hook and ending
 * the call hangs it up; the call state then tells the app's listeners, as on a device (Robolectric's
 * own TelecomManager does neither).
 */
@Implements(TelecomManager.class)
public class ShadowCallTelecom extends ShadowTelecomManager {

	@Implementation
	@Override
	protected void acceptRingingCall() {
		moveCall(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK);
	}

	@Implementation
	@Override
	public boolean endCall() {
		return moveCall(-1, TelephonyManager.CALL_STATE_IDLE);
	}

	private static boolean moveCall(int from, final int to) {
		final TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		int state = phone.getCallState();
		if (state == to || (from != -1 && state != from)) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				shadowOf(phone).setCallState(to);
			}
		});
		return true;
	}
}
