package org.ralvoto.dialer.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.ralvoto.dialer.contacts.DialerUtils;

public class CallBootReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("LockBootReceiver", "boot do nothing for application do works");
		String action = intent.getAction();
		if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
			boolean showCallScreen = DialerUtils.getBooleanPref(
					context.getApplicationContext(), "show_call_screen", true);
			boolean startWithoutCall = DialerUtils.getBooleanPref(
					context.getApplicationContext(), "outgoing_call_screen",
					true);
			if (showCallScreen || startWithoutCall) {
				Intent i = new Intent(context, CallService.class);
				context.startService(i);
			}
		}
	}
}
