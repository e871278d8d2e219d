package org.ralvoto.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;

import mobi.ralvoto.core.model.LicenceHelper;
import mobi.ralvoto.core.model.LicenseClient;
import mobi.ralvoto.utils.Servers;

import org.json.JSONException;
import org.json.JSONObject;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.uihelper.util.PackageUtils;

/**
 * Asks the vendor's update server for the app's latest version ({"versionCode", "versionName",
 * "url"}) and offers it when it is newer; opens the vendor's other apps.
 */
public final class UpdateManager {

	private static final String UPDATE_URL =
			"http://update.vendor.example/index.php/tools/check_update.php?packName=";

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean manual = false;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/** the user asked for this check: also say when there is no update or the check failed */
	public void suppressUpdates() {
		manual = true;
	}

	public void fetchUpdateInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String json = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(Servers.url(UPDATE_URL)
							+ context.getPackageName()).openConnection();
					c.setConnectTimeout(30000);
					c.setReadTimeout(30000);
					if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
						json = LicenseClient.readResponse(c);
					}
					c.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final String answer = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						showUpdateInfo(answer);
					}
				});
			}
		}).start();
	}

	public void openAboutUs() {
		LicenceHelper.openUrl(context, "market://search?q=pub:Ralvoto");
	}

	private void showUpdateInfo(String json) {
		int message = R.string.update_failed;
		try {
			JSONObject info = new JSONObject(json == null ? "" : json);
			if (info.getInt("versionCode") > PackageUtils.getVersionCode(context,
					context.getPackageName())) {
				final String url = info.getString("url");
				new AlertDialog.Builder(context)
						.setTitle(R.string.update_title)
						.setMessage(context.getString(R.string.update_message,
								info.optString("versionName")))
						.setPositiveButton(R.string.update_now,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										LicenceHelper.openUrl(context, url);
									}
								})
						.setNegativeButton(R.string.update_later, null)
						.show();
				return;
			}
			message = R.string.update_none;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (manual) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
