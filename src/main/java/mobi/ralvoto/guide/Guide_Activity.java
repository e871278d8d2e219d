package mobi.ralvoto.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.ralvoto.dialer7pro.R;

/**
 * The user guide: a page of guide text; Skip closes it.
 */
public class Guide_Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		findViewById(R.id.bt_skip).setOnClickListener(new SkipClickListener());
	}

	private final class SkipClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
