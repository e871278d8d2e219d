/*
 * Receives download controller messages on the manager's Looper thread and mirrors them into the
 * apphub table. For each message code it reads the saved file name from the data bundle and writes
 * a status or byte count to the matching row. Some codes also start an install or open a market
 * link through the controller. Any recognized code then sends a change notification so the list
 * reloads; unknown codes change nothing.
 */
package org.ralvoto.apphelper.apphub;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

public final class DownloadMessageHandler extends Handler{

	final AppDownloadManager manager;
	public DownloadMessageHandler(AppDownloadManager appDownloadManager){
		this.manager = appDownloadManager;
	}
	
	@Override  
	public final void handleMessage(Message msg) {  
		// process incoming messages here 
		boolean isUpdateStatus =  false;  
		boolean isUpdateOk =  false; 
		String saveName = null;
		String url = null;
		int status = 0;
		// Message codes and stored statuses differ. Messages 6, 3, 7 and 4 store 6, 7, 5 and 2;
		// messages 8 and 9 store 0; message 1 stores 4 via setProcess; message 2 stores 1 via
		// setTotalBytes; message 5 stores 2 via setProgress.
		switch (msg.what) {  
			case 6:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				status = 6;
    			AppHubDatabase.getInstance(manager.context).updateStatusBySaveName(saveName,status);
    			isUpdateStatus = true;
    			break;  
			case 2:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				int total = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
    			AppHubDatabase.getInstance(manager.context).setTotalBytes(saveName,total);
				isUpdateStatus = true;
				break;
			case 1:
				int process = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
   			    AppHubDatabase.getInstance(manager.context).setProcess(saveName,process);
				isUpdateStatus = true;
				status = 4;
				break;
			case 5:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				int totalBytes = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
				// The status variable holds the process count here, and it is passed as the
				// process value, not as a status.
				status = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
				AppHubDatabase.getInstance(manager.context).setProgress(saveName,status,totalBytes);
				isUpdateStatus = true;
				break;
			case 3:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				 status = 7;
				AppHubDatabase.getInstance(manager.context).updateStatusBySaveName(saveName, status);
				// The install is requested only after the row is marked, using the same bundle
				// file name as the path.
				manager.apkDownloader.installApk(msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME"));
				isUpdateStatus = true;
				isUpdateOk = true;
				break;
			case 9:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				status = 0;
				AppHubDatabase.getInstance(manager.context).updateStatusBySaveName(saveName, status);
				// After the reset to status 0, a click on the row's button starts the download
				// again.
				manager.apkDownloader.openMarket(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));
				isUpdateStatus = true;
				break;
			case 8:
				url = msg.getData().getString("MSG_DOWNLOAD_DATA_URL");
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				status = 0;
				AppHubDatabase.getInstance(manager.context).updateStatusBySaveName(saveName, status);
				manager.apkDownloader.openMarket(url);
				Log.i("AppHub", "url is not apk, open by intent : " + url);
				isUpdateStatus = true;
				break;
			case 7:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				status = 5;
				AppHubDatabase.getInstance(manager.context).updateStatusBySaveName(saveName, status);
				isUpdateStatus = true;
				break;
			case 4:
				saveName = msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME");
				status = 2;
				AppHubDatabase.getInstance(manager.context).updateStatusBySaveName(saveName, status);
				isUpdateStatus = true;
				break;
		}
		// isUpdateOk is only set together with isUpdateStatus, so the notification fires for every
		// handled code.
		if(isUpdateStatus ||isUpdateOk){
			AppHubDatabase.getInstance(manager.context).notifyDataChanged();
		}
		super.handleMessage(msg);
	}
	
}
