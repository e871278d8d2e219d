/*
 * Holds the app's theme colors as static state. initialize builds two gray-to-white gradients
 * sized to the screen density and sets a black base color. updateFromBitmap instead sets the base
 * color to an image's averaged color, then derives an accent and a chain of darker shades from it.
 * Both paths end in updateColors, which picks black or white text and one of the two gradients by
 * how bright the base color is. The gradients stay null until initialize runs.
 */
package org.ralvoto.uihelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import org.ralvoto.uihelper.util.ColorUtils;

public final class ThemeHelper {
	
	/*
	 * Theme colors
	 */
	// BaseColor
	private static int baseColor = Color.WHITE;
	// AccentColor
	private static int accentColor = Color.BLACK;
	// PrimaryTextColor
	private static int primaryTextColor = Color.WHITE;
	// SecondaryTextColor
	private static int secondaryTextColor = Color.WHITE;
	// IconColor
	private static int iconColor = Color.WHITE;
	// ShadowColor
	private static int shadowColor = Color.BLACK;
	// HighlightColor
	private static int highlightColor = Color.BLACK;
	// BorderColor
	private static int borderColor = Color.BLACK;
	// StrokeColor
	private static int strokeColor = Color.BLACK;
	
	/*
	 * Instanced colors
	 */
	private static int labelColor = Color.WHITE;
	/**
	 * Edge colors of the two gradients. By isDarkColor's 85% threshold both grays count as dark.
	 */
	private static final int lightGrayColor = Color.rgb(191, 191, 191);
	private static final int midGrayColor = Color.rgb(159, 159, 159);
	
	/*
	 * Gradient parameters
	 */
	// gradient width in pixels
	private static int gradientWidth = 0;
	// gradient center (base) color
	private static int gradientBaseColor = Color.WHITE;
	
    private static LinearGradient currentGradient = null;
    private static LinearGradient lightGradient = null;
    private static LinearGradient darkGradient = null;
    private static int cardRadius = 20;
    private static Bitmap backgroundBitmap = null;
    private static int statusBarColor = Color.BLACK;
    private static int shadowHeight = 80;
    private static int highlightTextColor = Color.WHITE;
    private static int tabHeight = 32;

    private static boolean initialized = false;
    
    private static Bitmap patternBitmap = null;
    
    private static int tintColor = Color.BLACK;
    /**
     * Deepening pure black leaves it black, since its saturation and value are already zero.
     */
    private static int defaultAccentColor = ColorUtils.deepenColor(Color.BLACK);
    
	public static void initialize(Context context) {
		// Initialize the gradient parameters
		float px = 80;
		// Converts 80 dp to pixels, rounded to nearest: at density 2.0 this gives 160.5, truncated
		// to 160.
		gradientWidth = (int) (context.getResources().getDisplayMetrics().density * px + 0.5f);
		// Both gradients span x 0 to gradientWidth, gray at the edges and white in the middle, and
		// CLAMP extends the edge gray beyond that span.
		lightGradient = new LinearGradient(0.0f, 0.0f, gradientWidth, 0.0f,
				new int[] { lightGrayColor, Color.WHITE, lightGrayColor },
				new float[] { 0.0f, 0.5f, 1.0f }, Shader.TileMode.CLAMP);
		darkGradient = new LinearGradient(0.0f, 0.0f, gradientWidth, 0.0f,
				new int[] { midGrayColor, Color.WHITE, midGrayColor },
				new float[] { 0.0f, 0.5f, 1.0f }, Shader.TileMode.CLAMP);
		// Set default value
		baseColor = Color.BLACK;
		// With a black base, updateColors picks white text and the light gradient.
		updateColors();
	}

	/**
	 * Must run after every baseColor change to keep text, label and gradient in step. If it runs
	 * before initialize, currentGradient is set to null. A base with value at most 85% gets white
	 * text and the lighter gradient; a brighter base gets black text and the darker one.
	 */
	private static void updateColors() {
		if (ColorUtils.isDarkColor(baseColor)) {
			// dark background
			primaryTextColor = Color.WHITE;
			secondaryTextColor = Color.WHITE;
			labelColor = Color.WHITE;
			gradientBaseColor = lightGrayColor;
			currentGradient = lightGradient;
		} else {
			// bright background
			primaryTextColor = Color.BLACK;
			secondaryTextColor = Color.BLACK;
			labelColor = Color.BLACK;
			gradientBaseColor = midGrayColor;
			currentGradient = darkGradient;
		}
	}

	public static int getSecondaryTextColor() {
		return secondaryTextColor;
	}

