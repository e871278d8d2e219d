package cn.belrotor.ioslikeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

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

	@Test
	public void theNavigationBarInflatesAloneAndATapOverItsTitlePressesNoButton() {
		SampleSettings activity = Robolectric.buildActivity(SampleSettings.class).setup().get();
		View alone = LayoutInflater.from(activity).inflate(R.layout.ioslikeui_head, null);
		assertEquals(IosLikeConstant.TITLE_BAR_HEIGHT, alone.getLayoutParams().height);

		final boolean[] clicked = {false};
		View right = activity.findViewById(R.id.buttonRight);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(v -> clicked[0] = true);
		View bar = activity.findViewById(R.id.navigationbar);
		int[] at = new int[2];
		bar.getLocationOnScreen(at);
		float x = at[0] + bar.getWidth() / 2f, y = at[1] + bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		assertFalse(clicked[0]);
	}

	@Test
	public void eachKindOfRowShowsItsOwnPartsAndAnEmptyListTakesNoRoom() {
		SampleSettings activity = Robolectric.buildActivity(SampleSettings.class).setup().get();
		Drawable notice = new ColorDrawable(Color.RED);
		SettingInfoAdapter adapter = new SettingInfoAdapter(activity, Arrays.asList(row("about", 1, "About"),
				row("notification", 1, "Notes"), row("110", 1, "Chosen"), row("ring", 13, "Ring")));
		adapter.getNoticeNumber(notice);
		ListView list = new ListView(activity);
		View[] rows = new View[adapter.getCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = adapter.getView(i, null, list);
		}
		assertSame(notice, ((TextView) rows[1].findViewById(R.id.header)).getCompoundDrawables()[2]);
		assertEquals("Chosen", ((TextView) rows[2].findViewById(R.id.header)).getText().toString());
		assertEquals(View.VISIBLE, rows[3].findViewById(R.id.text_footer).getVisibility());

		list.setDividerHeight(1);
		list.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		list.setAdapter(new SettingInfoAdapter(activity, new ArrayList()));
		IosLikeListView.setListViewHeightBasedOnChildren(list);
		assertEquals(0, list.getLayoutParams().height);
	}

	@Test
	public void aRowScrolledOutIsReusedOnlyForARowOfItsKindAndShowsNoneOfItsFormerParts() {
		SampleSettings activity = Robolectric.buildActivity(SampleSettings.class).setup().get();
		ListView list = new IosLikeListView(activity);
		list.setAdapter(new SettingInfoAdapter(activity, Arrays.asList(row("eula", 10, "about_bottom_layout"),
				row("about", 1, "About"), row("sound", 0, "Sound"), row("help", 1, "Help"),
				row("vibrate", 4, "Vibrate"))));
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 10);
		while (list.getLastVisiblePosition() < 4) {
			list.scrollListBy(5);
		}
		View vibrate = list.getChildAt(4 - list.getFirstVisiblePosition());
		assertEquals("Vibrate", ((TextView) vibrate.findViewById(R.id.header)).getText().toString());
		assertEquals(View.GONE, vibrate.findViewById(R.id.toggle_footer).getVisibility());
	}

	// a row of the given kind with no callback
	private static SettingInfo row(String id, int type, String title) {
		return new CommonSettingInfo(id, type, title, null);
	}
}
