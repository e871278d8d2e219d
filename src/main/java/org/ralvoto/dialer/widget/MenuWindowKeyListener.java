package org.ralvoto.dialer.widget;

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
        if ((window.gravity == 80) && (event.getAction() == 1) && (keyCode == 82)) {
            if (window.closeOnMenuKey)
                window.close();
            else if(this.window.isShowing()) {
                this.window.closeOnMenuKey = true;
            }
        }
        return false;
    }
}
