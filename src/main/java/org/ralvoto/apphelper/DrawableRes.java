/*
 * Gathers the drawable ids used for the notification icon, the icon fallback and the footer-row
 * icon.
 */
package org.ralvoto.apphelper;

import org.ralvoto.dialer7pro.R;

/**
 * 封装AppHelper内部使用的Drawable资源Id。
 * 
 */
public final class DrawableRes {

	public static final int defaultIcon						= R.drawable.hub_notification;
	public static final int emptyIcon						= R.drawable.icon_apphub_more;
}
