/*
 * Draws a filled chevron arrow that points left by default, or right after setToRightDirect(true).
 * updateLayout derives the size, color and six outline points from the direction and the left/top
 * padding, and must run again whenever either of these changes. onDraw only joins the stored
 * points into a closed path, and onMeasure sizes the view to the arrow plus padding. A color given
 * to setColor lasts only until the next updateLayout call, which reloads the resource color for
 * the current direction.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.R;
import cn.belrotor.ioslikeui.display.FontLoader;

public class Ios7Arrow extends View {

    private final Paint paint = new Paint();
    /**
     * Applied to the canvas in onDraw to turn on anti-aliasing and bitmap filtering for the path.
     */
    private static final PaintFlagsDrawFilter drawFilter =
        new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Path path = new Path();
    private final PointF tip = new PointF();
    private final PointF notch = new PointF();
    private final PointF topCorner = new PointF();
    private final PointF sideCorner = new PointF();
    private final PointF bottomCorner = new PointF();
    private final PointF innerPoint = new PointF();

    private int arrowWidth = 0;
    private int arrowHeight = 0;

    private int arrowTop;
    private int arrowLeft;
    private int strokeInset = 0;
    private boolean toRight;

    /**
     * 箭头颜色
     */
    private int color;


    private Context context = null;

    public Ios7Arrow(Context context) {
        this(context, null);
    }

    public Ios7Arrow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Ios7Arrow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // toRight and the padding still hold their defaults here, so the first layout is a left
        // arrow placed at the origin.
        updateLayout();
    }

    private void updateLayout() {
        if (toRight) {
            arrowWidth = FontLoader.designToPixels(context, 15);
            // strokeInset is a quarter of the width and sets how thick the chevron is.
            strokeInset = (int) (arrowWidth * 0.25f);
            color = getContext().getResources().getColor(R.color.ui7_setting_title_dec_text_color);
            paint.setColor(color);
        } else {
            arrowWidth = FontLoader.designToPixels(context, 20);
            strokeInset = (int) (arrowWidth * 0.25f);
            color = getContext().getResources().getColor(R.color.ios_navigation_bar_text_color);
            paint.setColor(color);
        }

        // this assumes that the angle of the arrow is 90° 
        final float cornerRadius = (float) Math.sqrt((strokeInset * strokeInset) / 2.0f);
        // cornerRadius is strokeInset / sqrt(2), the leg of a 45-degree right triangle with
        // hypotenuse strokeInset. Example: a width of 20 gives inset 5, cornerRadius about 3.54
        // and height (int)((20 - 3.54) * 2) = 32.
        arrowHeight = (int) ((arrowWidth - cornerRadius) * 2);

        // The points are shifted by the padding set through setArrowPadding, so the shape sits
        // inside the padded area.
        final int y0 = arrowTop;
        final int x0 = arrowLeft;

        // Right-pointing: the tip is at the right edge at mid-height, and the notch is sqrt(2) *
        // strokeInset to its left; with width 20 and inset 5 the notch is at x0 + 12.93.
        if (toRight) {
            // corners of the arrow
            topCorner.set(x0 + cornerRadius, y0 + 0);
            sideCorner.set(x0 + 0, y0 + cornerRadius);
            // Triangle tip
            tip.set(x0 + arrowWidth, y0 + arrowHeight / 2.0f);
            // sharp inner corner of the arrow
            notch.set(arrowWidth - (float) Math.sqrt(strokeInset * strokeInset * 2) + x0, y0 + arrowHeight / 2.0f);

            bottomCorner.set(x0 + cornerRadius, y0 + arrowHeight);
            innerPoint.set(x0 + 0, arrowHeight - cornerRadius + y0);
        }
        else {
            // corners of the arrow
            topCorner.set(arrowWidth - cornerRadius + x0, y0 + 0);
            // Mirror image of the right-pointing case: each x is reflected across the width, so
            // the tip is at x0 and the notch at x0 + sqrt(2) * strokeInset.
            sideCorner.set(x0 + arrowWidth, y0 + cornerRadius);
            // Triangle tip
            tip.set(x0 + 0, y0 + arrowHeight / 2.0f);
            // sharp inner corner of the arrow
            notch.set(x0 + (float) Math.sqrt(strokeInset * strokeInset * 2), y0 + arrowHeight / 2.0f);

            bottomCorner.set(arrowWidth - cornerRadius + x0, y0 + arrowHeight);
            innerPoint.set(x0 + arrowWidth, arrowHeight - cornerRadius + y0);
        }
    }


    /**
     * 设置箭头的左padding和上padding。
     */
    public void setArrowPadding(int arrowLeft, int arrowTop, int arrowRight, int arrowBottom) {
        // Only left and top move the geometry; right and bottom affect only the measured size,
        // through the real padding.
        this.arrowTop = arrowTop;
        this.arrowLeft = arrowLeft;
        updateLayout();
        // Setting the real padding makes getPadding* in onMeasure include these values.
        super.setPadding(arrowLeft, arrowTop, arrowRight, arrowBottom);
    }

    public void setToRightDirect(boolean toRight) {
        this.toRight = toRight;
        updateLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces super's result with the arrow size plus padding on each axis.
        setMeasuredDimension(arrowWidth + getPaddingLeft() + getPaddingRight(),
                arrowHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // The path is reused between frames, so reset clears the previous outline.
        path.reset();
        // Outline order: top corner, tip, bottom corner, inner bottom point, notch, side corner,
        // then back to the top, which forms a filled chevron.
        path.moveTo(topCorner.x, topCorner.y);

        path.lineTo(tip.x, tip.y);
        path.lineTo(bottomCorner.x, bottomCorner.y);
        path.lineTo(innerPoint.x, innerPoint.y);
        path.lineTo(notch.x, notch.y);
        path.lineTo(sideCorner.x, sideCorner.y);
        path.lineTo(topCorner.x, topCorner.y);
        path.close();
        canvas.drawPath(path, paint);
    }

    public int getColor() {
        return color;
    }
    
    public void setColor(int color) {
        this.color = color;
        // This color is lost on the next setToRightDirect or setArrowPadding call, because
        // updateLayout restores the resource color.
        paint.setColor(this.color);
        invalidate();
    }
}
