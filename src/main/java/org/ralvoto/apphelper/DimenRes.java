package org.ralvoto.apphelper;

/**
 * 封装AppHelper内部使用的Dimension资源Id。
 * 
 */
public final class DimenRes {

	public static final int descTextSize				= 0x7f07001d;
	public static final int compactTitleTextSize		= 0x7f07001b;
	public static final int titleTextSize				= 0x7f07001c;
}
