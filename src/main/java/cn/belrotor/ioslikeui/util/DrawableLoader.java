package cn.belrotor.ioslikeui.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.belrotor.ioslikeui.R;
import cn.belrotor.ioslikeui.widget.Ios7Arrow;

/** Bitmaps of the iOS-like UI: the disclosure arrow, the seek bar thumb and the slider handle. */
public class DrawableLoader {

	private static Bitmap arrowBitmap;

	/** the grey disclosure chevron, with its bounds set */
	public static BitmapDrawable getArrowDrawable(Context context) {
		if (arrowBitmap == null) {
			Ios7Arrow arrow = new Ios7Arrow(context);
			arrow.setToRightDirect(true);
			arrowBitmap = drawView(arrow);
		}
		return withBounds(context, arrowBitmap);
	}

	public static BitmapDrawable loadDrawable(Context context) {
		return getArrowDrawable(context);
	}

	public static BitmapDrawable getThumbDrawable(Context context) {
		return withBounds(context, drawResource(context, R.drawable.seekbar_thumb));
	}

	public static Bitmap loadSliderBitmap(Context context) {
		return drawResource(context, R.drawable.slide_handle);
	}

	private static BitmapDrawable withBounds(Context context, Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		return drawable;
	}

	private static Bitmap drawView(View view) {
		view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int width = Math.max(1, view.getMeasuredWidth());
		int height = Math.max(1, view.getMeasuredHeight());
		view.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static Bitmap drawResource(Context context, int id) {
		Drawable drawable = context.getResources().getDrawable(id);
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
