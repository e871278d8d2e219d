package mobi.ralvoto.apkdownloader;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into localPath + ".tmp", going on from a partial file where the server
 * allows it, and reports to the controller: 2 started / 5 resumed (DATA total, PROCESS done),
 * 1 progress, 3 finished with STATUS 200 done, 193 paused, 210 moved to URL, 211 a web page
 * at URL, 212 a market link at URL, else the error (HTTP code, 0 no connection).
 */
final class DownloadThread extends Thread {

	final ApkDownloadController controller;
	final String url;
	final String localPath;
	volatile boolean cancelled = false;

	DownloadThread(ApkDownloadController controller, Context context, String url, String localPath) {
		this.controller = controller;
		this.url = url;
		this.localPath = localPath;
	}

	final void cancel() {
		cancelled = true;
	}

	@Override
	public final void run() {
		int status;
		String location = null;
		File tmp = new File(localPath + ".tmp");
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setInstanceFollowRedirects(false);
			c.setConnectTimeout(30000);
			c.setReadTimeout(30000);
			long done = tmp.length();
			if (done > 0) {
				c.setRequestProperty("Range", "bytes=" + done + "-");
			}
			int code = c.getResponseCode();
			String type = c.getContentType();
			location = c.getHeaderField("Location");
			if (location != null) {
				status = location.startsWith("market:") ? 212 : 210;
			} else if (type != null && type.startsWith("text/html")) {
				status = 211;
				location = url;
			} else if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
				if (code == HttpURLConnection.HTTP_OK) {
					done = 0;
				}
				int total = (int) done + c.getContentLength();
				send(done > 0 ? 5 : 2, total, (int) done, 0, null);
				InputStream in = c.getInputStream();
				OutputStream out = new FileOutputStream(tmp, done > 0);
				byte[] buffer = new byte[4096];
				long percent = -1;
				int n;
				try {
					while (!cancelled && (n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						if (total > 0 && done * 100 / total != percent) {
							percent = done * 100 / total;
							send(1, total, (int) done, 0, null);
						}
					}
				} finally {
					out.close();
					in.close();
				}
				status = cancelled ? 193 : 200;
			} else {
				status = code;
			}
			c.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			status = 0;
		}
		send(3, 0, 0, status, location);
	}

	private void send(int what, int total, int progress, int status, String location) {
		Bundle data = new Bundle();
		data.putString("MSG_DOWNLOAD_DATA_FILENAME", localPath);
		data.putInt("MSG_DOWNLOAD_DATA_KEY_DATA", total);
		data.putInt("MSG_DOWNLOAD_DATA_KEY_PROCESS", progress);
		data.putInt("MSG_DOWNLOAD_DATA_KEY_STATUS", status);
		data.putString("MSG_DOWNLOAD_DATA_URL", location);
		controller.handleDownloadMessage(localPath, what, data);
	}
}
