package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One row of a settings list. Its type picks the row's look in
 * {@link SettingInfoAdapter}: 0 switch, 1/2/8 title with arrow, 7 title with value, ...
 */
public interface SettingInfo {

	interface WifiValueType {
		boolean isChoosed();
	}

	String getId();

	int getType();

	String getTitle();

	Drawable getIcon();

	Object getValue(Context context);

	boolean isToggleOn();

	/** left, top, right and bottom drawables of the footer; never null */
	Drawable[] getFootDrawable();

	String getFoot();

	boolean autoScaleFootDrawable();

	void onClick(Context context, Object value);
}
