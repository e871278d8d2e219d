package mobi.ralvoto.core;

import android.content.Context;
import android.view.View;

import mobi.ralvoto.core.model.LicenceHelper;

/**
 * Dialog button that opens a page (purchase, app info), then quits the app if asked to.
 */
public final class UrlClickListener implements View.OnClickListener {

	final Context context;
	final String url;
	final boolean quit;

	public UrlClickListener(Context context, String url, boolean quit) {
		this.context = context;
		this.url = url;
		this.quit = quit;
	}

	@Override
	public final void onClick(View v) {
		LicenceHelper.openUrl(context, url);
		if (quit) {
			TaskManager.attachContext(context).sendMessage(10004, 0, 0);
		}
	}
}
