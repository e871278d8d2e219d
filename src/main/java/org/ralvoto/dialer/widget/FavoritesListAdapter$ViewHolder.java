package org.ralvoto.dialer.widget;

import android.widget.ImageView;
import android.widget.TextView;

public class FavoritesListAdapter$ViewHolder {
	TextView nameView;
	ImageView editImage;
	ImageView headImage;
	final FavoritesListAdapter adapter;

	public FavoritesListAdapter$ViewHolder(FavoritesListAdapter adapter) {
		this.adapter = adapter;
	}
}
