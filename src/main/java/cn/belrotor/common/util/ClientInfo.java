package cn.belrotor.common.util;

import android.content.Context;

import mobi.ralvoto.core.model.LicenseUtils;

public class ClientInfo {

	public static String getClientId(Context context) {
		return LicenseUtils.resolveDeviceKey(context);
	}

	public static String makeSecretKey(String text, String key) {
		return LicenseUtils.hmacHex(text, key);
	}
}
