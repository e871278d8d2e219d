package cn.belrotor.common.util;

import android.content.Context;

import org.ralvoto.uihelper.util.PackageUtils;

public class AppUtils {

	public static String getVersionName(Context context) {
		return PackageUtils.getVersionName(context, context.getPackageName());
	}
}
