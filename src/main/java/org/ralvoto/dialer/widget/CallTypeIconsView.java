/*
 * Keeps an ordered list of call-type codes and draws one icon for each from a ThemeDrawables set
 * built in the constructor. add and clear keep the width and height fields current, onMeasure
 * reports them as they are, and onDraw walks the same list to place the icons; each change calls
 * invalidate so the row is redrawn.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.provider.CallLog.Calls;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Draws the call type icons of a call log entry side by side.
 */
public class CallTypeIconsView extends View {
    /**
     * Holds boxed Integer call types in the order they were added; onDraw casts each entry back to
     * Integer.
     */
    private List callTypes = new ArrayList(3);
    private ThemeDrawables icons;
    private int width;
    private int height;

    public CallTypeIconsView(Context context) {
        this(context, null);
    }

    public CallTypeIconsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        icons = new ThemeDrawables(context);
    }

    /**
     * Clear the icons.
     */
    public void clear() {
        callTypes.clear();
        width = 0;
        height = 0;
        invalidate();
    }

    /**
     * Add an icon for the given callType. Icons will be shown from left to right, in the
     * order in which they are added.
     */
    public void add(int callType) {
        callTypes.add(callType);

        final Drawable drawable = getTypeDrawable(callType);
        // Every icon adds its width plus one padding, including the last: two 24-pixel icons with
        // padding 4 give a width of 56.
        width += drawable.getIntrinsicWidth() + icons.padding;
        height = Math.max(height, drawable.getIntrinsicHeight());
        invalidate();
    }

    private Drawable getTypeDrawable(int type) {
        switch(type) {
            case Calls.INCOMING_TYPE:
                return icons.incomingDrawable;
            case Calls.OUTGOING_TYPE:
                return icons.outgoingDrawable;
            case Calls.MISSED_TYPE:
                return icons.missedDrawable;
        }
        // add stores the type before this lookup, so an unknown type stays in callTypes and is
        // looked up again by onDraw.
        throw new IllegalArgumentException("invalid call type: " + type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the size comes only from the icons added since
        // the last clear.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = 0;
        for (Iterator iterator = callTypes.iterator(); iterator.hasNext();) {
            final Integer type = (Integer) iterator.next();
            final Drawable drawable = getTypeDrawable(type);
            int right = left + drawable.getIntrinsicWidth();
            drawable.setBounds(left, 0, right, drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            // Padding is added after each icon, matching the width total that add builds up.
            left = right + icons.padding;
        }
    }
}
