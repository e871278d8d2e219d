/*
 * Updates DialerMain in response to two broadcasts. A call-log count broadcast drives the
 * missed-call badge on callLogCountView. An ad-removal broadcast records the removal and rebuilds
 * the tab bar with five tabs. Any other action is only logged.
 */
package org.ralvoto.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import org.ralvoto.dialer.contacts.DialerUtils;

final class DialerBroadcastReceiver extends BroadcastReceiver {
	
	final DialerMain main;
	
	DialerBroadcastReceiver(DialerMain dialerMain){
		this.main = dialerMain;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.i("jiao", "action   " + action + " intent " + intent);
		if ("org.ralvoto.count.CALLLOG_ACTION".equals(action)) {
			// A missing extra reads as 0, which hides the badge.
			int dialer_count = intent.getIntExtra("dialer_count", 0);
			Log.i("jiao", " onReceive show count   " + dialer_count);
			if (dialer_count == 0) {
				main.callLogCountView.setVisibility(View.GONE);
			} else {
				main.callLogCountView.setVisibility(View.VISIBLE);
				// The badge is capped in display only. For example, 120 shows "99+" and 42 shows
				// "42". Values below zero are nonzero and under 100, so they are shown as their
				// number.
				if (dialer_count >= 100) {
					main.callLogCountView.setText("99+");
				} else {
					main.callLogCountView.setText(String.valueOf(dialer_count));
				}

			}
		} else if ("org.ralvoto.dialer.REMOVE_ADMOD_ACTION".equals(action)) {
			boolean rmflag = intent.getBooleanExtra("rmflag", false);
			Log.i("abc", "-----------remove more tab --" + rmflag);
			if (rmflag) {
				// The removal is stored first, then every tab is cleared and the five tabs are
				// added again in a fixed order.
				DialerUtils.setAdRemoved(main.getApplicationContext());
				main.tabHost.clearAllTabs();
				main.addFavoritesTab();
				main.addRecentsTab();
				main.addContactsTab();
				main.addKeypadTab();
				main.addVoicemailTab();
				// Index 3 is the fourth position in the rebuilt order, the place of the
				// addKeypadTab call.
				main.tabHost.setCurrentTab(3);
			}
		}
	}

}
