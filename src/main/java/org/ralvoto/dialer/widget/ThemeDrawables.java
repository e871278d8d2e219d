package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

final class ThemeDrawables
{
    public ThemeDrawables(Context context) {
        context.getResources();
        leftDrawable = null;
        rightDrawable = null;
        topDrawable = null;
        bottomDrawable = null;
        padding = 10;
    }
    

    public final Drawable bottomDrawable;
    public final Drawable leftDrawable;
    public final Drawable rightDrawable;
    public final Drawable topDrawable;
    public final int padding;
}
