package mobi.ralvoto.guide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Guide_ActivityTest {

	@Test
	public void skipClosesTheGuide() {
		Guide_Activity guide = Robolectric.buildActivity(Guide_Activity.class).setup().get();
		assertFalse(guide.isFinishing());
		guide.findViewById(R.id.bt_skip).performClick();
		assertTrue(guide.isFinishing());
	}
}
