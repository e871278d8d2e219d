/*
 * Collects four dialog button drawable ids (center, left, long and right) from the app's R class.
 * They are assigned in a static block, so they are not compile-time constants, and callers read
 * them when the class loads instead of inlining them.
 */
package mobi.ralvoto.resources;

import org.ralvoto.dialer7pro.R;

final public class DrawableResources {

    public static final int dialogCenterButton;
    public static final int dialogLeftButton;
    public static final int dialogLongButton;
    public static final int dialogRightButton;

	static {
		dialogCenterButton = R.drawable.iphone_dlg_btn_center_licence;
		dialogLeftButton = R.drawable.iphone_dlg_btn_left_licence;
		dialogLongButton = R.drawable.iphone_dlg_btn_long_licence;
		dialogRightButton = R.drawable.iphone_dlg_btn_right_licence;
	}
}
