package org.ralvoto.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class SlidingDrawerHandler extends Handler
{
    final MySlidingDrawer drawer;

    SlidingDrawerHandler(MySlidingDrawer d)
    {
        this.drawer = d;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1000:
                drawer.doAnimation();
                break;
            default:
                break;
        }

    }
}
