/*
 * Draws one circular dial-pad key by hand and turns raw touches into clicks. Every draw first runs
 * updateGeometry, which stores the size, stroke, radius, text sizes, colors and the blur
 * preference in fields that draw then reads. onTouchEvent sets or clears isDown and invalidates,
 * so the next draw switches between a filled circle with white text and an outlined ring with
 * black text. The digit comes from number and the letter row from code, both set from outside. The
 * click listener is called from the touch handling rather than by the superclass.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.TextView;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.PrefUtils;

/**
 * An ios7 style keypad key (1-0, *, #)
 *
 */
public class Ios7Key extends TextView {
    /**
     * Shared by all keys and reassigned on each updateGeometry call, so the last load applies to
     * every instance.
     */
    private static Typeface typeface;

    private int width;//控件宽
    private int height;//控件高

    private int centerX; // these values are updated onDraw()
    private int centerY;//控件X Y 中点
    private int strokeWidth;

    private int radius; //圆半径
    private int textSize;
    private int subTextSize;
    private int textColor;
    private int bgColor;

    /**
     * A value of "*" is drawn as three crossed lines instead of text; any other string is drawn as
     * text.
     */
    private String number = "1";
    private String code = "";

    /**
     * srcRect is the view's rectangle in screen coordinates, used to cut the matching region from
     * the theme background bitmap; dstRect is the same area in local canvas coordinates. Both are
     * refreshed only while blur is on.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    private boolean blurEffect = false;
    private boolean isDown = false; // true if this button has been pressed
    private boolean isLongClicking;
    /**
     * downX holds the x of the last ACTION_DOWN. isMoved becomes true when the finger leaves the
     * view or drifts sideways more than a third of the width, and that blocks the click on
     * release.
     */
    private float downX;
    private boolean isMoved = false;
    private final Context context;

    private OnClickListener clickListener;

