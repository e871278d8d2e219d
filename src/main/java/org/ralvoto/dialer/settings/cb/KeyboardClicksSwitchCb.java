/*
 * Backs a switch with the keyboard click tone setting in DialerUtils, reading and writing it
 * through the application context rather than the given one.
 */
package org.ralvoto.dialer.settings.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.cb.SwitchSettingCb;

import org.ralvoto.dialer.contacts.DialerUtils;

public class KeyboardClicksSwitchCb extends SwitchSettingCb {

	@Override
	protected final void saveSwitchState(Context context, Boolean value) {
		DialerUtils.setKeyboardClickTone(context.getApplicationContext(), value);
	}

	@Override
	protected final boolean loadSwitchState(Context context) {
		return DialerUtils.isKeyboardClickToneEnabled(context.getApplicationContext());
	}
}
