/*
 * Turns download messages from ApkDownloadController into activity state. It sets
 * activity.downloading, statusText, statusValue and statusView according to msg.what. On a finish
 * it asks the controller to install the file, and on a market link it asks it to open the market
 * URL. The codes match what the controller forwards after remapping a finish (3) by status: 4
 * paused, 6 canceled, 7 error, 8 not an apk and 9 market link.
 */
package mobi.ralvoto.apkdownloader;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class DownloadMessageHandler implements Handler.Callback
{
	final TestDownloadMainActivity activity;

	/**
	 * Constructor for the handler
	 * @param activity
	 */
	DownloadMessageHandler(TestDownloadMainActivity activity)
	{
		this.activity = activity;
	}

	/**
	 * Shows the download state carried by the message.
	 * @param msg
	 */
	@Override
	public final boolean handleMessage(Message msg)
	{
		switch(msg.what)
		{
		
		case 1:
			//MSG_DOWNLOAD_PROCESS
			activity.statusText = "downloading...";	
			// The value is appended with no separator, so a progress of 42 shows
			// "downloading...42".
			activity.statusValue = String.valueOf(msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS"));				
			activity.statusView.setText((new StringBuilder()).append(activity.statusText).append(activity.statusValue).toString());
						
			break;
		
		case 2:
			//MSG_DOWNLOAD_START
			Toast.makeText(activity,  "start data coming!", Toast.LENGTH_SHORT).show();
			activity.downloading = true;
			activity.statusText = "pending...total";
			activity.statusValue = String.valueOf(msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_DATA"));		
			activity.statusView.setText((new StringBuilder()).append(activity.statusText).append(activity.statusValue).toString());
			
			break;
		case 3:
			//MSG_DOWNLOAD_FINISH
			activity.downloading = false;
			activity.statusText = "download finish...";
			activity.statusValue = String.valueOf(msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_STATUS"));				
			activity.statusView.setText((new StringBuilder()).append(activity.statusText).append(activity.statusValue).toString());
			// installApk returns false when the file is missing; that result is ignored here.
			activity.controller.installApk(msg.getData().getString("MSG_DOWNLOAD_DATA_FILENAME"));
			break;
		case 4:
			//MSG_DOWNLOAD_PAUSED
			activity.downloading = false;
			// Paused and canceled only clear the flag, so the last status text stays on screen.
			break;
		case 5:
			//MSG_DOWNLOAD_RESUMED
			activity.downloading = true;
			activity.statusText = "resume downloading...";
			int currentSize = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
			int totalSize = msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
			// With current 300 and total 1000, this shows "resume downloading...300/1000".
			activity.statusView.setText((new StringBuilder()).append(activity.statusText)
					.append(currentSize).append("/").append(totalSize).toString());			
			break;
		case 6:
			//MSG_DOWNLOAD_CANCELED
			activity.downloading = false;
			break;
		case 7:
			//MSG_DOWNLOAD_ERROR
			activity.downloading = false;
			activity.statusText = "download error ...";
			activity.statusValue = String.valueOf(msg.getData().getInt("MSG_DOWNLOAD_DATA_KEY_STATUS"));				
			activity.statusView.setText((new StringBuilder()).append(activity.statusText).append(activity.statusValue).toString());

			break;
		case 8:
			//MSG_DOWNLOAD_NOT_AN_APK
			activity.downloading = false;
			activity.statusText = "download finish...MSG_DOWNLOAD_NOT_AN_APK";
			activity.statusView.setText(activity.statusText);
			break;
		case 9:
			// market link
			activity.downloading = false;
			activity.statusText = "download finish...it is a market link";
			// The appended statusValue is whatever an earlier message left there.
			activity.statusView.setText((new StringBuilder()).append(activity.statusText).append(activity.statusValue).toString());
			activity.controller.openMarket(msg.getData().getString("MSG_DOWNLOAD_DATA_URL"));
			break;
		default:
			break;
		}//switch(msg.what)
		// Returning false lets the Handler run its own handleMessage after this callback.
		return false;
	}
}
