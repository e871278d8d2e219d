/*
 * Backs a switch with the show_call_screen boolean preference, which defaults to true, and each
 * save also passes the new value to BaseUtil.startCallService.
 */
package org.ralvoto.dialer.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.widget.BaseUtil;

public class CallScreenClicksSwitchCb extends SwitchSettingCb {

	@Override
	protected final void saveSwitchState(Context context, Boolean value) {
		DialerUtils.setBooleanPref(context, "show_call_screen", value);
		BaseUtil.startCallService(context, value);
	}

	@Override
	protected final boolean loadSwitchState(Context context) {
		return DialerUtils.getBooleanPref(context, "show_call_screen",
				true);
	}
}
