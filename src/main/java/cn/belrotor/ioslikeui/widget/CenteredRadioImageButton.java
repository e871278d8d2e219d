/*
 * Draws the radio button's own drawable centered in the view and shrinks it to fit when it is
 * larger than the view. The constructor saves the android:button attribute in a field and replaces
 * the real button drawable with a transparent one, so the stock indicator is not drawn. onDraw
 * then paints the saved drawable over the normal rendering, using the current drawable state.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import cn.belrotor.ioslikeui.R;

public class CenteredRadioImageButton extends RadioButton {
    Drawable drawable;

    public CenteredRadioImageButton(Context context, AttributeSet set) {
        super(context, set);

        TypedArray a = context.obtainStyledAttributes(set, R.styleable.CompoundButton,
                 0, 0);
        drawable = a.getDrawable(R.styleable.CompoundButton_android_button);

        setButtonDrawable(android.R.color.transparent);

        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (drawable != null) {
            // Copying the view's state lets a state-list drawable show its checked or pressed
            // variant.
            drawable.setState(getDrawableState());

            int hi = drawable.getIntrinsicHeight();
            int wi = drawable.getIntrinsicWidth();
            int h = getHeight();
            int w = getWidth();

            float factor = 1.0f;
            if (wi > w || hi > h) {
                // Scales by the tighter axis and never enlarges: a 100x40 drawable in an 80x80
                // view gets factor min(0.8, 2.0) = 0.8 and becomes 80x32.
                factor = Math.min(((float)w) / wi, ((float)h) / hi);
            }

            // Adding 0.5 before the int cast rounds the centered offset; in the example above l =
            // 0 and t = (80 - 32) / 2 = 24.
            int l = (int)((w - wi * factor) * 0.5f + 0.5f);
            int t = (int)((h - hi * factor) * 0.5f + 0.5f);
            int r = (int)(wi * factor + l);
            int b = (int)(hi * factor + t);

            drawable.setBounds(l, t, r, b);
            drawable.draw(canvas);
        }
    }
}