	/**
     * Derives the base and accent colors from the average color of the image,
     * adjusting the saturation and brightness of the accent color.
     * @param source
     */
    public static void updateFromBitmap(Bitmap source){
        if (source!=null){
            if (source == null) {
                return  ;
            }

            int width = source.getWidth();
            int height = source.getHeight();

            int colors[] = null;
            if (width != 0 && height != 0) {
                int maxPixels = 3;
                float hueSum = 0;
                float saturationSum = 0;
                float brightnessSum = 0;
                // Math.log(3) is about 1.10, truncated to 1, so bucket is 1 << 2 = 4 and every
                // fourth pixel in each direction is sampled.
                int bucket = 1 << ((int) Math.log(maxPixels)+1);
                float[] hsb = new float[3];

                for (int i = 0; i < width; i+= bucket) {
                    for (int j = 0; j < height; j+= bucket) {
                        Color.colorToHSV(source.getPixel(i, j), hsb);
                        hueSum += hsb[0];
                        saturationSum += hsb[1];
                        brightnessSum += hsb[2];
                    }
                }

                // the number of pixels sampled above
                bucket = ((width + bucket - 1) / bucket)*((height + bucket - 1) / bucket);
                hsb[0] = (int) (hueSum / bucket);
                hsb[1] = (saturationSum / bucket);
                hsb[2] = (brightnessSum / bucket);
                // The averaged color, taken before the adjustments below, becomes the base color.
                int finalColor = Color.HSVToColor(hsb);

                // 1. Derive the accent color from the average color
                if (hsb[1]  > 0.30f){
                    //Halve the saturation
                    hsb[1]  = hsb[1]  / 2;
                }else if (0.21f < hsb[1]  && hsb[1]  < 0.30f){
                    //Reduce the saturation a little bit
                    hsb[1]  = (float) (hsb[1]  * 0.875);
                }else if (hsb[1]  >= 0.20){
                    hsb[1]  = hsb[1]  * 0.6f;
                }
                else if (hsb[1]  > 0.16f){
                    hsb[1]  = hsb[1]  - 0.16f;
                }
                //Nearly gray colors lose their saturation
                else {
                    hsb[1]  = 0f;
                }
                //Brighten dark and mid values
                if (hsb[2] < 0.25f){
                    //Strong boost for very dark values
                    hsb[2]  = (float) (hsb[2] * 1.875);
                }else if (hsb [2] < 0.7f){
                    //Make it brighter
                    hsb[2]  = hsb[2] * 1.3333334f;
                }else if (hsb[2] < 0.8f){
                    hsb[2]  = (float) (hsb[2] * 1.25);
                }
                int saturationPercent = (int) (hsb[1] * 100);
                int brightnessPercent = (int) (hsb[2] * 100);

                // A nearly gray, still dark result is replaced by a fixed dim color. For example,
                // an average value of 0.1 scales to 0.1875, which gives 18 percent, below 30.
                if (saturationPercent < 10 && brightnessPercent < 30){
                    hsb[1]  = 0.10f;
                    hsb[2]  = 0.35f;
                }

                colors = new int[]{finalColor, Color.HSVToColor(hsb)};
            }
            // 2. Set the baseColor
            baseColor = colors[0];
            // 3. Set the accent color
            accentColor = colors[1];
            // Refresh the colors that depend on the base color
            updateColors();
            // Each color is a deeper shade of the previous one
            shadowColor = ColorUtils.deepenColor(accentColor);
            // Each step raises saturation and lowers value by 0.18, so highlight, border and
            // stroke sit 0.36, 0.54 and 0.72 below the accent's value, floored at 0.
            highlightColor = ColorUtils.deepenColor(shadowColor);
            borderColor = ColorUtils.deepenColor(highlightColor);
            strokeColor = ColorUtils.deepenColor(borderColor);
        }
    }

	public static int getAccentColorTranslucent() {
		// Alpha 229 of 255 leaves the accent about 90% opaque.
		return Color.argb(229, Color.red(accentColor), Color.green(accentColor), Color.blue(accentColor));
	}

	public static int getInvertedAccentColorTranslucent() {
		// Inverts each channel: an accent of (200, 100, 0) gives (55, 155, 255), then the same 229
		// alpha.
		int c = Color.rgb(255 - Color.red(accentColor), 255 - Color.green(accentColor), 255 - Color.blue(accentColor));
		return Color.argb(229, Color.red(c), Color.green(c), Color.blue(c));
	}

	public static Bitmap getBackgroundBitmap() {
		return backgroundBitmap;
	}

	public static int getHighlightTextColor() {
		return highlightTextColor;
	}

	public static int getTabHeight() {
		return tabHeight;
	}

}
