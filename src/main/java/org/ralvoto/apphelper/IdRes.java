package org.ralvoto.apphelper;

import org.ralvoto.dialer7pro.R;

/**
 * 封装AppHelper内部使用的View Id。
 * 
 */
public final class IdRes {

	public static final int title							= R.id.app_title;
	public static final int icon							= R.id.app_icon;
	public static final int shortDesc						= R.id.short_desc;
	public static final int downloadButton					= R.id.download_button;
	public static final int progressBar						= R.id.progressbar;
	public static final int noteIcon						= R.id.notice_image;
	public static final int noteTitle						= R.id.notice_title;
	public static final int noteDesc						= R.id.notice_content;
}
