/*
 * Draws a circular in-call button with a centered icon and dispatches its clicks by view id. On
 * each draw, updateGeometry refreshes size, colors, the blur preference and a default icon. draw
 * then paints a filled circle while pressed, or a ring or filled circle when idle, and
 * isChangeColorBg swaps in the other icon. changeColor refreshes isChangeColorBg on attach and
 * after every release or cancel, from BaseUtil for keys one and three and as false for the rest. A
 * release that stays inside the key calls the click listener and then an OnBackListener or ringing
 * callback chosen by id.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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

import cn.belrotor.ioslikeui.display.FontLoader;
import org.ralvoto.dialer.contacts.OnBackListener;
import org.ralvoto.dialer7pro.R;
import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.ColorUtils;
import org.ralvoto.uihelper.util.PrefUtils;

/**
 * An ios7 style in-call button, drawn as a circle with an icon.
 */
public class Ios7KeyCall extends TextView {
    //图片
    private Bitmap bitmapFirst = null;
    /**
     * setBitmap must supply both bitmaps before the first draw, because currentBitmap is taken
     * from them and dereferenced without a null check.
     */
    private Bitmap bitmapSecond = null;

    private static Typeface typeface;

    private int width;//控件宽
    private int height;//控件高

    private int centerX; // these values are updated onDraw()
    private int centerY;//控件X Y 中点
    private int strokeWidth;

    private int radius; //圆半径
    private int textSize;
    private int subTextSize;

    /**
     * activeColor fills the circle for a key whose state is on; inactiveColor fills the pressed
     * circle or draws the idle ring of any other key.
     */
    private int inactiveColor;
    private int activeColor;

    private String number = "";
    private String code = "";

    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    private boolean blurEffect = false;
    private boolean isDown = false; // true if this button has been pressed
    private boolean isLongClicking;
    private float downX;
    private boolean isMoved = false;
    private boolean isChangeColorBg;//标记是否是需要改变颜色的按钮，静音和扬声器已确定
    private IncallScreen.onRingingCallBack ringingCallback;
    private OnBackListener callback;
    private OnClickListener clickListener;
    private final Context context;

