/*
 * A plain list row with a title, icon and arrow and no download controls. The child views are
 * found in onFinishInflate, where the title also gets the FontLoader typeface and a pixel size
 * from FontLoader.getPixelSize. setTitle and setIcon do nothing before inflation, while
 * setTextColor needs the title view to exist.
 */
package org.ralvoto.dialer.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer7pro.R;

public class MoreTabItemSet extends LinearLayout {
	private final Context context;

	private TextView titleView = null;
	private ImageView iconView = null;
	private ImageView arrowLeft = null;

	public MoreTabItemSet(Context context) {
		super(context);

		this.context = context;
	}

	public MoreTabItemSet(Context mContext, AttributeSet attrs) {
		super(mContext, attrs);

		this.context = mContext;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		titleView = (TextView) findViewById(R.id.app_title);
		titleView.setTypeface(FontLoader.getTypeface(this.context));
		// The size is given in COMPLEX_UNIT_PX because getPixelSize returns it in pixels, so it is
		// not scaled again.
		titleView
				.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontLoader.getPixelSize(this.context, 32));
		iconView = (ImageView) findViewById(R.id.app_icon);

		arrowLeft = (ImageView) findViewById(R.id.arrow_left);
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public TextView getTitle() {
		return this.titleView;
	}

	public void setIcon(int resId) {
		if (iconView != null) {
			iconView.setImageResource(resId);
		}
	}

	public ImageView getImageView() {
		return this.iconView;
	}

	public ImageView getArrowLeft() {
		return this.arrowLeft;
	}

	public void setTextColor(int color) {
		titleView.setTextColor(color);
	}
}
