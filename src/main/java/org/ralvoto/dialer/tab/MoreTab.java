package org.ralvoto.dialer.tab;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import org.ralvoto.apphelper.apphub.AppHubAdapter;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.apphelper.apphub.AppHubHelper;
import org.ralvoto.dialer7pro.R;

/**
 * The More tab: the app hub's list of apps, fetched anew on opening and shown again
 * whenever the apphub table changes (the list, a download's state).
 */
public class MoreTab extends MultiLanguageBaseActivity {

	private Cursor cursor;
	private ContentObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_tab);
		cursor = AppHubDatabase.getInstance(this).getReadableDatabase()
				.query("apphub", null, null, null, null, null, null);
		ListView listView = (ListView) findViewById(R.id.more_tab_list);
		final AppHubAdapter adapter = new AppHubAdapter(this, cursor, null, 0);
		listView.setAdapter(adapter);
		observer = new ContentObserver(new Handler()) {
			@Override
			public void onChange(boolean selfChange) {
				cursor.requery();
				adapter.notifyDataSetChanged();
			}
		};
		getContentResolver().registerContentObserver(AppHubDatabase.CONTENT_URI, false, observer);
		new AppHubHelper(this).refresh();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		cursor.close();
		super.onDestroy();
	}
}
