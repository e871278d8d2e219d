package org.ralvoto.dialer.widget;

import android.widget.TextView;

public class SearchAdapter$ViewHolder {
    public SearchAdapter$ViewHolder(SearchAdapter owner) {
        this.owner = owner;
    }
    final SearchAdapter owner;
    TextView nameView;
    TextView arrayView;
}
