package cn.belrotor.ioslikeui.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.CommonSettingInfo;

/** Callback of a switch row: loads and saves the switch's state. */
public abstract class SwitchSettingCb implements CommonSettingInfo.SettingCallback {

	protected abstract void saveSwitchState(Context context, Boolean value);

	protected abstract boolean loadSwitchState(Context context);

	@Override
	public void onClick(Context context, CommonSettingInfo info, Object value) {
		saveSwitchState(context, (Boolean) value);
	}

	@Override
	public Object getValue(Context context, CommonSettingInfo info) {
		return loadSwitchState(context);
	}

	@Override
	public void updateStatus(Context context, CommonSettingInfo info, Object value) {
	}
}
