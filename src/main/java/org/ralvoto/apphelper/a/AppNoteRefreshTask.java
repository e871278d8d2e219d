/*
 * Runs one note refresh on a worker thread. It builds a query from the package name, the client
 * id, the default locale, a key made from the package name and the last stored note id. It then
 * fetches the reply and shows each parsed note as a notification. A network failure or a non-200
 * reply ends the run with no notes shown.
 */
package org.ralvoto.apphelper.a;

import android.content.Context;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import cn.belrotor.common.util.ClientInfo;
import mobi.ralvoto.utils.Servers;

final class AppNoteRefreshTask implements Runnable {

	final AppNoteFetcher fetcher;

	AppNoteRefreshTask(final AppNoteFetcher fetcher) {
		this.fetcher = fetcher;
	}
	
	@Override
	public final void run() {
		Log.i("AppNote", "refresh app note begin ...");
		
		String packageName = fetcher.appContext.getPackageName();
		
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("http://notes.example/index.php/tools/fetch_notifications.php?");
		urlBuilder.append("packName="+packageName+"&");
		urlBuilder.append("clientID="+ClientInfo.getClientId(fetcher.appContext)+"&");
		urlBuilder.append("locale="+Locale.getDefault().toString()+"&");
		urlBuilder.append("secretKey="+ClientInfo.makeSecretKey(packageName, "SECRET_SALT_PLACEHOLDER")+"&");
		// Reads the same app_note preference that AppNote.showNotification raises, and sends 0
		// before any note has been shown.
		urlBuilder.append("lastNotificationID="+fetcher.appContext.getSharedPreferences("app_note", Context.MODE_PRIVATE).getLong("last_note_id", 0));

		// 请求URL中含有secretKey，不写入日志
		Log.i("xsm", "note url requested for " + packageName);
		
		String json = null;
		
		try {
			URL url = new URL(Servers.url(urlBuilder.toString()));
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setConnectTimeout(30000);
			// A 2 s read timeout cuts off slow bodies. readResponseBody then returns only what
			// arrived, which usually fails parsing and yields no notes.
			c.setReadTimeout(2000);
			if (HttpURLConnection.HTTP_OK == c.getResponseCode()) {
				json = AppNoteFetcher.readResponseBody(c);
			}
			c.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			json = null;
		}
		
		if (json != null) {
			List noteList = AppNoteFetcher.parseAppNotes(json);
			if (noteList != null) {
				for (int j=0; j<noteList.size(); j++) {
					AppNote note = (AppNote)noteList.get(j);
					// Notes are shown in list order, and each call downloads its icon, so this
					// loop blocks on the network once per note.
					note.showNotification(fetcher.appContext);
				}
			}
		}
		
		Log.i("AppNote", "refresh app note end ...");
	}
}
