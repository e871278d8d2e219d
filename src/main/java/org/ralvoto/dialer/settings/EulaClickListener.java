/*
 * Opens the fixed EULA web page when the About screen's bottom bar is clicked; the intent gets
 * NEW_TASK, and if the launch fails, for example because no app can view the link, the error is
 * only printed.
 */
package org.ralvoto.dialer.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class EulaClickListener implements View.OnClickListener {

	final AboutUsActivity activity;

	EulaClickListener(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://3g.vendor.example/index.php/tools/eula.php"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
