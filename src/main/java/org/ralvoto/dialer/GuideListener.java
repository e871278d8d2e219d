/*
 * Callback that, once the work it waits on finishes, opens Guide_Activity from DialerMain.
 */
package org.ralvoto.dialer;

import android.content.Intent;

import mobi.ralvoto.guide.Guide_Activity;

import org.ralvoto.uihelper.util.Callback;

final class GuideListener implements Callback {
	
	final DialerMain main;
	
	GuideListener(DialerMain dialerMain){
		this.main = dialerMain;
	}

	@Override
	public final void onFinished() {
        // The intent targets Guide_Activity explicitly and is started from the DialerMain activity
        // itself, so no new-task flag is set.
        Intent intent = new Intent(main, Guide_Activity.class);
        main.startActivity(intent);
    }

}
