/*
 * Maps the text-size dimensions of app hub rows to constants, which AppHubItem reads when it
 * switches the description on or off.
 */
package org.ralvoto.apphelper;

import org.ralvoto.dialer7pro.R;

/**
 * 封装AppHelper内部使用的Dimension资源Id。
 * 
 */
public final class DimenRes {

	public static final int descTextSize				= R.dimen.app_hub_item_desc_text_size;
	/**
	 * Used for the title when the description line is hidden.
	 */
	public static final int compactTitleTextSize		= R.dimen.app_hub_item_title_only_text_size;
	public static final int titleTextSize				= R.dimen.app_hub_item_title_text_size;
}
