package cn.belrotor.ioslikeui.util;

import android.content.Context;

public class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return FontLoader.getScreenWidth(context);
	}
}
