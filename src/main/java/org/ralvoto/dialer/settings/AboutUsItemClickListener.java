package org.ralvoto.dialer.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.SettingInfo;

import mobi.ralvoto.core.TaskManager;
import mobi.ralvoto.guide.Guide_Activity;
import org.ralvoto.analytics.UpdateManager;
import org.ralvoto.dialer7pro.R;

final class AboutUsItemClickListener implements AdapterView.OnItemClickListener {
	
	final AboutUsActivity activity;

	AboutUsItemClickListener(AboutUsActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		SettingInfo settingInfo = (SettingInfo) parent
				.getItemAtPosition(position);
		final String itemId = settingInfo.getId();

		if ("update".equalsIgnoreCase(itemId)) {
			UpdateManager upManager = new UpdateManager(activity);
			upManager.suppressUpdates();
			upManager.fetchUpdateInfo();
		} else if ("share".equalsIgnoreCase(itemId)) {
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, activity
						.getString(R.string.menu_about)
						+ "" + activity.getString(R.string.ed7_app_name_pro));

				String[] shareArray = activity.getResources().getStringArray(
						R.array.share_contents);
				// Math.random() is in [0,1), so with 4 entries the index is 0 to 3 and never
				// equals the length; an empty array makes index 0 fail, and the catch below takes
				// that.
				String shareData = shareArray[(int) (Math.random() * shareArray.length)];
				String sharePrefix = activity
						.getString(R.string.ed7_app_name_pro);

				Object vars[] = { sharePrefix, sharePrefix };
				// Both arguments are the app name, so a template may use up to two %s;
				// String.format ignores any extra argument.
				shareData = String.format(shareData, vars);

				intent.putExtra(Intent.EXTRA_TEXT, shareData);

				activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_name)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("feedback".equalsIgnoreCase(itemId)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			// The package name is appended directly to the configured feedback URL, so the page
			// receives this app's package.
			intent.setData(Uri.parse(activity.getResources().getString(
					R.string.ed_user_feedback_url)
					+ activity.getPackageName()));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if ("validation".equalsIgnoreCase(itemId)) {
			TaskManager.attachContext(activity).execute();
		} else if ("more_ralvoto_apps".equalsIgnoreCase(itemId)) {
			new UpdateManager(activity).openAboutUs();
		} else if ("version".equalsIgnoreCase(itemId)) {
			// Shows the build info when the item is clicked three times within 500 ms
			System.arraycopy(activity.clickTimes, 1, activity.clickTimes, 0, activity.clickTimes.length - 1);
			activity.clickTimes[activity.clickTimes.length - 1] = SystemClock.uptimeMillis();
			// Compares the oldest stored tap with the current time: taps at 1000, 1200 and 1400 ms
			// give 1000 >= 900, so the toast shows; a slower third tap leaves the oldest too far
			// back.
			if (activity.clickTimes[0] >= SystemClock.uptimeMillis() - 500) {
				String info = String.format("Builder: %s\nTime:%s", activity.getString(R.string.build_log_bulder),
						activity.getString(R.string.build_log_time));
				Toast.makeText(activity.getApplicationContext(), info, Toast.LENGTH_SHORT).show();
			}
		}else if("user_guide".equalsIgnoreCase(itemId)){
			activity.startActivity(new Intent(activity,Guide_Activity.class));
		} else if ("copyright".equalsIgnoreCase(itemId)) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://m.vendor.example"));
			try {
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
