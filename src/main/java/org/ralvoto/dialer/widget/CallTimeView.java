/*
 * Holds an elapsed call time as minutes and seconds on a TextView. startCallTime posts timerTask,
 * a CallTimeUpdater, to a Handler one second ahead and stopCallTime removes any pending post;
 * incrementTime advances the counters.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

public class CallTimeView extends TextView {
    int minutes = 0;
    int seconds = 0;

    private final int zero = 0;

    /**
     * new Handler() binds to the Looper of the thread that builds the view, so timerTask runs on
     * that thread.
     */
    final Handler handler = new Handler();
    Runnable timerTask = new CallTimeUpdater(this);

    // Advances the call time by one second; stops counting at 59:59.
    static void incrementTime(CallTimeView view) {
        // From 05:59 the seconds wrap to 0 and minutes rise to 06:00; at 59:59 neither branch
        // changes anything.
        if (view.seconds != 59) {
            view.seconds++;
        } else if (view.seconds == 59 && view.minutes != 59) {
            view.seconds = 0;
            view.minutes++;
        }
    }

    void increaseTime() {
        incrementTime(this);
    }

    public CallTimeView(Context context) {
        super(context);
    }

    public CallTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startCallTime() {
        handler.postDelayed(timerTask, 1000L);
    }

    public void stopCallTime() {

        handler.removeCallbacks(timerTask);
    }

}
