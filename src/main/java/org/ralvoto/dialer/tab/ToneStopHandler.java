/*
 * Stops the phone tab's key tone when it receives message code 1. All other codes are ignored.
 */
package org.ralvoto.dialer.tab;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class ToneStopHandler extends Handler
{
  final PhoneTab tab;
  
  ToneStopHandler(PhoneTab paramPhoneTab) {
    this.tab = paramPhoneTab;
  }
  
  public final void handleMessage(Message paramMessage) {
    switch (paramMessage.what) {
    default: 
        return;
    case 1: 
	  // The null check and stopTone run under toneLock, so they are atomic with respect to other
	  // code locking it.
	  synchronized (tab.toneLock) {
	    if (tab.toneGenerator == null) {
	      Log.w("PhoneTab", "mToneStopper: mToneGenerator == null");
	    } else {
	      tab.toneGenerator.stopTone();
		}
      }
    }
  }
}
