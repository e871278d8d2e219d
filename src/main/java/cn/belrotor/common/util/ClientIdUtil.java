package cn.belrotor.common.util;

import android.content.Context;

import mobi.ralvoto.core.model.LicenseUtils;

public class ClientIdUtil {

	public static String getClientId(Context context) {
		return LicenseUtils.resolveDeviceKey(context);
	}
}
