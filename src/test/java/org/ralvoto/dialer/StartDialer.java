package org.ralvoto.dialer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import mobi.ralvoto.utils.Servers;
import mobi.ralvoto.utils.TaskUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.stubs.WebServerStandIn;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;

/**
 * Starts the app with Robolectric as its host: the application, then DialerMain through its
 * lifecycle as the launcher would, then the screens the app asks for. Saves a picture of the
 * window to target/dialer-main.png and prints what the screen holds. Not a test of anything:
 * run it by name, `mvn test -Dtest=StartDialer`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartDialer {

	@Test
	public void start() throws IOException {
		WebServerStandIn servers = new WebServerStandIn();
		System.setProperty(Servers.PROPERTY, servers.address());
		DialerApplcation app = (DialerApplcation) RuntimeEnvironment.getApplication();

		DialerMain main = Robolectric.buildActivity(DialerMain.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("DialerMain tabs:");
		for (TabHost.TabSpec spec : ((ShadowClearableTabHost) Shadow.extract(main.tabHost)).getSpecs()) {
			View indicator = shadowOf(spec).getIndicatorAsView();
			TextView badge = (TextView) indicator.findViewById(R.id.message_count_text);
			System.out.println("  " + ((TextView) indicator.findViewById(R.id.tab_label)).getText()
					+ (badge.getVisibility() == View.VISIBLE ? " (" + badge.getText() + ")" : "")
					+ " -> " + shadowOf(spec).getContentAsIntent().getComponent().getShortClassName());
		}
		System.out.println("current tab: " + main.tabHost.getCurrentTabTag());

		View window = main.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		window.draw(canvas);

		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			System.out.println("started: " + started.getComponent().getShortClassName());
			if (TaskUI.class.getName().equals(started.getComponent().getClassName())) {
				Activity dialog = Robolectric.buildActivity(TaskUI.class, started).setup().get();
				System.out.println("dialog: " + text(dialog, R.id.title_view) + " | " + text(dialog, R.id.message));
				LinearLayout buttons = (LinearLayout) dialog.findViewById(R.id.button_layout);
				for (int i = 0; i < buttons.getChildCount(); i++) {
					System.out.println("  button: " + ((TextView) buttons.getChildAt(i)).getText());
				}
				View dialogWindow = dialog.getWindow().getDecorView();
				canvas.translate((window.getWidth() - dialogWindow.getWidth()) / 2f,
						(window.getHeight() - dialogWindow.getHeight()) / 2f);
				dialogWindow.draw(canvas);
			}
		}

		FileOutputStream out = new FileOutputStream("target/dialer-main.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: target/dialer-main.png");
		servers.stop();
	}

	private static CharSequence text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
