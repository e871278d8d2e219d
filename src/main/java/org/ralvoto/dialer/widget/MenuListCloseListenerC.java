package org.ralvoto.dialer.widget;

import android.view.View;

final class MenuListCloseListenerC implements View.OnClickListener {
    final MenuListWindow window;
    MenuListCloseListenerC(MenuListWindow menuListWindowC) {
        window = menuListWindowC;
    }

    @Override
    public final void onClick(View view) {
        window.menuWindow.close();
    }
}
