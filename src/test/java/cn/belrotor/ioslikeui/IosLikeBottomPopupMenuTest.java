package cn.belrotor.ioslikeui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IosLikeBottomPopupMenuTest {

	@Test
	public void showsTitleActionsGapAndCancelAndHandsTheTappedStringIdOn() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final long[] tapped = new long[1];
		new IosLikeBottomPopupMenu(activity,
				new long[] { R.string.menu_about, R.string.plugin_setting_tv,
						R.string.transparent_separator, R.string.cancel_button },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						tapped[0] = ((AlertDialog) dialog).getListView().getItemIdAtPosition(which);
					}
				}).show();

		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ListView list = dialog.getListView();
		assertEquals(4, list.getCount());
		assertEquals("About", row(list, 0).getText().toString());
		assertFalse(list.getAdapter().isEnabled(0));
		assertEquals("Settings", row(list, 1).getText().toString());
		assertEquals("", row(list, 2).getText().toString());
		TextView cancel = row(list, 3);
		assertEquals("Cancel", cancel.getText().toString());
		assertEquals(Typeface.BOLD, cancel.getTypeface().getStyle() & Typeface.BOLD);

		shadowOf(dialog).clickOnItem(1);
		assertEquals(R.string.plugin_setting_tv, tapped[0]);
	}

	private static TextView row(ListView list, int position) {
		return (TextView) list.getAdapter().getView(position, null, list);
	}
}
