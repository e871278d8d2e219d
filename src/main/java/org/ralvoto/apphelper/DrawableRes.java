package org.ralvoto.apphelper;

/**
 * 封装AppHelper内部使用的Drawable资源Id。
 * 
 */
public final class DrawableRes {

	public static final int defaultIcon						= 0x7f0200a5;
	public static final int emptyIcon						= 0x7f0200be;
}
