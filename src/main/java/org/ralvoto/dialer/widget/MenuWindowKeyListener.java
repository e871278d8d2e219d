package org.ralvoto.dialer.widget;

import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

final class MenuWindowKeyListener implements View.OnKeyListener {
    final MenuWindow window;
    MenuWindowKeyListener(MenuWindow menuWindow) {
        this.window = menuWindow;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // bottom gravity, key released, menu key
        if ((window.gravity == Gravity.BOTTOM) && (event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_MENU)) {
            // Two-step close for bottom windows: the first menu-key release while showing only
            // arms closeOnMenuKey, and the next release closes the window.
            if (window.closeOnMenuKey)
                window.close();
            else if(this.window.isShowing()) {
                this.window.closeOnMenuKey = true;
            }
        }
        // Always false, so the key event still reaches the other handlers.
        return false;
    }
}