    public Ios7KeyCall(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7KeyCall(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Ios7KeyCall(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Syncs isChangeColorBg with the current BaseUtil state so that the first draw shows the
        // right look.
        changeColor();
    }

    /**
     * Recalculates numbers used to draw button.
     */
    private void updateGeometry() {
        typeface = FontLoader.getRegularTypeface(context);
        width = getWidth(); //控件宽度
        height = getHeight();//控件高度
        int left = getScrollX();//控件左上角
        int right = left + width;//控件右下角
        int top = getScrollY();
        int bottom = top + height;
        centerX = (left + right) / 2; //中点XY
        centerY = (top + bottom) / 2;
        strokeWidth = (int) (((width / 2) * 0.45) * 0.1);//描边大小
        // As with the keypad keys, width 200 gives stroke 4 and radius 96 when idle or 100 when
        // pressed.
        radius = isDown ? width / 2 : (width / 2) - strokeWidth;//设置圆半径
        textSize = (int) (width * 0.4);//根据宽 计算字体
        subTextSize = (int) (textSize * 0.35);//字母行字体大小
        activeColor = ThemeHelper.getSecondaryTextColor();
        inactiveColor = ThemeHelper.getInvertedAccentColorTranslucent();
        // The default icon follows the darkness of activeColor: bitmapSecond for a dark color,
        // bitmapFirst otherwise. draw may swap it afterward. Because this method runs first on
        // each draw, that swap gives the opposite icon on every frame rather than alternating
        // between frames.
        if (ColorUtils.isDarkColor(activeColor)) {
            currentBitmap = bitmapSecond;
        } else {
            currentBitmap = bitmapFirst;
        }
        blurEffect = PrefUtils.getBooleanPreference(context, "key_blur_effect", false);
        if (blurEffect) {
            //透明
            final int[] p = new int[2];
            getLocationOnScreen(p);
            srcRect.set(p[0], p[1], p[0] + getWidth(), p[1] + getHeight());
            dstRect.set(left, top, right, bottom);
        }
    }

    private Bitmap currentBitmap;

    /**
     * super.draw is not called, so only the circle and the icon appear. The final icon draw uses
     * the paint as last set: the pressed branch resets alpha to 255, while an idle ring key keeps
     * inactiveColor's alpha, or the overlay alpha when blur drew the tint.
     */
    @Override
    public void draw(Canvas canvas) {
        Paint paint = null;
        if (isDown) {
            updateGeometry();//获取大小，宽高，大小，描边
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStrokeWidth(strokeWidth);
            if (isChangeColorBg) {
                // A key whose state is on shows the opposite icon on an activeColor fill while
                // pressed.
                currentBitmap = (currentBitmap == bitmapFirst ? bitmapSecond : bitmapFirst);
                paint.setColor(activeColor);
            } else {
                paint.setColor(inactiveColor);
            }

            if (blurEffect) {
                // The saveLayer paint is applied again on restore. The circle masks the background
                // bitmap through SRC_IN, and a highlight circle with alpha from
                // ThemeHelper.getTabHeight() tints it.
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
                canvas.drawCircle(centerX, centerY, radius, paint); // 绘制圆点
            }
            paint.setColor(activeColor);
            paint.setAlpha(255);
            paint.setAntiAlias(true);

        } else {
            updateGeometry();
            paint = new Paint();
            paint.setAlpha(255);
            paint.setAntiAlias(true);
            // Idle keys whose state is on are filled with activeColor; the others are an outline
            // in inactiveColor.
            if (isChangeColorBg) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                paint.setColor(activeColor);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(inactiveColor);
            }
            paint.setStrokeWidth(strokeWidth);
            // This filter stays on the canvas for all later draws and adds anti-aliasing and
            // bitmap filtering.
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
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
            if (isChangeColorBg) {
                // Uses a fresh opaque paint and returns early, so the shared call below does not
                // draw the icon a second time.
                currentBitmap = (currentBitmap == bitmapFirst ? bitmapSecond : bitmapFirst);
                paint = new Paint();
                paint.setAlpha(255);
                paint.setAntiAlias(true);
                canvas.drawBitmap(currentBitmap, centerX - currentBitmap.getWidth() / 2, centerY - currentBitmap.getHeight() / 2, paint);
                return;
            }
        }
        canvas.drawBitmap(currentBitmap, centerX - currentBitmap.getWidth() / 2, centerY - currentBitmap.getHeight() / 2, paint);
    }

    /**
     * 触摸监听
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every handled action returns true, so this view receives the whole gesture;
        // super.onTouchEvent is never called, so the TextView's own click handling does not run.
        boolean result = true;
        // Keys four and five return false, so they consume nothing and get no later events of the
        // gesture.
        if (getId() == R.id.four || getId() == R.id.five) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("kpdev", " mIsChangeColor " + isChangeColorBg);
                isDown = true;
                invalidate();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Leaving the bounds clears isDown, and that alone blocks the click here; isMoved
                // covers a sideways drift beyond a third of the width.
                if (isDown && !isMoved) {
                    onBackClick();//添加点击相应事件
                }
            // UP falls through to here, so the state is re-read from BaseUtil after the click
            // handlers have run, and the key is redrawn as released.
            case MotionEvent.ACTION_CANCEL:
                changeColor();//改变状态
                isDown = false;
                invalidate();

                isMoved = false;
                isLongClicking = false;
                break;
            case MotionEvent.ACTION_MOVE:

                // width and height hold the values from the last draw and are zero before it.
                if (event.getX() < 0 || event.getX() > width
                        || event.getY() < 0 || event.getY() > height) {
                    isDown = false;
                    invalidate();
                }
                if (Math.abs(event.getX() - downX) > width / 3) {
                    isMoved = true;
                }
                break;

            default:
                break;
        }
        return result;
    }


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

    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is held here and called by onBackClick, not passed to super.
        clickListener = l;
    }

    /**
     * 设置初始状态图片
     */
    public void setBitmap(Bitmap bitmapFirst, Bitmap bitmapSecond) {
        // The two bitmaps are two looks of one icon; which one shows depends on the darkness of
        // activeColor and on isChangeColorBg.
        this.bitmapFirst = bitmapFirst;
        this.bitmapSecond = bitmapSecond;
    }

    /**
     * 设置状态改变开关
     */
    public void setIsChangeColorBg(boolean isChange) {
        // changeColor overwrites this value on attach and after each release or cancel.
        this.isChangeColorBg = isChange;
    }

    /**
     * 获取扬声器 静音 状态
     */
    public void changeColor() {
        // Key one takes BaseUtil.getIsMute, key three takes BaseUtil.getIsSpeaker, and every other
        // id gets false. After each call, only those two keys can show the alternate look.
        switch (getId()) {
            case R.id.one:
                isChangeColorBg = BaseUtil.getIsMute(getContext());
                break;
            case R.id.three:
                isChangeColorBg = BaseUtil.getIsSpeaker(getContext());
                break;
            default:
                isChangeColorBg = false;
                break;
        }
    }

    /**
     * 添加点击事件
     */
    public void onBackClick() {
        // The listener runs first, then a callback chosen by id. callback is used without a null
        // check for keys one, two (when there is no ringing callback), three and six, so
        // setCallback must come before those keys are clicked; other ids do nothing more.
        if (clickListener != null) {
            clickListener.onClick(this);
        }
        switch (getId()) {
            case R.id.one:
                callback.onBack(getId());
                break;
            // With a ringing callback, the break ends the case; without one, control falls through
            // to six and reports the id to callback.
            case R.id.two:
                if (ringingCallback != null) {
                    ringingCallback.onRinging();
                    break;
                }
                // fall through
            case R.id.six:
                callback.onBack(getId());
                break;
            case R.id.three:
                callback.onBack(getId());
                break;
        }
    }

    public void setCallback(OnBackListener callback) {
        this.callback = callback;
    }

    /**
     * 响铃回调
     */
    public void setOnRingingCallListener(
            IncallScreen.onRingingCallBack ringingCallback) {
        this.ringingCallback = ringingCallback;
    }

}
