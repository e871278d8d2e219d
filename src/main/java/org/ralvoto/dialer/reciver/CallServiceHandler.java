package org.ralvoto.dialer.reciver;

import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import org.ralvoto.dialer.contacts.DialerUtils;

final class CallServiceHandler extends Handler {
	final CallService service;

	CallServiceHandler(CallService service) {
		this.service = service;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			if (this.service.dialNumber.equals("")) {
				this.service.dialNumber =
						DialerUtils.getStringPref(this.service.getApplicationContext(), "dial_number", "");
				if (this.service.dialNumber.equals("")) {
					break;
				}
			}
			this.service.startCallScreen();
			break;
		case 2:
			if (!this.service.outgoingHandled) {
				this.service.dialNumber =
						DialerUtils.getStringPref(this.service.getApplicationContext(), "dial_number", "");
				this.service.startCallScreen();
				this.service.outgoingHandled = false;
			}
			break;
		case 4:
			this.service.screenManager.getCallScreen().startTime();
			this.service.screenManager.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			break;
		case 5:
			if (this.service.startDialing()) {
				new PhoneCheckThread(this.service.handler, this.service
						.getApplicationContext(), 2).start();
			}
			break;
		}
	}
}
