package org.ralvoto.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog.Calls;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.utils.TaskUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.reciver.CallService;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class DialerMainTest {

	@Test
	public void opensOnTheKeypadWithTheMissedCallBadgeUnderTheLicenceDialogWhoseQuitClosesTheApp() {
		DialerApplcation app = (DialerApplcation) RuntimeEnvironment.getApplication();
		for (int i = 0; i < 3; i++) {
			TestData.addCall(app, "5550100", Calls.MISSED_TYPE, 1000L * i, 0, true);
		}

		DialerMain main = Robolectric.buildActivity(DialerMain.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		List<String> labels = new ArrayList<String>();
		for (TabHost.TabSpec spec : ((ShadowClearableTabHost) Shadow.extract(main.tabHost)).getSpecs()) {
			View indicator = shadowOf(spec).getIndicatorAsView();
			labels.add(((TextView) indicator.findViewById(R.id.tab_label)).getText().toString());
		}
		assertEquals("[Favorites, Recents, Contacts, Keypad, More]", labels.toString());
		assertEquals(3, main.tabHost.getCurrentTab());
		assertTrue(main.tabHost.getCurrentTabTag().endsWith(main.getString(R.string.ed_dialer)));
		assertEquals(View.VISIBLE, main.callLogCountView.getVisibility());
		assertEquals("3", main.callLogCountView.getText().toString());

		// the start-up licence check is refused: the app is initialised and the dialog comes over the dialer
		shadowOf(app).getNextStartedService(); // the binding to the store's licensing service
		assertEquals(new Intent(app, CallService.class).getComponent(), shadowOf(app).getNextStartedService().getComponent());
		TaskUI dialog = Robolectric.buildActivity(TaskUI.class, nextStarted(app, TaskUI.class)).setup().get();
		assertEquals("License verification", ((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
		assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("Dialer 7 Pro "));
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.button_layout);
		assertEquals("Quit", ((TextView) buttons.getChildAt(0)).getText().toString());
		assertEquals("Go to Market", ((TextView) buttons.getChildAt(1)).getText().toString());
		dialog.onBackPressed();
		assertFalse(dialog.isFinishing());

		buttons.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(new Intent(app, CallService.class).getComponent(), shadowOf(app).getNextStoppedService().getComponent());
	}

	static Intent nextStarted(DialerApplcation app, Class<?> activity) {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			if (activity.getName().equals(intent.getComponent().getClassName())) {
				return intent;
			}
		}
		throw new AssertionError(activity.getSimpleName() + " was not started");
	}
}
