package mobi.ralvoto.apkdownloader;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

/**
 * Downloader test screen: a URL and a file path, start and pause buttons, the download's status.
 */
public final class TestDownloadMainActivity extends Activity {

	boolean downloading = false;
	EditText pathEdit;
	EditText urlEdit;
	ApkDownloadController controller;
	Handler downloadHandler;
	String statusText;
	String statusValue;
	TextView statusView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DownloadLayoutIds.mainLayoutId);
		controller = new ApkDownloadController(getApplicationContext());
		downloadHandler = new Handler(new DownloadMessageHandler(this));
		urlEdit = (EditText) findViewById(DownloadViewIds.urlEditId);
		pathEdit = (EditText) findViewById(R.id.pathEditId);
		pathEdit.setText(new File(getExternalFilesDir(null), "download.apk").getPath());
		statusView = (TextView) findViewById(DownloadViewIds.statusTextId);
		DownloadClickListener listener = new DownloadClickListener(this);
		findViewById(DownloadViewIds.startButtonId).setOnClickListener(listener);
		findViewById(DownloadViewIds.pauseButtonId).setOnClickListener(listener);
	}
}
