package cn.belrotor.ioslikeui;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** A settings row whose value and clicks belong to its callback. */
public class CommonSettingInfo implements SettingInfo {

	public interface SettingCallback {
		void onClick(Context context, CommonSettingInfo info, Object value);

		Object getValue(Context context, CommonSettingInfo info);

		void updateStatus(Context context, CommonSettingInfo info, Object value);
	}

	private final String id;
	private final int type;
	private final String title;
	private final SettingCallback callback;

	public CommonSettingInfo(String id, int type, String title, SettingCallback callback) {
		this.id = id;
		this.type = type;
		this.title = title;
		this.callback = callback;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public Drawable getIcon() {
		return null;
	}

	@Override
	public Object getValue(Context context) {
		return callback == null ? null : callback.getValue(context, this);
	}

	@Override
	public boolean isToggleOn() {
		return false;
	}

	@Override
	public Drawable[] getFootDrawable() {
		return new Drawable[4];
	}

	@Override
	public String getFoot() {
		return null;
	}

	@Override
	public boolean autoScaleFootDrawable() {
		return false;
	}

	@Override
	public void onClick(Context context, Object value) {
		if (callback != null) {
			callback.onClick(context, this, value);
		}
	}
}
