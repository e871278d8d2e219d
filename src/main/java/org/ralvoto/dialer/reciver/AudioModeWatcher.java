package org.ralvoto.dialer.reciver;

import android.media.AudioManager;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import java.util.TimerTask;

import org.ralvoto.dialer.contacts.DialerUtils;

final class AudioModeWatcher extends TimerTask {
	final AudioManager audioManager;
	final CallService callService;

	AudioModeWatcher(CallService callService, AudioManager audioManager) {
		this.callService = callService;
		this.audioManager = audioManager;
	}

	@Override
	public final void run() {
		int currentAudioMode = this.audioManager.getMode();
		if (currentAudioMode != this.callService.lastAudioMode) {
			if ((this.callService.lastAudioMode == AudioManager.MODE_NORMAL) && (currentAudioMode == AudioManager.MODE_RINGTONE)
					&& (this.callService.screenManager.getCallScreen() != null)) {
				Log.i("CallService", "============================ 响铃 ................");
				this.callService.incallScreen = this.callService.screenManager.getCallScreen();
				Log.i("CallService", "call is Answer "
						+ this.callService.incallScreen.getCallIsAnswer());
				if (this.callService.incallScreen.getCallIsAnswer()) {
					this.callService.incallScreen.setCallState();
				}
			} else if ((this.callService.lastAudioMode == AudioManager.MODE_RINGTONE)
					&& (currentAudioMode == AudioManager.MODE_IN_CALL) && (this.callService.screenManager.getCallScreen() != null)) {
				this.callService.screenManager.getCallScreen().setCallStartTime();
				Log.i("CallService", "============================ 来电接通 ................");
			} else if ((this.callService.lastAudioMode == AudioManager.MODE_NORMAL)
					&& (currentAudioMode == AudioManager.MODE_IN_CALL)) {
				boolean outgoingEnabled = DialerUtils.getBooleanPref(this.callService.getApplicationContext(),
						"outgoing_call_screen", true);
				this.callService.dialing = false;
				if (outgoingEnabled) {
					String number = DialerUtils.getStringPref(this.callService.getApplicationContext(),
							"dial_number", "");
					if (number.equals("")) {
						this.callService.lastAudioMode = currentAudioMode;
						return;
					}
					this.callService.dialNumber = number;
					boolean isEmergency = PhoneNumberUtils.isEmergencyNumber(number);
					boolean isSimState = this.callService.isSimReady();
					Log.i("CallService", " audio isEmergency .." + isEmergency
							+ " isSimState " + isSimState);
					if ((!isEmergency) && (isSimState)) {
						this.callService.handler.sendEmptyMessage(5);
					}
					Log.i("CallService", "audio number ...  " + number 
						+ " isShowIncallScreen " + this.callService.isInCallScreenTop());
				}
				Log.i("CallService", "audio ============================ 呼出 ................+number");
			} else if (((this.callService.lastAudioMode == AudioManager.MODE_RINGTONE) && (currentAudioMode == AudioManager.MODE_NORMAL))
					|| ((this.callService.lastAudioMode == AudioManager.MODE_IN_CALL) && (currentAudioMode == AudioManager.MODE_NORMAL))) {
				Log.i("CallService", "============================ 断开 ................");
			}
			this.callService.lastAudioMode = currentAudioMode;
		}
	}
}
