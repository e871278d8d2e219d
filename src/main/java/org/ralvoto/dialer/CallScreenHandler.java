/*
 * Relays two message codes to the CallScreenActivity it holds, on the handler's thread.
 */
package org.ralvoto.dialer;

import android.os.Handler;
import android.os.Message;

/*
 * 处理开始计时与关闭界面的消息
 */
final class CallScreenHandler extends Handler {

    final CallScreenActivity activity;

    CallScreenHandler(CallScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // what 1 starts the call timer and what 2 finishes the activity. Any other value is
        // dropped without effect.
        switch (msg.what) {
            case 1:
                activity.startTime();
                break;
            case 2:
                activity.finish();
                break;
        }
    }

}
