package org.ralvoto.apphelper.apphub;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import mobi.ralvoto.core.model.LicenseClient;
import mobi.ralvoto.utils.Servers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the hub's app list from the app-list server and keeps it in the apphub table.
 * The server answers {"status":"ok","app_list":[{strAppPackName,strTitle,strDescription,urlIcon,urlApk}]}.
 */
public final class AppHubHelper implements Runnable {

	private final AppDownloadManager manager;

	public AppHubHelper(final Context context) {
		manager = AppDownloadManager.getInstance(context);
	}

	public final void refresh() {
		new Thread(this).start();
	}

	@Override
	public final void run() {
		Log.i("AppHub", "refresh app list begin ...");
		try {
			URL url = new URL(Servers.url("http://apphub.vendor.example/index.php/tools/fetch_apps.php?packName="
					+ manager.context.getPackageName() + "&locale=" + Locale.getDefault().toString()));
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			if (HttpURLConnection.HTTP_OK == c.getResponseCode()) {
				JSONObject o = new JSONObject(LicenseClient.readResponse(c));
				if ("ok".equals(o.optString("status"))) {
					saveApps(o.getJSONArray("app_list"));
				}
			}
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("AppHub", "refresh app list end ...");
	}

	// a listed app's download state stays; its save_name is where AppDownloadManager downloads it
	private void saveApps(final JSONArray apps) throws JSONException {
		AppHubDatabase database = AppHubDatabase.getInstance(manager.context);
		synchronized (database) {
			SQLiteDatabase db = database.getWritableDatabase();
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("pack_name", app.optString("strAppPackName"));
				values.put("name", app.optString("strTitle"));
				values.put("short_desc", app.optString("strDescription"));
				values.put("icon_url", app.optString("urlIcon"));
				values.put("apk_url", app.optString("urlApk"));
				values.put("save_name", manager.apkPathFor(app.optString("urlApk")));
				if (db.update("apphub", values, "pack_name = ?", new String[] {app.optString("strAppPackName")}) == 0) {
					db.insert("apphub", null, values);
				}
			}
		}
		database.notifyDataChanged();
	}
}
