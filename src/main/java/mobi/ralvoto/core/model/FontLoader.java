package mobi.ralvoto.core.model;

import android.content.Context;
import android.graphics.Typeface;

/**
 * load or fetch from cache if available
 */

public final class FontLoader {

    private static Typeface titleTypeface = null;
    
    public static Typeface loadTitleTypeface(Context context) {
        
        // test cache
        if (titleTypeface == null) {
            
            // load from app asset
            titleTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "HelveticaNeueLTStd-Lt-large-less-greater.otf");
        }
        return titleTypeface;
    }

    private static Typeface bodyTypeface = null;
    
    public static Typeface loadBodyTypeface(Context context) {
        
        // test cache
        if (bodyTypeface == null) {
            
            // load from app asset
            bodyTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "Helvetica.ttf");
        }
        return bodyTypeface;
    }
}
