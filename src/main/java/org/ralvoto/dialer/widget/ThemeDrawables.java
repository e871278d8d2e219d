/*
 * Immutable holder of four drawables and a padding value. The constructor sets every drawable to
 * null and the padding to 10, so callers must cope with null drawables.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

final class ThemeDrawables
{
    public ThemeDrawables(Context context) {
        context.getResources();
        incomingDrawable = null;
        outgoingDrawable = null;
        missedDrawable = null;
        bottomDrawable = null;
        padding = 10;
    }
    

    public final Drawable bottomDrawable;
    public final Drawable incomingDrawable;
    public final Drawable outgoingDrawable;
    public final Drawable missedDrawable;
    public final int padding;
}
