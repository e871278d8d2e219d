package org.ralvoto.apphelper;

/**
 * 封装AppHelper内部使用的Layout资源Id。
 * 
 */
public final class LayoutRes {

	public static final int appHubItemLayout					= 0x7f030002;
	public static final int downloadItemLayout				= 0x7f030045;
	public static final int notificationLayout				= 0x7f030048;
}
