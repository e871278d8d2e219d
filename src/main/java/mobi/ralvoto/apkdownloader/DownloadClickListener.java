/*
 * Toggles a download for the path in pathEdit. While activity.downloading is set, it cancels that
 * path's task; otherwise it starts one from urlEdit, with reports sent to
 * activity.downloadHandler.
 */
package mobi.ralvoto.apkdownloader;

import android.view.View;
import android.widget.Toast;

final class DownloadClickListener implements android.view.View.OnClickListener
{
	final TestDownloadMainActivity activity;

	DownloadClickListener(TestDownloadMainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View view)
	{
		if(activity.downloading)
		{
			// downloading: pause it
			Toast.makeText(activity,  "pause", Toast.LENGTH_SHORT).show();
			String localPath = activity.pathEdit.getText().toString();
			activity.controller.cancelDownload(localPath);
		}else
		{
			Toast.makeText(activity,   "start", Toast.LENGTH_SHORT).show();
			String localPath = activity.pathEdit.getText().toString();
			String url = activity.urlEdit.getText().toString();
			if(!url.startsWith("http://")){
				Toast.makeText(activity,  "url should start with htto://", Toast.LENGTH_SHORT).show();
			}
			
			activity.controller.startDownload(url, localPath, activity.downloadHandler);
		}
	}
}
