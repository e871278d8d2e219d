package org.ralvoto.dialer.widget;

import android.view.View;

final class MenuListCloseListenerA implements View.OnClickListener {
    final MenuListWindow window;
    MenuListCloseListenerA(MenuListWindow menuListWindowA) {
        window = menuListWindowA;
    }

    @Override
    public final void onClick(View view) {
        window.menuWindow.close();
    }
}
