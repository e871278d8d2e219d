package org.ralvoto.license;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.security.SecureRandom;

import mobi.ralvoto.utils.PrefsHelper;

/**
 * Start-up licence check with the store's licensing service, as Google Play licensing does it
 * (service com.android.vending.licensing.ILicensingService, result codes of its Policy).
 * A licensed answer must be verified with the app's store key, which this copy does not hold,
 * so every answer is reported as a refusal; no service, or no answer in time, is "retry".
 */
public final class LicenseTask implements ServiceConnection {

	static final int NOT_LICENSED = 0x231;
	static final int RETRY = 0x123;

	private static final String SERVICE = "com.android.vending.licensing.ILicensingService";
	private static final String LISTENER = "com.android.vending.licensing.ILicenseResultListener";
	private static final long TIMEOUT = 10000;

	private final Context context;
	private final LicenseCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean bound = false;
	private boolean reported = false;

	public LicenseTask(Context context, LicenseCallback callback) {
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	public static boolean isChecked(Context context) {
		return PrefsHelper.getBoolean(context, "license_checked");
	}

	public static void markChecked(Context context) {
		PrefsHelper.putBoolean(context, "license_checked", true);
	}

	public void start() {
		Intent intent = new Intent(SERVICE);
		intent.setPackage("com.android.vending");
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		if (!bound) {
			report(RETRY);
			return;
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				report(RETRY);
			}
		}, TIMEOUT);
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Parcel data = Parcel.obtain();
		try {
			// checkLicense(long nonce, String packageName, ILicenseResultListener listener)
			data.writeInterfaceToken(SERVICE);
			data.writeLong(new SecureRandom().nextInt());
			data.writeString(context.getPackageName());
			data.writeStrongBinder(new ResultListener());
			service.transact(IBinder.FIRST_CALL_TRANSACTION, data, null, IBinder.FLAG_ONEWAY);
		} catch (RemoteException e) {
			report(RETRY);
		} finally {
			data.recycle();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}

	private void report(final int result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (reported) {
					return;
				}
				reported = true;
				handler.removeCallbacksAndMessages(null);
				if (bound) {
					context.unbindService(LicenseTask.this);
				}
				callback.onCheckFailed(result);
			}
		});
	}

	private final class ResultListener extends Binder {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			if (code != IBinder.FIRST_CALL_TRANSACTION) {
				return super.onTransact(code, data, reply, flags);
			}
			// verifyLicense(int responseCode, String signedData, String signature)
			data.enforceInterface(LISTENER);
			int response = data.readInt();
			// 4 server failure, 5 over quota, 0x101 store server not reached
			report(response == 4 || response == 5 || response == 0x101 ? RETRY : NOT_LICENSED);
			return true;
		}
	}
}
