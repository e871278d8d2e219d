package org.ralvoto.dialer.tab;

import android.content.DialogInterface;

final class DialNumberMenuListener implements android.content.DialogInterface.OnClickListener {
    final FavoritesTab favoritesTab;
    final String[] labels;

    DialNumberMenuListener(FavoritesTab favoritesTab,
                                String[] labels) {
        this.favoritesTab = favoritesTab;
        this.labels = labels;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The first entry and the last two entries are not numbers to dial
        if(i != 0 && i < labels.length-2){
            favoritesTab.dialNumber(labels[i].toString());
        }
    }
}
