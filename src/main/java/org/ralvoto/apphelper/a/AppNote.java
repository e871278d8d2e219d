/*
 * Holds one notification record parsed from a JSON object and turns it into a system notification.
 * showNotification first raises the highest note id stored in the app_note preferences, which
 * AppNoteRefreshTask sends back on its next request. It then downloads the icon with loadBitmap on
 * the calling thread and posts a notification built from a RemoteViews layout. Because the icon
 * download blocks on the network, callers must stay off the main thread.
 */
package org.ralvoto.apphelper.a;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.ralvoto.utils.Servers;

import org.ralvoto.apphelper.DrawableRes;
import org.ralvoto.apphelper.IdRes;
import org.ralvoto.apphelper.LayoutRes;
import org.json.JSONObject;

public final class AppNote {
	
	/** 数据字段 */
	public long noteId = 0;		
	public String locale = null;
	public String packageName = null;	
	public String title = null;
	public String description = null;
	public String detailsUrl = null;
	public String updateTime = null;	
	public String iconUrl = null;
	
	
	/**
	 * Each field is read with an opt getter, so a missing key falls back to that getter's default
	 * instead of throwing.
	 */
	public AppNote(final JSONObject o) {
		try {
			noteId = o.optLong("bID");
			locale = o.optString("locale");
			packageName = o.optString("strAppPackName");
			title = o.optString("strTitle");
			description = o.optString("strDescription");
			detailsUrl = o.optString("urlDetails");
			updateTime = o.optString("updateTime");
			iconUrl= o.optString("urlIcon");
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}


	public final void showNotification(final Context appContext) {
		Log.i("AppNote", "send app note : "+noteId+" | "+title+" | "+description);
		
		SharedPreferences prefs = appContext.getSharedPreferences("app_note", Context.MODE_PRIVATE);
		long lastId = prefs.getLong("last_note_id", 0);
		// The stored id only ever rises: with 12 stored and noteId 9, 12 is kept; with noteId 15,
		// 15 is written.
		if (lastId < noteId) {
			SharedPreferences.Editor e = prefs.edit();
			e.putLong("last_note_id", noteId);
			// commit writes synchronously, so the new id is on disk before the slower icon
			// download starts.
			e.commit();
		}
		
		// This is null on any download or decode failure, and the default drawable is then used
		// below.
		Bitmap icon = loadBitmap(iconUrl);
		
		NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = new Notification();
        notification.icon = DrawableRes.defaultIcon;
        
        RemoteViews contentView = new RemoteViews(appContext.getPackageName(), LayoutRes.notificationLayout);
        if (icon != null) {
        	contentView.setImageViewBitmap(IdRes.noteIcon, icon);
        } else {
        	contentView.setImageViewResource(IdRes.noteIcon, DrawableRes.defaultIcon);
        }
        contentView.setTextViewText(IdRes.noteTitle, title);
        contentView.setTextViewText(IdRes.noteDesc, description);
        notification.contentView = contentView;
        
        // Tapping the notification opens detailsUrl in whatever handles ACTION_VIEW for it.
        Intent actionIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(detailsUrl));
        notification.contentIntent = PendingIntent.getActivity(appContext, 0, actionIntent, 0);
        
        // 使用最简单的方法，每生成一条消息都发送不同的id
        notificationManager.notify((int)noteId + 1, notification);
	}
	
	/**
	 * Fetches an image over HTTP, with 30 s connect and read timeouts, after passing the URL
	 * through Servers.url. Any exception makes it return null rather than throw.
	 */
	public static Bitmap loadBitmap(final String url) {
		Bitmap b = null;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) new URL(Servers.url(url)).openConnection();
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			urlConnection.setInstanceFollowRedirects(true);

			InputStream in = null;
			try {
				in = urlConnection.getInputStream();
				// The stream is wrapped in SkipInputStream so that any skip() the decoder issues
				// moves the full requested count unless the stream ends.
				b = BitmapFactory.decodeStream(new SkipInputStream(in));
			} finally {
				// The stream is closed even when decoding throws.
				if (in != null) {
					in.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = null;
		}
		return b;
	}
}
