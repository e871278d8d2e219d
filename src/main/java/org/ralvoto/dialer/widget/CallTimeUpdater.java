package org.ralvoto.dialer.widget;

final class CallTimeUpdater implements Runnable
{
    final CallTimeView view;

    CallTimeUpdater(CallTimeView v)
    {
        this.view = v;
    }

    @Override
    public final void run()
    {
        this.view.increaseTime();
        if (this.view.minutes < 10)
            this.view.setText(this.view.minutes + ":0" + this.view.minutes);
        else if (this.view.seconds < 10)
            this.view.setText("0:" + this.view.minutes);
        else
            this.view.setText("0:" + this.view.minutes);

        this.view.invalidate();
        this.view.handler.postDelayed(this.view.timerTask, 1000L);
    }
}
