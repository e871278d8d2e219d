package org.ralvoto.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stands in for the store's licensing service (Google Play's
 * com.android.vending.licensing.ILicensingService): it answers every check NOT_LICENSED.
 */
public final class LicensingServiceStandIn extends Binder {

	private static final String SERVICE = "com.android.vending.licensing.ILicensingService";

	/** makes it the service that binding to the store's licensing service reaches */
	public static void install(Application application) {
		Intent intent = new Intent(SERVICE);
		intent.setPackage("com.android.vending");
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName("com.android.vending", "com.android.vending.licensing.LicensingService"),
				new LicensingServiceStandIn());
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		// checkLicense(long nonce, String packageName, ILicenseResultListener listener)
		data.enforceInterface(SERVICE);
		data.readLong();
		data.readString();
		IBinder listener = data.readStrongBinder();
		Parcel answer = Parcel.obtain();
		// verifyLicense(int responseCode, String signedData, String signature): 1 = NOT_LICENSED
		answer.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
		answer.writeInt(1);
		answer.writeString(null);
		answer.writeString(null);
		listener.transact(IBinder.FIRST_CALL_TRANSACTION, answer, null, IBinder.FLAG_ONEWAY);
		answer.recycle();
		return true;
	}
}
