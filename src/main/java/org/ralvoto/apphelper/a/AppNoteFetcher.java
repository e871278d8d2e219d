/*
 * Starts a note refresh on a background thread and supplies the static helpers that thread uses to
 * read an HTTP body and to parse notes from JSON. Only the application context is kept, so a
 * refresh in progress holds no activity.
 */
package org.ralvoto.apphelper.a;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppNoteFetcher {

	Context appContext = null;
	
	/**
	 * 构造AppNoteFetcher。
	 * 
	 * @param appContext
	 */
	public AppNoteFetcher(final Context appContext) {
		this.appContext = appContext.getApplicationContext();
	}

	
	public final synchronized void startRefresh() {
		new Handler();

		// Each call starts a new thread and calls are not merged, so two quick calls run two
		// refreshes.
		new Thread(new AppNoteRefreshTask(this)).start();
	}
	
	/**
	 * Lines are concatenated without separators, so newlines are dropped. A read error returns
	 * whatever was read so far, which may be nothing.
	 */
	static String readResponseBody(final HttpURLConnection c) {
		String ret = "";
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(c.getInputStream()));
			String line = "";
			while (true) {
				line = br.readLine();
				if (line != null) {
					ret += line;
				} else {
					break;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Returns null when status is not "ok", when the notes array is missing or empty, or on any
	 * parse error, so callers treat null as no notes.
	 */
	static List parseAppNotes(final String json) {

		List appNotes = null;
		try {
			JSONObject o = new JSONObject(json);
			if (!"ok".equals(o.optString("status"))) {
				return appNotes;
			}
			
			JSONArray items = o.getJSONArray("latest_notification_info");
		    if (items.length() > 0) {
		    	appNotes = new ArrayList();
		    }
			for (int i=0; i<items.length(); i++) {
				appNotes.add(new AppNote(items.getJSONObject(i)));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any notes already parsed are discarded, so a partial list is never returned.
			if (appNotes != null) {
				appNotes.clear();
				appNotes = null;
			}
		}
		return appNotes;
	}
	
}
