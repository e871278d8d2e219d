package org.ralvoto.dialer.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import org.ralvoto.dialer.tab.FavoritesTab;

public class FavoriteContentObserver extends ContentObserver {

	private Context context;
	private Handler handler;

	public FavoriteContentObserver(Context context, Handler handler) {
		super(handler);
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		Log.i("abc", "----favorite data on changed");
		handler.sendEmptyMessage(FavoritesTab.REFRESH_FAVORITE_LIST);
	}
}
