/*
 * Acts on four message codes for the in-call screen. Codes 1 and 2 set the call-ended text and
 * call remvoveScreen(false), and code 2 also passes the screen's number to BaseUtil.sendSMS. Code
 * 3 resets the ring_count preference, and code 4 fills the caller name and location labels.
 */
package org.ralvoto.dialer.widget;

import android.os.Handler;
import android.os.Message;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer7pro.R;

final class IncallScreenHandler extends Handler {
    final IncallScreen screen;

    IncallScreenHandler(IncallScreen inCallScreen) {
        this.screen = inCallScreen;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch(msg.what){
            case 1:
                screen.callStateText.setText(screen.getContext().getResources().getString(R.string.ed_call_ended));
                screen.remvoveScreen(false);
                break;

            case 2:
                screen.callStateText.setText(screen.getContext().getResources().getString(R.string.ed_call_ended));
                screen.remvoveScreen(false);
                BaseUtil.sendSMS(screen.getContext().getApplicationContext(), screen.number);
                break;

            case 3:
                DialerUtils.getIntPref(screen.context, "ring_count");
                DialerUtils.resetIntPref(screen.context, "ring_count");
                break;

            case 4:
            {
                // A null or empty name falls back to the localized unknown string. The fallback is
                // written back into screen.name, so later readers of that field see it too.
                if (screen.name ==null || screen.name.equals("")) {
                    screen.name = screen.getResources().getString(R.string.unknown);
                }
                screen.incomingNameText.setText(screen.name);
                screen.callStateText.setText(screen.location);
            }
                break;

        }
    }
}
