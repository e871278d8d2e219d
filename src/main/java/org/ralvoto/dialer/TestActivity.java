/*
 * Activity whose whole content view is a newly built IncallScreen, with no layout file and no
 * other setup.
 */
package org.ralvoto.dialer;

import android.app.Activity;
import android.os.Bundle;

import org.ralvoto.dialer.widget.IncallScreen;

public class TestActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IncallScreen inc = new IncallScreen(this);
		setContentView(inc);
	}

}
