package org.ralvoto.dialer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import org.ralvoto.dialer.reciver.LogcatReaderThread;
import org.ralvoto.dialer.widget.IncallScreen;

// the in-call screen as an activity: its timer starts when the call is answered, it closes when the call ends
public class CallScreenActivity extends Activity {

	private IncallScreen screen;
	private TelephonyManager telephonyManager;
	private CallPhoneStateListener phoneStateListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		screen = new IncallScreen(this);
		setContentView(screen);
		phoneStateListener = new CallPhoneStateListener(this);
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		new LogcatReaderThread(new CallScreenHandler(this), 1).start();
	}

	void startTime() {
		screen.startTime();
	}

	void stopTime() {
		screen.stopTime();
	}

	@Override
	protected void onDestroy() {
		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}
}
