/*
 * Calls the view's increaseTime, shows minutes:seconds with the seconds padded to two digits
 * (3:07, 3:12), redraws, then re-posts the view's timerTask after one second.
 */
package org.ralvoto.dialer.widget;

final class CallTimeUpdater implements Runnable
{
    final CallTimeView view;

    CallTimeUpdater(CallTimeView callTimeView)
    {
        this.view = callTimeView;
    }

    @Override
    public final void run()
    {
        this.view.increaseTime();
        if (this.view.seconds < 10)
            this.view.setText(this.view.minutes + ":0" + this.view.seconds);
        else
            this.view.setText(this.view.minutes + ":" + this.view.seconds);

        this.view.invalidate();
        this.view.handler.postDelayed(this.view.timerTask, 1000L);
    }
}
