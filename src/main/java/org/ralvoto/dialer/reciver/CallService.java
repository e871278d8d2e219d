package org.ralvoto.dialer.reciver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Timer;

import org.ralvoto.dialer.contacts.ContactsDBUtils;
import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.contacts.InCallWindow;
import org.ralvoto.dialer.model.ContactBase;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer7pro.R;

public class CallService extends Service {

	public final String screenLockAction = "mobil.ralvoto.launcher.screenlocker.SCREENLOCK";
	public final String outgoingCallAction = "android.intent.action.NEW_OUTGOING_CALL";
	public final String tag = "CallService";
	public TelephonyManager telephonyManager;
	public PhoneStateWatcher phoneStateWatcher;
	public CallActionReceiver actionReceiver;
	IncallScreen incallScreen;
	InCallWindow screenManager;
	final Handler handler = new CallServiceHandler(this);
	int lastAudioMode = AudioManager.MODE_NORMAL;
	boolean dialing = false;
	String dialNumber = "";
	boolean outgoingHandled = false;
	Timer audioTimer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, Service.START_STICKY, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("jiao", "service onCreate  ...................... ");
		Notification notification = new Notification();
		notification.flags = (Notification.FLAG_FOREGROUND_SERVICE | notification.flags);
		startForeground(1, notification);
		this.actionReceiver = new CallActionReceiver(this);
		IntentFilter activityFilter = new IntentFilter();
		activityFilter.addAction(screenLockAction);
		activityFilter.addAction("org.ralvoto.dialer.REMOVE_CALL_SCREEN");
		activityFilter.addAction("org.ralvoto.dial.SEND_SCREEN_LOCK");
		activityFilter.addAction(outgoingCallAction);
		registerReceiver(this.actionReceiver, activityFilter);
		this.incallScreen = new IncallScreen(getApplicationContext());
		this.screenManager = InCallWindow.getInstance(getApplicationContext());
		this.phoneStateWatcher = new PhoneStateWatcher(this);
		this.telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		this.telephonyManager.listen(this.phoneStateWatcher, PhoneStateListener.LISTEN_CALL_STATE);
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		this.audioTimer = new Timer();
		this.audioTimer.schedule(new AudioModeWatcher(this,
				audioManager), 500L, 500L);
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.i("jiao", "service onStart  ...................... ");
	}

	public final synchronized boolean startDialing() {
		if (dialing)
			return false;
		dialing = true;
		if (dialNumber.equals(""))
			dialNumber = DialerUtils.getStringPref(getApplicationContext(),
					"dial_number", "");
		ContactBase contactBase = ContactsDBUtils
				.lookupContactByNumber(getApplicationContext(), dialNumber);
		String tipStr = getApplicationContext().getResources().getString(
				R.string.ed_dialing);
		this.incallScreen.reset();
		this.screenManager.setCallScreen(this.incallScreen);
		this.screenManager.setDisplayMode(1);
		this.screenManager.updateCallInfo(dialNumber,
				contactBase.getLookupKey(), tipStr);
		this.screenManager.show();
		this.screenManager.getCallScreen().setCallViewVisble(true);
		DialerUtils.setStringPref(getApplicationContext(), "dial_number", "");
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("jiao", "service onDestroy  ...................... ");
		stopForeground(true);
		if (this.telephonyManager != null) {
			this.telephonyManager.listen(this.phoneStateWatcher,
					PhoneStateListener.LISTEN_NONE);
		}
		if (this.actionReceiver != null)
			unregisterReceiver(this.actionReceiver);
		if (this.audioTimer != null)
			this.audioTimer.cancel();
	}

	public final boolean isInCallScreenTop() {
		boolean isTop = false;
		ComponentName componentInfo = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningTasks(2).get(0).topActivity;
		if ((componentInfo != null)
				&& (("com.android.phone.InCallScreen".equals(componentInfo
						.getClassName())) || ("com.android.phone.SemcInCallScreen"
						.equals(componentInfo.getClassName())))) {
			isTop = true;
		}
		return isTop;
	}

	public final synchronized void startCallScreen() {
		Log.i("CallService", "startCallScreen  ..........");
		new LogcatReaderThread(this.handler, 4).start();
	}

	final boolean isSimReady() {
		boolean isReady = false;
		try {
			TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			isReady = telManager.getSimState() == TelephonyManager.SIM_STATE_READY;
		} catch (Exception e) {
		}
		return isReady;
	}
}
