package org.ralvoto.dialer.widget;

import android.widget.PopupWindow;

final class MenuWindowDismissListener implements PopupWindow.OnDismissListener {
    final MenuWindow window;
    MenuWindowDismissListener(MenuWindow menuWindow) {
        window = menuWindow;
    }
    @Override
    public final void onDismiss() {
        // Cleared on every dismiss, so after reopening, the first menu-key release arms the flag
        // again instead of closing the window.
        window.closeOnMenuKey = false;

        if (window.onDismissListener != null) {
            window.onDismissListener.onDismiss();
        }
    }
}
