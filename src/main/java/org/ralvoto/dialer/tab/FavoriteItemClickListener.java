package org.ralvoto.dialer.tab;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.ralvoto.dialer.model.ContactItem;

final class FavoriteItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final FavoritesTab favoritesTab;

    FavoriteItemClickListener(FavoritesTab favoritesTab) {
        this.favoritesTab = favoritesTab;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view,
                                  int i, long l) {
        Log.i("abc", "------------item click");
        favoritesTab.dialAction((ContactItem) favoritesTab.dataList.get(i));
    }
}
