package mobi.ralvoto.apkdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.HashMap;

/**
 * Apk download controller, support:startDownload,cancelDownload,
 * 
 * installApk, openMarket
 */
public final class ApkDownloadController {
	String tag = "ApkDownloadController";
	HashMap activeTasks = null;// synch path->task

	HashMap handlers = null; // synch path->handler
	Context context = null;

	/**
	 * Constructor for context
	 * 
	 * @param context
	 */
	public ApkDownloadController(Context context) {

		// With a null context the maps stay null, every method does nothing, and installApk
		// returns false.
		if (null != context) {
			this.context = context;
			activeTasks = new HashMap();
			handlers = new HashMap();
		}

	}

	/**
	 * start download the file give by url, and store path point to localPath
	 * 
	 * 
	 * @param url
	 *            download url
	 * @param localPath
	 *            local file
	 * @param handler
	 *            receives the download messages
	 */
	public final void startDownload(String url, String localPath, Handler handler) {
		if (null != context) {
			// create parent directory if necessary
			File file = new File(localPath);
			file = file.getParentFile();
			if (!file.exists()) {
				file.mkdirs();
			}
			DownloadThread task;
			// The lookup and insert share one lock, so two calls for the same path start only one
			// thread. The later call returns without replacing the handler.
			synchronized (activeTasks) {
				task = (DownloadThread) activeTasks.get(localPath);
				if (null != task) {
					// process is already downloading
					return;
				} else {
					// put to active tasks
					task = new DownloadThread(this, context, url, localPath);
					activeTasks.put(localPath, task);
				}
			}
			
			synchronized(handlers){
				handlers.put(localPath, handler);
			}
			// started once its task and handler are known, so no report is lost
			task.start();

		}
	}

	/**
	 * cancel the download
	 * 
	 * @param localPath
	 */
	public final void cancelDownload(String localPath) {
		if (null != context) {
			synchronized (activeTasks) {
				// This only asks the thread to stop. The map entry is removed when its finish
				// message (what 3) arrives.
				DownloadThread task = (DownloadThread) activeTasks.get(localPath);
				if (null != task) {
					// process is already downloading
					task.cancel();
				}
			}
		}
	}

	/**
	 * install the app give by the localPath
	 * 
	 * @param localPath
	 * @return true if the install was started
	 */
	public final boolean installApk(String localPath) {
		if (null != context) {
			File file = new File(localPath);

			if (file.exists()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri uri = Uri.parse("file://" + localPath);
				intent.setDataAndType(uri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			} else {
				return false;
			}

		}
		return false;
	}

	/**
	 * open the market for given url
	 * 
	 * @param url
	 */
	public final void openMarket(String url) {
		if (null != context) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(url);
			intent.setData(uri);

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// createChooser returns a new intent, so the new-task flag is set again on it.
			intent = Intent.createChooser(intent, "Select market");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

	/**
	 * handle the download status.
	 * 
	 * @param localPath
	 * @param what
	 * @param data
	 */
	final void handleDownloadMessage(String localPath, int what, Bundle data) {
		Handler handler = null;
		synchronized (handlers) {
			handler = (Handler) handlers.get(localPath);
		}
		// 3: download finished, map the status to the message sent on
		if(3 == what){
			//remove
			synchronized(handlers){
				handlers.remove(localPath);
			}
			synchronized(activeTasks){
				activeTasks.remove(localPath);
			}
			int status = data.getInt("MSG_DOWNLOAD_DATA_KEY_STATUS");
			
			// Status 210 restarts with the same handler, or sends 7 if no url came back. 213
			// deletes the .tmp file and sends 6. 200 and 214 rename .tmp to the path and keep 3.
			// 211 sends 8, 212 sends 9, 193 sends 4, and any other status sends 7.
			if(status == 210){
				// redirected: download again from the new url
				String url = data.getString("MSG_DOWNLOAD_DATA_URL");
				if(null != url){
					startDownload(url, localPath, handler);
					return;
				}else{
					what = 7;
				}
			}else if (status == 213){
				//if cancel, will remove the file
				File file = new File(localPath+".tmp");
				if(file.exists()){
					file.delete();
				}
				what = 6;
			}else if (status == 200 || status == 214){
				File file = new File(localPath+".tmp");
				if(file.exists() ) {
					if(!file.renameTo(new File(localPath))){
						// rename failed: no file at the path
						what = 7;
					}
					
				}
			}else if (status == 211){
				// not an apk
				what = 8;
			}else if (status == 212){
				// market link
				what = 9;
			}else if (status == 193){
				// paused
				what = 4;
			}else{
				what = 7;
			}
			
		}
		
		// Other what values pass through unchanged. Messages for a path with no handler are
		// dropped.
		if(null != handler){
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

}
