/*
 * Backs a switch with the T9 intelligent search setting in DialerUtils, reading and writing it
 * through the application context rather than the caller's context.
 */
package org.ralvoto.dialer.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.dialer.contacts.DialerUtils;

public class T9IntelligentSearchSwitchCb extends SwitchSettingCb {

	@Override
	protected final void saveSwitchState(Context context, Boolean value) {
		DialerUtils.setT9IntelligentSearch(context.getApplicationContext(), value);
	}

	@Override
	protected final boolean loadSwitchState(Context context) {
		return DialerUtils.isT9IntelligentSearchEnabled(context.getApplicationContext());
	}
}