    public Ios7Key(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7Key(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Ios7Key(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Recalculates numbers used to draw button.
     */
    private void updateGeometry() {
        typeface = DialerUtils.getHelveticaTypeface(context);
        width = getWidth(); //控件宽度
        height = getHeight();//控件高度
        int left = getScrollX();//控件左上角
        int right = left + width;//控件右下角
        int top = getScrollY();
        int bottom = top + height;
        // Scroll offsets are added because the canvas is translated by the scroll, so the circle
        // stays centered in the visible area.
        centerX = (left + right) / 2; //中点XY
        centerY = (top + bottom) / 2;
        // Example for width 200: stroke (int)(100 * 0.45 * 0.1) = 4, radius 96 when idle or 100
        // when pressed, text size 80, letter size 28. The idle radius is reduced by the stroke so
        // that the ring, whose stroke straddles the path, stays inside the view.
        strokeWidth = (int) (((width / 2) * 0.45) * 0.1);//描边大小
        radius = isDown ? width / 2 : (width / 2) - strokeWidth;//设置圆半径
        textSize = (int) (width * 0.4);//根据宽 计算字体
        subTextSize = (int) (textSize * 0.35);//字母行字体大小

        // Reset to black here; the pressed branch of draw sets white after calling this method, so
        // that order matters.
        textColor = Color.BLACK;

        bgColor = ThemeHelper.getAccentColorTranslucent();

        // Read on every draw, so a change to the preference shows on the next redraw.
        blurEffect = PrefUtils.getBooleanPreference(context, "key_blur_effect", false);
        if (blurEffect) {
            //透明
            final int[] p = new int[2];
            getLocationOnScreen(p);
            srcRect.set(p[0], p[1], p[0] + getWidth(), p[1] + getHeight());
            dstRect.set(left, top, right, bottom);
        }
    }

    /**
     * super.draw is never called, so the TextView's own text and background are not painted. The
     * two branches repeat the same star, digit and letter layout and differ in fill versus stroke,
     * text color, and whether the circle is drawn before or after the text.
     */
    @Override
    public void draw(Canvas canvas) {
        if (isDown) { // draw a filled pushed down circle
            updateGeometry();//获取大小，宽高，大小，描边
            textColor = Color.WHITE;//白色文字
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(bgColor);
            if (blurEffect) {
                // The layer is composited back with this paint on restore, so bgColor's alpha
                // applies to everything drawn in it. The circle drawn first acts as a mask: SRC_IN
                // keeps the background bitmap only where the circle is, then a highlight-colored
                // circle, with alpha from ThemeHelper.getTabHeight(), tints the result.
                final int saveCount = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()),
                        paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                canvas.drawCircle(centerX, centerY, radius, paint);
                final Bitmap bgBitmap = ThemeHelper.getBackgroundBitmap();
                if (bgBitmap != null) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bgBitmap, srcRect, dstRect, paint);
                    paint.setXfermode(null);
                    paint.setColor(ThemeHelper.getHighlightTextColor());
                    paint.setAlpha(ThemeHelper.getTabHeight());
                    canvas.drawCircle(centerX, centerY, radius, paint);
                }
                canvas.restoreToCount(saveCount);
            } else {
                canvas.drawCircle(centerX, centerY, radius, paint);
            }

            // Draw the center number
            paint.setTypeface(typeface);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float width = paint.measureText(number);
            paint.setAlpha(255);
            paint.setAntiAlias(true);
            // The star is three segments through the center, each as long as the width w of "#".
            // One is horizontal and two are at 60 degrees, because c = sqrt(a^2 - (a/2)^2) =
            // a*sqrt(3)/2 with a = w/2. For w = 40: a = 20, c ≈ 17.32, and one diagonal runs from
            // (cx-10, cy-17.32) to (cx+10, cy+17.32).
            if ("*".equals(number)) {
                width = paint.measureText("#");
                paint.setStrokeWidth(strokeWidth * 1.3F);
                float toAngle = width / 2;
                float a = width / 2;
                float b = (width / 2) / 2;
                float c = (float) Math.sqrt(a * a - b * b);
                canvas.drawLine(centerX - toAngle, centerY, centerX
                        + toAngle, centerY, paint);
                canvas.drawLine(centerX - toAngle / 2, centerY - c, centerX
                        + toAngle / 2, centerY + c, paint);
                canvas.drawLine(centerX + toAngle / 2, centerY - c, centerX
                        - toAngle / 2, centerY + c, paint);
            } else {
                // The measured text width also serves as the downward baseline offset, so the
                // baseline sits half the digit's width below the center.
                canvas.drawText(number, centerX - (width / 2), centerY
                        + (width / 2), paint);
            }
            paint.setTextSize(subTextSize);
            // Codes longer than six characters have their vertical offset measured from the first
            // five only, so "P Q R S" (7 chars) uses the width of "P Q R". Horizontal centering
            // always uses the full width. The baseline sits half the digit width plus half of subX
            // below the center.
            float subWidth = paint.measureText(code);
            float subX = 0f;
            if (code.length() > 6) {
                subX = paint.measureText(code, 0, 5);
            } else {
                subX = paint.measureText(code);
            }
            paint.setAntiAlias(true);

            canvas.drawText(code, centerX - (subWidth / 2), (width / 2)
                    + centerY + (subX / 2), paint);


        } else { // draw a non filled circle
            updateGeometry();

            textColor = Color.BLACK;

            Paint paint = new Paint();
            paint.setTypeface(typeface);
            paint.setColor(textColor);
            paint.setTextSize(textSize);
            float width = paint.measureText(number);

            paint.setAlpha(255);
            paint.setAntiAlias(true);

            if ("*".equals(number)) {
                width = paint.measureText("#");
                paint.setStrokeWidth(strokeWidth);
                float toAngle = width / 2;
                float a = width / 2;
                float b = (width / 2) / 2;
                float c = (float) Math.sqrt(a * a - b * b);
                canvas.drawLine(centerX - toAngle, centerY, centerX
                        + toAngle, centerY, paint);
                canvas.drawLine(centerX - toAngle / 2, centerY - c, centerX
                        + toAngle / 2, centerY + c, paint);
                canvas.drawLine(centerX + toAngle / 2, centerY - c, centerX
                        - toAngle / 2, centerY + c, paint);
            } else {
                canvas.drawText(number, centerX - (width / 2), centerY
                        + (width / 2), paint);
            }
            paint.setTextSize(subTextSize);
            paint.setAntiAlias(true);

            float subWidth = paint.measureText(code);
            float subX = 0f;
            if (code.length() > 6) {
                subX = paint.measureText(code, 0, 5);
            } else {
                subX = paint.measureText(code);
            }
            canvas.drawText(code, centerX - (subWidth / 2), (width / 2)
                    + centerY + (subX / 2), paint);

            // In the idle look the ring is drawn last, after the text, by switching the same paint
            // to stroke style in bgColor.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(bgColor);
            paint.setAntiAlias(true);
            // The filter stays on the canvas and adds anti-aliasing and bitmap filtering to every
            // later draw on it, including the ring and the background bitmap.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            // Same masking as the pressed branch, but the mask is only the stroked ring, so the
            // background shows through the outline alone.
            if (blurEffect) {
                final int saveCount = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()),
                        paint, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                canvas.drawCircle(centerX, centerY, radius, paint);
                final Bitmap bgBitmap = ThemeHelper.getBackgroundBitmap();
                if (bgBitmap != null) {
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bgBitmap, srcRect, dstRect, paint);
                    paint.setXfermode(null);
                    paint.setColor(ThemeHelper.getHighlightTextColor());
                    paint.setAlpha(ThemeHelper.getTabHeight());
                    canvas.drawCircle(centerX, centerY, radius, paint);
                }
                canvas.restoreToCount(saveCount);
            } else {
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
        }
    }

    /**
     * 触摸监听
     *
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch states come from getAction(). A press sets isDown, and a release fires the click
        // unless the touch moved or a long click was flagged. Every path ends in
        // super.onTouchEvent, so the TextView still sees the event. Pointer actions, which carry
        // an index in getAction(), reach default.
        Log.i("kpdev", "onTouchEvent  action " + event.getAction() + " mIsDown " + isDown);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDown = true;
                invalidate();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                isDown = false;
                invalidate();
                if (!isMoved) {
                    if (!isLongClicking) {
                        // clickListener is used without a null check, so setOnClickListener must
                        // have been called before the first release.
                        clickListener.onClick(this);
                    }
                }
                // UP resets these flags and then falls through into the CANCEL branch, which
                // repeats the same reset and redraw.
                isMoved = false;
                isLongClicking = false;
                // fall through
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                invalidate();
                isMoved = false;
                isLongClicking = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // width and height come from the last updateGeometry, so they are zero until the
                // first draw. Leaving the bounds drops the pressed look and cancels the click.
                if (event.getX() < 0 || event.getX() > width
                        || event.getY() < 0 || event.getY() > height) {
                    isDown = false;
                    isMoved = true;
                    invalidate();
                }
                // For width 200, a sideways drift beyond 66 pixels cancels the click even inside
                // the bounds.
                if (Math.abs(event.getX() - downX) > width / 3) {
                    isMoved = true;
                }
                break;

            default:
                break;
        }
        return super.onTouchEvent(event);
    }


    /**
     * Lets outside code stop the next release from counting as a click; the flag is cleared on UP
     * or CANCEL.
     */
    public void setIsLongCliking(boolean islongClicking) {
        this.isLongClicking = islongClicking;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The listener is kept here and not passed to super; onTouchEvent calls it directly on
     * release.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

}
