/*
 * Waits five seconds on its own thread, then posts message 3 to the screen's handler after 100 ms,
 * but only if the screen's callAnswered flag is set by then. An interrupt during the wait calls
 * onAnswerWaitInterrupted and then posts message 3 unconditionally.
 */
package org.ralvoto.dialer.widget;

import android.util.Log;

final class AnswerCheckThread extends Thread {
    final IncallScreen screen;
    AnswerCheckThread(IncallScreen inCallScreen) {
        this.screen = inCallScreen;
    }
    @Override
    public final void run() {
        super.run();
        try {
            sleep(5000);
            Log.i("DialerDebug", " sleep  5000  isAnswer " + screen.callAnswered);
            if (screen.callAnswered) {
                screen.handler.sendEmptyMessageDelayed(3, 100L);
                Log.i("DialerDebug", " send handler ");
            }
        } catch (InterruptedException e) {
            screen.onAnswerWaitInterrupted();
            screen.handler.sendEmptyMessageDelayed(3, 100L);
        }
    }
}
