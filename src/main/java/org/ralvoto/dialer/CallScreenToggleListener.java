/*
 * Reacts to the call-screen toggle from DialerMain by keeping two things in step: the
 * "show_call_screen" boolean preference and the call service, started through BaseUtil with the
 * same flag.
 */
package org.ralvoto.dialer;

import mobi.ralvoto.core.ToggleListener;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.widget.BaseUtil;

final class CallScreenToggleListener implements ToggleListener {
	
	final DialerMain main;
	
	CallScreenToggleListener(DialerMain dialerMain){
		this.main = dialerMain;
	}
	@Override
	public final void onEnabled() {
		// Both handlers write the preference and then pass the same boolean to startCallService,
		// so the stored setting and the service request always match.
		DialerUtils.setBooleanPref(main.getApplicationContext(), "show_call_screen", true);
		BaseUtil.startCallService(main.getApplicationContext(), true);
	}

	@Override
	public final void onDisabled() {
		DialerUtils.setBooleanPref(main.getApplicationContext(), "show_call_screen", false);
		BaseUtil.startCallService(main.getApplicationContext(), false);
	}

}
