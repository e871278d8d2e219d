package mobi.ralvoto.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import mobi.ralvoto.guide.Guide_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

	@Test
	public void quitCallsTheLifecycleCallbackAndFinishesEveryActivity() {
		TaskManager manager = TaskManager.attachContext(RuntimeEnvironment.getApplication());
		final boolean[] ended = new boolean[1];
		manager.setLifecycleCallback(new LifecycleCallback() {
			@Override
			public void onLifecycleEnd() {
				ended[0] = true;
			}
		});
		Activity first = Robolectric.buildActivity(Activity.class).setup().get();
		Activity guide = Robolectric.buildActivity(Guide_Activity.class).setup().get();

		manager.sendMessage(10004, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(ended[0]);
		assertTrue(first.isFinishing());
		assertTrue(guide.isFinishing());
	}
}
