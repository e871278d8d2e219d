package org.ralvoto.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Call stopwatch: shows "mm:ss" of the base time plus the time since {@link #start()}.
 */
public class DigitalClock extends TextView {
	final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
	final Runnable ticker = new ClockTickRunnable(this);
	final Handler tickHandler = new ClockHandler(this);
	boolean tickerStopped = true;
	volatile boolean ready;
	long baseTime;
	long startTime;

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		ready = true;
	}

	void initTime() {
		calendar.setTimeInMillis(baseTime);
	}

	String formatTime(Calendar time) {
		return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY) * 60 + time.get(Calendar.MINUTE),
				time.get(Calendar.SECOND));
	}

	public void setBaseTimeInMillis(long time) {
		baseTime = time;
	}

	public void start() {
		tickHandler.removeCallbacks(ticker);
		tickerStopped = false;
		new ClockThread(this).start();
	}

	public void stop() {
		tickerStopped = true;
		tickHandler.removeCallbacks(ticker);
	}

	public void reset() {
		stop();
		baseTime = 0;
		initTime();
		setText(formatTime(calendar));
	}
}
