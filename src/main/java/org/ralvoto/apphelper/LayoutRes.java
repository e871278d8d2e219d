/*
 * Names the layout ids inflated for app hub rows, the footer row and the custom notification view.
 */
package org.ralvoto.apphelper;

import org.ralvoto.dialer7pro.R;

/**
 * 封装AppHelper内部使用的Layout资源Id。
 * 
 */
public final class LayoutRes {

	/**
	 * AppHubAdapter inflates this for the footer row and the download layout for cursor rows.
	 */
	public static final int appHubItemLayout					= R.layout.app_hub_item;
	public static final int downloadItemLayout				= R.layout.app_hub_download_item;
	public static final int notificationLayout				= R.layout.app_note_notification;
}
