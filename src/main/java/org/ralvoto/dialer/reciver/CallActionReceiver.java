package org.ralvoto.dialer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import org.ralvoto.dialer.contacts.DialerUtils;

final class CallActionReceiver extends BroadcastReceiver {
	  final CallService service;

	  CallActionReceiver(CallService service)
	  {
	    this.service = service;
	  }

	  @Override
	  public final void onReceive(Context context, Intent intent) {
	    String action = intent.getAction();
	    Log.e("CallService", " action  " + action);
	    if (("mobil.ralvoto.launcher.screenlocker.SCREENLOCK".equals(action)) || ("org.ralvoto.dial.SEND_SCREEN_LOCK".equals(action))) {
	      boolean screenLocked = intent.getBooleanExtra("screen_locked", false);
	      Log.e("CallService", "isLock  " + screenLocked);
	      DialerUtils.setBooleanPref(this.service.getApplicationContext(), "is_lock", screenLocked);
	    } else if ("org.ralvoto.dialer.REMOVE_CALL_SCREEN".equals(action)) {
	      this.service.screenManager.hide();
	    } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(action)) {
	      boolean outgoingEnabled = DialerUtils.getBooleanPref(this.service.getApplicationContext(), "outgoing_call_screen", true);
	      this.service.dialing = false;
	      this.service.outgoingHandled = true;
	      if (outgoingEnabled) {
	        this.service.dialNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
	        boolean isEmergency = PhoneNumberUtils.isEmergencyNumber(this.service.dialNumber);
	        boolean isSimState = this.service.isSimReady();
	        Log.i("CallService", "isEmergency .." + isEmergency + " isSimState " + isSimState);
	        if ((!isEmergency) && (isSimState) && (this.service.startDialing())) {
	          new PhoneCheckThread(this.service.handler, this.service.getApplicationContext(), 1).start();
	        }
	        Log.i("CallService", "number ...  " + this.service.dialNumber + " isShowIncallScreen " + this.service.isInCallScreenTop());
	      }
	    } 
	  }
	}
