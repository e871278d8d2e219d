/*
 * Owns the SQLite database that holds the apphub table, with one row per package. It applies the
 * status and progress updates that the download handler writes. A single instance is shared
 * through getInstance. Each update method locks that instance and writes a set of columns matched
 * by save name or package name. Change notification is left to notifyDataChanged, which callers
 * issue afterwards so that observers of CONTENT_URI reload.
 */
package org.ralvoto.apphelper.apphub;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * 应用市场帮助器类。
 * 
 */
public final class AppHubDatabase extends SQLiteOpenHelper {

    /**
     * 用于获取applist数据的Provider Uri。
     */
	public static final Uri CONTENT_URI = Uri.parse("content://org.ralvoto.apphelper/apphub");
	
	
	private static AppHubDatabase instance = null;
	
	private Context context = null;

	/**
	 * Constructor method.
	 * 
	 * @param context app context
	 */
	private AppHubDatabase(final Context context) {
		// This is schema version 2. On any version change, onUpgrade drops and recreates the
		// table, so stored rows are lost.
		super(context, "app.db", null, 2);
		this.context = context;
	}

	/**
	 * Get AppHub database.
	 * 
	 * @param context app context
	 * @return AppHub实例
	 */
	public static synchronized AppHubDatabase getInstance(final Context context) {
		if (instance == null) {
			instance = new AppHubDatabase(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		createTable(db);
	}

	private static void createTable(final SQLiteDatabase db) {
		// pack_name is unique, so a second insert for the same package fails. AppHubAdapter reads
		// columns by position, so the column order here must stay in step with it.
		db.execSQL("CREATE TABLE apphub (_id INTEGER PRIMARY KEY," + "app_update_type text,"
				+ "pack_name text unique," + "name text," + "short_desc text," + "author text,"
				+ "icon_url text," + "eai_info text," + "ver_name text," + "valid_period text,"
				+ "apk_url text," + "ver_change text," + "updated_rate text," + "status integer,"
				+ "process integer,"+"update_time long, save_name  text,total_bytes  long)");
	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS apphub");
		createTable(db);
	}
	
	public final void notifyDataChanged() {
		// A null observer means every observer registered on CONTENT_URI is notified.
		this.context.getContentResolver().notifyChange(CONTENT_URI, null);
	}
	
    /**
     * 根据保存的文件名更新数据库的状态。
     * 
     * @param saveName
     * @param status
     */
	public final void updateStatusBySaveName(final String saveName, final int status) {
		// A null saveName is ignored and no row is touched; the other update methods follow the
		// same rule.
		if (saveName != null) {
			synchronized (this) {
				// Do updating
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				values.put("status", status);
				// Updates every row with this save name, which may be none.
				db.update("apphub", values, "save_name = ?", new String[] {saveName});
			}
		}
	}
	
    /**
     * 根据packageName更新数据库的状态。
     * 
     * @param packageName
     */
	public final void updateStatusByPackName(final String packageName) {
		if (packageName != null) {
			synchronized (this) {
				// Do updating
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
				// Sets status 10 by package name; MyDownloadAppHubItem calls this just before it
				// starts a download.
				values.put("status", 10);
				db.update("apphub", values, "pack_name = ?", new String[] {packageName});

			}
		}
	}

	public final void setTotalBytes(final String saveName,
			final int totalBytes) {

		if (saveName != null) {
			synchronized (this) {
				// Do updating
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
	            // Status 1 is forced together with the total size.
	            values.put("status", 1);
				values.put("total_bytes", totalBytes);
				db.update("apphub", values, "save_name = ?", new String[] {saveName});
			}
		}
	}
	

	public final void setProcess(final String saveName, final int process) {
		if (saveName != null) {
			synchronized (this) {
				// Do updating
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
	            // Writes status 4 together with the current byte count.
	            values.put("status", 4);
				values.put("process", process);
				db.update("apphub", values, "save_name = ?", new String[] {saveName});

			}
		}
	}

	public final void setProgress(final String saveName, final int process, final int totalBytes) {
		if (saveName != null) {
			synchronized (this) {
				// Do updating
				SQLiteDatabase db = getWritableDatabase();
				ContentValues values = new ContentValues();
	            // Unlike setProcess, this writes status 2 together with both counters in one
	            // update.
	            values.put("status", 2);
				values.put("process", process);
				values.put("total_bytes", totalBytes);
				db.update("apphub", values, "save_name = ?", new String[] {saveName});

			}
		}
	}
}
