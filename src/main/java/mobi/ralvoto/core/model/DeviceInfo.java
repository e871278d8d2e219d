package mobi.ralvoto.core.model;

import android.content.Context;

public final class DeviceInfo {

	public static String getClientId(Context context) {
		return LicenseUtils.resolveDeviceKey(context);
	}

	public static String getChannelId(Context context) {
		return LicenseUtils.getChannel(context);
	}
}
