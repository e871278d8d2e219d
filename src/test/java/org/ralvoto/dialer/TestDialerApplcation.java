package org.ralvoto.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;

import mobi.ralvoto.utils.Servers;

import org.ralvoto.stubs.LicensingServiceStandIn;
import org.ralvoto.stubs.StubCallLogProvider;
import org.ralvoto.stubs.StubContactsProvider;
import org.ralvoto.stubs.StubMediaProvider;

/**
 * The app under Robolectric: the device parts it talks to (the store's licensing
 * service, the contacts, call-log and media providers) are their stand-ins, put in place
 * before the app starts, as a device has them, and the package holds its signing
 * certificate, as an installed package does. Unless a test points them at the web
 * stand-in, the app's servers are this machine's port 0, where nothing answers.
 */
public class TestDialerApplcation extends DialerApplcation {

	@Override
	public void onCreate() {
		installSigningCertificate();
		LicensingServiceStandIn.install(this);
		StubContactsProvider.install();
		StubCallLogProvider.install();
		StubMediaProvider.install();
		if (System.getProperty(Servers.PROPERTY) == null) {
			System.setProperty(Servers.PROPERTY, "http://127.0.0.1:0");
		}
		super.onCreate();
	}

	// the certificate whose key the licence request carries; the package keeps its components
	private void installSigningCertificate() {
		try {
			InputStream in = getClass().getResourceAsStream("/signing-cert.der");
			byte[] cert = in.readAllBytes();
			in.close();
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES
							| PackageManager.GET_RECEIVERS | PackageManager.GET_META_DATA);
			info.signatures = new Signature[] { new Signature(cert) };
			shadowOf(getPackageManager()).installPackage(info);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
