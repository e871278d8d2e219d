/*
 * Declares a single no-argument completion notification.
 */
package org.ralvoto.uihelper.util;

public interface Callback {
	
	void onFinished();

}
