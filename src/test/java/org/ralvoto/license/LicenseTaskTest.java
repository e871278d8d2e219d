package org.ralvoto.license;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LicensingServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class LicenseTaskTest {

	private final List<Integer> results = new ArrayList<Integer>();

	private final LicenseCallback callback = new LicenseCallback() {
		@Override
		public void onCheckPassed() {
			results.add(0x100);
		}

		@Override
		public void onCheckFailed(int result) {
			results.add(result);
		}
	};

	@Test
	public void theStoreServiceRefuses() {
		Application app = RuntimeEnvironment.getApplication();
		LicensingServiceStandIn.install(app);
		new LicenseTask(app, callback).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(0x231), results);
	}

	@Test
	public void withoutStoreServiceTheCheckIsToBeRetried() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).declareActionUnbindable("com.android.vending.licensing.ILicensingService");
		new LicenseTask(app, callback).start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList(291), results);
	}
}
