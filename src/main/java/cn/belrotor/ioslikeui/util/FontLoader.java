package cn.belrotor.ioslikeui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Typefaces and sizes of the iOS-like UI. Sizes are given in design units:
 * the UI is drawn on a design 640 pixels wide, scaled to the screen's short side.
 */
public class FontLoader {

	private static Typeface regularTypeface;
	private static Typeface lightTypeface;

	public static Typeface getTypeface(Context context) {
		if (regularTypeface == null) {
			regularTypeface = loadAsset(context, "Helvetica.ttf", Typeface.DEFAULT);
		}
		return regularTypeface;
	}

	public static Typeface loadTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface createTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getRegularTypeface(Context context) {
		return getTypeface(context);
	}

	public static Typeface getLightTypeface(Context context) {
		if (lightTypeface == null) {
			lightTypeface = loadAsset(context, "HelveticaNeueLTStd-Lt-large-less-greater.otf",
					Typeface.create("sans-serif-light", Typeface.NORMAL));
		}
		return lightTypeface;
	}

	/** the font from the app's assets, or the system face when the app has none */
	public static Typeface loadAsset(Context context, String asset, Typeface fallback) {
		try {
			return Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	public static int designToPixels(Context context, int designSize) {
		return Math.round(designSize * getShortSide(context) / 640f);
	}

	public static int getPixelSize(Context context, int designSize) {
		return designToPixels(context, designSize);
	}

	public static int dipToPx(Context context, int dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getShortSide(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	public static int getLongSide(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
