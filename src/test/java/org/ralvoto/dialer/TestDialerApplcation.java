package org.ralvoto.dialer;

import org.ralvoto.stubs.LicensingServiceStandIn;
import org.ralvoto.stubs.StubCallLogProvider;
import org.ralvoto.stubs.StubContactsProvider;
import org.ralvoto.stubs.StubMediaProvider;

/**
 * The app under Robolectric: the device parts it talks to (the store's licensing
 * service, the contacts and call-log providers) are their stand-ins, put in place
 * before the app starts, as a device has them.
 */
public class TestDialerApplcation extends DialerApplcation {

	@Override
	public void onCreate() {
		LicensingServiceStandIn.install(this);
		StubContactsProvider.install();
		StubCallLogProvider.install();
		StubMediaProvider.install();
		super.onCreate();
	}
}
