package org.ralvoto.dialer.reciver;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.widget.IncallScreen;

final class PhoneStateWatcher extends PhoneStateListener {
	final CallService service;
	private final String logTag;
	boolean incomingFlag;
	String lastNumber;
	boolean offHook;

	PhoneStateWatcher(CallService service) {
		this.service = service;
		this.logTag = "IncomingCallReceiver";
		this.incomingFlag = false;
		this.lastNumber = "";
		this.offHook = false;
	}

	@Override
	public final void onCallStateChanged(int state, String number) {
		ContactBase contact = null;
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			Log.e("IncomingCallReceiver", "CALL_STATE_IDLE" + incomingFlag);
			if (service.screenManager.getCallScreen() != null) {
				service.screenManager.getCallScreen().haunupCall(1, 2000);
			}
			service.screenManager.setCallState(TelephonyManager.CALL_STATE_IDLE);
			DialerUtils.setBooleanPref(service.getApplicationContext(),
					"incomming_flag", false);
			DialerUtils.setBooleanPref(service.getApplicationContext(), "is_lock",
					false);
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			incomingFlag = DialerUtils.getBooleanPref(
					service.getApplicationContext(), "incomming_flag", false);
			if (DialerUtils.getBooleanPref(service.getApplicationContext(),
					"show_call_screen", true)) {
				contact = ContactsDBUtils.lookupContactByNumber(
						service.getApplicationContext(), number);
				if (contact.getPhoneType() == null) {
					contact.setPhoneType("1");
				}
				service.screenManager.setCallState(TelephonyManager.CALL_STATE_RINGING);
				if (incomingFlag)
					return;
				service.incallScreen.reset();
				service.screenManager.setCallScreen(service.incallScreen);
				service.screenManager.setDisplayMode(0);
				service.screenManager.updateCallInfo(number,
						contact.getLookupKey(),
						ContactsDBUtils.getPhoneTypeLabel(service
								.getApplicationContext(), Integer
								.parseInt(contact.getPhoneType())));
				service.screenManager.show();
				service.screenManager.getCallScreen().setCallViewVisble(false);
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			service.screenManager.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
			IncallScreen callScreen = service.screenManager.getCallScreen();
			if ((callScreen != null)
					&& (service.screenManager.getDisplayMode() != 1))
				callScreen.setPhoneState(TelephonyManager.CALL_STATE_OFFHOOK);
			Log.e("IncomingCallReceiver", "CALL_STATE_OFFHOOK" + incomingFlag);
			DialerUtils.setBooleanPref(service.getApplicationContext(),
					"incomming_flag", true);
			break;
		}
	}
}
