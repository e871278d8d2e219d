package mobi.ralvoto.core;

import android.content.Context;
import android.view.View;

/**
 * Dialog button that hands a message code on to the TaskManager.
 */
public final class TaskClickListener implements View.OnClickListener {

	final Context context;
	final int what;

	public TaskClickListener(Context context, int what) {
		this.context = context;
		this.what = what;
	}

	@Override
	public final void onClick(View v) {
		TaskManager.attachContext(context).sendMessage(what, 0, 0);
	}
}
