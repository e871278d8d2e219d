package org.ralvoto.dialer.tab;

import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseActivity;

import org.ralvoto.apphelper.apphub.AppHubAdapter;
import org.ralvoto.apphelper.apphub.AppHubDatabase;
import org.ralvoto.dialer7pro.R;

/**
 * The More tab: the app hub's list of apps.
 */
public class MoreTab extends MultiLanguageBaseActivity {

	private Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_tab);
		cursor = AppHubDatabase.getInstance(this).getReadableDatabase()
				.query("apphub", null, null, null, null, null, null);
		ListView listView = (ListView) findViewById(R.id.more_tab_list);
		listView.setAdapter(new AppHubAdapter(this, cursor, null, 0));
	}

	@Override
	protected void onDestroy() {
		cursor.close();
		super.onDestroy();
	}
}
