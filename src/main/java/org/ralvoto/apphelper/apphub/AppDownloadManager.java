/*
 * Keeps one process-wide download manager that joins the image loader for row icons to the APK
 * download controller. Downloads are saved in the external download folder when storage is
 * mounted, otherwise in the app cache. Each file name comes from the URL's hash code, so start and
 * cancel for the same URL address the same file. Progress messages from the controller go to a
 * DownloadMessageHandler created here.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;

import mobi.ralvoto.apkdownloader.ApkDownloadController;
import mobi.ralvoto.utils.Servers;
import org.ralvoto.apphelper.image.ImageLoader;

public final  class AppDownloadManager {

	private static AppDownloadManager instance = null;
	Context context = null;
	private Handler handler = null;
	private AppHubContextHolder holder = null;
	private ImageLoader imageLoader = null;
	private AppHubAdapter adapter = null;
	private AppHubHelper helper = null;
	ApkDownloadController apkDownloader = null;
	private String downloadDir = null;
	

	/**
	 * Constructor method.
	 * 
	 * @param context app context
	 */
	private AppDownloadManager(final Context context) {
		this.context = context;
		// The handler binds to the Looper of the thread that first calls getInstance, so that
		// thread needs a Looper, and download messages are then handled on it.
		handler = new DownloadMessageHandler(this);
		File dir;
		if (Environment.getExternalStorageState().equals(
			Environment.MEDIA_MOUNTED)) {
			dir = new File(
				Environment.getExternalStorageDirectory(), "/download");
		} else {
			dir = this.context.getCacheDir();
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		downloadDir = dir.getPath();
		holder = new AppHubContextHolder(this.context);
		imageLoader = new ImageLoader(this.context);
		apkDownloader = new ApkDownloadController(this.context);
	}

	/**
	 * Get AppDownloadManager instance;
	 * 
	 * @param context app context
	 * @return AppDownloadManager实例
	 */
	public static synchronized AppDownloadManager getInstance(final Context context) {
		if (instance == null) {
			// Only the application context is stored, so the singleton does not hold an activity.
			instance = new AppDownloadManager(context.getApplicationContext());
		}
		return instance;
	}


	public final void loadIcon(String iconUrl,ImageView view) {
		imageLoader.loadImage(iconUrl, view);
	}

	String apkPathFor(String apkUrl){
		// For example, a URL whose hashCode is -42 maps to downloadDir + "/-42.apk".
		return(downloadDir + "/"+ String.valueOf(apkUrl.hashCode()) + ".apk");
	}
	
	/*
	 * start download
	 */
	public final void startDownload(String apkUrl) {
		apkDownloader.startDownload(Servers.url(apkUrl), apkPathFor(apkUrl), handler);
	}
	
	public final void cancelDownload(String apkUrl) {
		// Cancel is keyed by the local path rather than the URL, so it matches the start only when
		// apkUrl is the same string.
		apkDownloader.cancelDownload(apkPathFor(apkUrl));
	}
	
}
