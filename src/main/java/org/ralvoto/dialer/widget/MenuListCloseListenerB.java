package org.ralvoto.dialer.widget;

import android.view.View;

final class MenuListCloseListenerB implements View.OnClickListener {
    final MenuListWindow window;
    MenuListCloseListenerB(MenuListWindow menuListWindowB) {
        window = menuListWindowB;
    }

    @Override
    public final void onClick(View arg0) {
        window.menuWindow.close();
    }
}
