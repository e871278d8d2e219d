package org.ralvoto.dialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.widget.IncallScreen;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {

	@Test
	public void theTestActivityShowsTheInCallScreen() {
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		View screen = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(screen instanceof IncallScreen);
		assertTrue(screen.isShown());
		assertNotNull(screen.getBackground()); // the wallpaper
		assertEquals("Decline", ((TextView) screen.findViewById(R.id.message_text)).getText().toString());
	}

	@Test
	public void theCallScreenActivityTimesTheAnsweredCallAndClosesWhenItEnds() throws InterruptedException {
		CallScreenActivity activity = Robolectric.buildActivity(CallScreenActivity.class).setup().get();
		TextView clock = (TextView) activity.findViewById(R.id.call_time_view);
		assertEquals(View.GONE, clock.getVisibility());
		// the radio log says the call is answered: message 1 starts the clock
		for (int i = 0; i < 100 && !(clock.isShown() && "00:01".equals(clock.getText().toString())); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(clock.isShown());
		assertEquals("00:01", clock.getText().toString());

		shadowOf(activity.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(activity.isFinishing());
		assertEquals(View.GONE, clock.getVisibility());
	}
}
