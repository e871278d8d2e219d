package org.ralvoto.dialer.widget;

import android.view.View;

final class MenuListCloseListener implements View.OnClickListener {
    final MenuListWindow window;
    MenuListCloseListener(MenuListWindow menuListWindow) {
        window = menuListWindow;
    }

    @Override
    public final void onClick(View view) {
        window.menuWindow.close();
    }
}
