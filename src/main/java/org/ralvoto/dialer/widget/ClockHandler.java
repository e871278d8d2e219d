/*
 * Handler that runs the clock's ticker whenever it receives message code 1; every other code is
 * ignored.
 */
package org.ralvoto.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class ClockHandler extends Handler {
	final DigitalClock clock;

	ClockHandler(DigitalClock digitalClock) {
		clock = digitalClock;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			clock.ticker.run();
			break;
		}
	}
}
