/*
 * Callback that fills the given list with setting entries for a context.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;

import java.util.ArrayList;

public interface SettingInfoListGetter {
	void get(Context context, ArrayList infos);
}
