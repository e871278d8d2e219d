package cn.belrotor.ioslikeui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** One row of an iOS-like list: header, body and footer side by side. */
public class IosLikeRowLayout extends LinearLayout {

	public IosLikeRowLayout(Context context) {
		super(context);
	}

	public IosLikeRowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
