package org.ralvoto.apphelper;

import org.ralvoto.dialer7pro.R;

/**
 * 封装AppHelper内部使用的String资源Id。
 * 
 */
public final class StringRes {

	public static final int footerItemTitle					= R.string.about_more_apps;
	public static final int downloadStartedLabel			= R.string.appdownload_loading;
	public static final int downloadPausedLabel				= R.string.appdownload_paused;
}
