package org.ralvoto.dialer.widget;

import android.os.Handler;
import android.os.Message;

final class MenuWindowHandler extends Handler {
    final MenuWindow window;

    MenuWindowHandler(MenuWindow menuWindow) {
        window = menuWindow;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Message 100 closes the window. Any other code is ignored.
            case 100:
                window.close();
                break;
        }
    }
}
