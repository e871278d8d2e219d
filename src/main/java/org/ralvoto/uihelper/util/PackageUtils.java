/*
 * Looks up package version info through PackageManager and the current process name through
 * ActivityManager, returning fallbacks instead of throwing when a lookup misses.
 */
package org.ralvoto.uihelper.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

public final class PackageUtils {
	
	public static int getVersionCode(Context context, String pkgName) {
		// Stays 0 if the package is not found; the exception is only printed.
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			versionCode = pm.getPackageInfo(pkgName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getVersionName(Context context, String pkgName) {
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			versionName = pm.getPackageInfo(pkgName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : am.getRunningAppProcesses()) {
			if (processInfo.pid == pid) {
				return processInfo.processName;
			}
		}
		// Null when no running process entry matches this pid.
		return null;
	}

}
