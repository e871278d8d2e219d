package org.ralvoto.dialer;

import mobi.ralvoto.utils.Servers;

import org.ralvoto.stubs.LicensingServiceStandIn;
import org.ralvoto.stubs.StubCallLogProvider;
import org.ralvoto.stubs.StubContactsProvider;
import org.ralvoto.stubs.StubMediaProvider;

/**
 * The app under Robolectric: the device parts it talks to (the store's licensing
 * service, the contacts, call-log and media providers) are their stand-ins, put in place
 * before the app starts, as a device has them. Unless a test points them at the web
 * stand-in, the app's servers are this machine's port 0, where nothing answers.
 */
public class TestDialerApplcation extends DialerApplcation {

	@Override
	public void onCreate() {
		LicensingServiceStandIn.install(this);
		StubContactsProvider.install();
		StubCallLogProvider.install();
		StubMediaProvider.install();
		if (System.getProperty(Servers.PROPERTY) == null) {
			System.setProperty(Servers.PROPERTY, "http://127.0.0.1:0");
		}
		super.onCreate();
	}
}
