/*
 * Keeps only the application context of whatever context it is given, so holding this object does
 * not retain an activity.
 */
package org.ralvoto.apphelper.apphub;

import android.content.Context;

/**
 * 持有系统Context引用的东西都放这里。
 * 
 */
public final class AppHubContextHolder {

	private Context appContext = null;

	/**
	 * 构造AppHubContextHolder。
	 * 
	 * @param context
	 *            任意Context，内部只保存其Application context。
	 */
	public AppHubContextHolder(final Context context) {
		this.appContext = context.getApplicationContext();
	}
}
