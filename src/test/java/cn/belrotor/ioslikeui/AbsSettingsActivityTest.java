package cn.belrotor.ioslikeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AbsSettingsActivityTest {

	public static class SampleSettings extends AbsSettingsActivity {
		@Override
		protected void initSettings() {
			setTitle(R.string.plugin_setting_tv);
			enableReturnButton(true);
		}
	}

	@Test
	public void showsItsTitleInTheNavigationBarAndBackFinishesIt() {
		SampleSettings activity = Robolectric.buildActivity(SampleSettings.class).setup().get();

		assertEquals("Settings", ((TextView) activity.findViewById(R.id.title)).getText().toString());
		assertTrue(IosLikeConstant.TITLE_BAR_HEIGHT > 0);
		assertEquals(IosLikeConstant.TITLE_BAR_HEIGHT, activity.findViewById(R.id.navigationbar).getHeight());
		View back = activity.findViewById(R.id.buttonLeft);
		assertEquals(View.VISIBLE, back.getVisibility());
		assertEquals("Back", ((TextView) back).getText().toString());

		back.performClick();
		assertTrue(activity.isFinishing());
	}
}
