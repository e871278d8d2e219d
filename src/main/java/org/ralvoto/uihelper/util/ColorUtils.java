/*
 * Two HSV helpers: a darkness test on value, and a darker, more saturated shade.
 */
package org.ralvoto.uihelper.util;

import android.graphics.Color;

public final class ColorUtils {
	
	public static boolean isDarkColor(int color) {
		// Convert color to HSV
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		int v = (int) (hsv[2] * 100);
		return v <= 85;
	}

	public static int deepenColor(int color) {
		// Convert color to HSV
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		if (hsv[1] < 0.28f) {
			hsv[1] *= 1.3333334f;// s
		} else if (hsv[1] <= 0.35f) {
			hsv[1] *= 1.4285715f;// s
		} else {
			hsv[1] *= 1.4f;// s
		}
		hsv[1] = Math.min(hsv[1], 1f);
		// Example: s 0.5, v 0.9 becomes s 0.7, v 0.72; saturation is capped at 1.
		hsv[2] = Math.max(hsv[2] - 0.18f, 0.0f);// v
		return Color.HSVToColor(hsv);
	}

}
