/*
 * Setting callback for a read-only row: getValue returns the app's version name from AppUtils, and
 * clicks and status updates are ignored.
 */
package org.ralvoto.dialer.settings.cb;

import android.content.Context;

import cn.belrotor.common.util.AppUtils;
import cn.belrotor.ioslikeui.CommonSettingInfo;

public class GetVersionCb implements CommonSettingInfo.SettingCallback {

	@Override
	public void onClick(Context context,
			CommonSettingInfo info, Object value) {
	}

	@Override
	public Object getValue(Context context,
			CommonSettingInfo info) {
		return AppUtils.getVersionName(context);
	}

	@Override
	public void updateStatus(Context context,
			CommonSettingInfo info, Object value) {
	}
}
