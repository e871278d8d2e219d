/*
 * Background thread that polls the clock's ready flag in a tight loop and, once the flag is set,
 * starts the clock once.
 */
package org.ralvoto.dialer.widget;

final class ClockThread extends Thread {
	final DigitalClock clock;

	ClockThread(DigitalClock digitalClock) {
		clock = digitalClock;
	}

	@Override
	public final void run() {
		super.run();
        // wait until the clock is ready, then start ticking
        while(true){
        	if(clock.ready){
        		clock.initTime();
        		// Each tick measures elapsed time from this wall-clock instant.
        		clock.startTime = System.currentTimeMillis();
                clock.tickHandler.sendEmptyMessage(1);
        		break;
        	}
        }
	}
}
