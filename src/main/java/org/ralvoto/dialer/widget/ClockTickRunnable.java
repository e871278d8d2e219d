/*
 * Clock tick that shows base time plus elapsed wall time, then reschedules itself until
 * tickerStopped is set.
 */
package org.ralvoto.dialer.widget;

import android.os.SystemClock;

import org.ralvoto.dialer.contacts.DialerUtils;

final class ClockTickRunnable implements Runnable {
	final DigitalClock clock;

	ClockTickRunnable(DigitalClock digitalClock) {
		clock = digitalClock;
	}

	@Override
	public final void run() {
		if (clock.tickerStopped) {
			return;
		}
		// The shared DialerUtils.callStartTime receives the same value that is displayed.
		DialerUtils.callStartTime = clock.baseTime
				+ (System.currentTimeMillis() - clock.startTime);
		clock.calendar.setTimeInMillis(DialerUtils.callStartTime);

        clock.setText(clock.formatTime(clock.calendar));
        clock.invalidate();
        // schedule the next tick on the next 100 ms boundary
        long now = SystemClock.uptimeMillis();
        // Uptime 1234 gives 1300, and an exact multiple such as 1300 gives 1400, so the next tick
        // is never the same instant.
        long next = now + (100 - (now % 100));
        clock.tickHandler.postAtTime(clock.ticker, next);
	}
}
