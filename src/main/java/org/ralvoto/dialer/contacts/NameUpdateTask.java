/*
 * Applies a looked-up name to its TextView on the handler's thread.
 */
package org.ralvoto.dialer.contacts;

import android.util.Log;

final class NameUpdateTask implements Runnable
{
	final NameLookupTask task;
	final String name;

	NameUpdateTask(NameLookupTask task, String name)
	{
		this.task = task;
		this.name = name;
	}

	@Override
	public final void run()
	{
		// The tag must be a String holding the number the view currently shows.
		String shownNumber = (String)this.task.view.getTag();

		// only update if the view still shows the same number
		if (this.task.number.equals(shownNumber)){
			Log.d("xsm","update name : " + this.name + " number : " + this.task.number);
			this.task.view.setText(this.name);
		}
	}
}
