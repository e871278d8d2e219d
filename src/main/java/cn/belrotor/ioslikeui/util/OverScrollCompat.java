package cn.belrotor.ioslikeui.util;

import android.view.View;
import android.widget.AbsListView;

/** Over-scroll settings of lists, available from API 9. */
public class OverScrollCompat {

	public static void apply(AbsListView listView) {
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}
}
