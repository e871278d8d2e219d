package mobi.ralvoto.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.ralvoto.resources.RalvotoStrings;
import mobi.ralvoto.utils.TaskUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer7pro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogsTest {

	private final List<String> clicks = new ArrayList<String>();

	private final class Recorder implements View.OnClickListener {
		final String name;

		Recorder(String name) {
			this.name = name;
		}

		@Override
		public void onClick(View v) {
			clicks.add(name);
		}
	}

	@Test
	public void dialogShowsItsTextsKeepsOnBackAndItsButtonsCallTheirListeners() {
		Application app = RuntimeEnvironment.getApplication();
		TaskDialogs.showDialog(app, "License verification", "Not a licensed copy",
				RalvotoStrings.quit, new Recorder("quit"), RalvotoStrings.go_market,
				new Recorder("market"));

		Intent intent = shadowOf(app).getNextStartedActivity();
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		TaskUI dialog = Robolectric.buildActivity(TaskUI.class, intent).setup().get();
		assertEquals("License verification",
				((TextView) dialog.findViewById(R.id.title_view)).getText().toString());
		assertEquals("Not a licensed copy",
				((TextView) dialog.findViewById(R.id.message)).getText().toString());
		LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.button_layout);
		Button quit = (Button) buttons.getChildAt(0);
		Button market = (Button) buttons.getChildAt(1);
		assertEquals("Quit", quit.getText().toString());
		assertEquals("Go to Market", market.getText().toString());

		dialog.onBackPressed();
		assertFalse(dialog.isFinishing());

		market.performClick();
		assertTrue(dialog.isFinishing());
		quit.performClick();
		assertEquals(Arrays.asList("market", "quit"), clicks);
	}
}
