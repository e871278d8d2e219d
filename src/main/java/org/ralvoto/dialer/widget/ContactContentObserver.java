/*
 * Turns every change notification into a REFRESH_CALL_LOG_NAME_FROM_CONTACT message on the handler
 * passed in, which is also the handler the observer delivers on.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import org.ralvoto.dialer.tab.CalllogTab;

/**
 * 通讯录的内容观察者，每次改变就会产生回调
 */
public class ContactContentObserver extends ContentObserver {

    private Handler handler;
    private Context context;

    public ContactContentObserver(Context context, Handler handler) {
        super(handler);
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        Log.i("abc", "----contact data on changed");

        // selfChange is ignored, so every notification, including repeated ones, sends its own
        // message.
        handler.sendEmptyMessage(CalllogTab.REFRESH_CALL_LOG_NAME_FROM_CONTACT);
    }
}
