/*
 * Holds layout sizes in pixels as static fields shared across the app. Every size except
 * TEXTVIEW_LEFT_DRAWABLE_FACTOR stays 0 until init(Context) runs, so init must be called before
 * any view reads them.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;

import cn.belrotor.ioslikeui.display.FontLoader;

public class IosLikeConstant {
	public static final float TEXTVIEW_LEFT_DRAWABLE_FACTOR = 2.0f;
	public static int TITLE_BAR_HEIGHT = 0;
	public static int ITEM_LEFT_MARGIN = 0;
	public static int ITEM_TOP_MARGIN = 0;
	public static int ITEM_TEXT_SIZE = 0;
	public static int ITEM_TITLE_MARGIN = 0;
	public static int ITEM_TITLE_DESC_TEXT_SIZE = 0;
	public static int ITEM_LINE_LONG_MARGIN = 0;
	public static int ITEM_LINE_SHORT_MARGIN = 0;
	public static int ITEM_DRAWABLE_PADDING = 0;

	/** sets the sizes for this screen, from their design units */
	public static void init(Context context) {
		// Each value is a design size passed through FontLoader.designToPixels.
		// ITEM_LINE_LONG_MARGIN and ITEM_LINE_SHORT_MARGIN both start from 30, so they come out
		// equal.
		TITLE_BAR_HEIGHT = FontLoader.designToPixels(context, 88);
		ITEM_LEFT_MARGIN = FontLoader.designToPixels(context, 30);
		ITEM_TOP_MARGIN = FontLoader.designToPixels(context, 70);
		ITEM_TEXT_SIZE = FontLoader.designToPixels(context, 32);
		ITEM_TITLE_MARGIN = FontLoader.designToPixels(context, 20);
		ITEM_TITLE_DESC_TEXT_SIZE = FontLoader.designToPixels(context, 26);
		ITEM_LINE_LONG_MARGIN = FontLoader.designToPixels(context, 30);
		ITEM_LINE_SHORT_MARGIN = FontLoader.designToPixels(context, 30);
		ITEM_DRAWABLE_PADDING = FontLoader.designToPixels(context, 20);
	}
}
