/*
 * Draws one line of hint text, centred horizontally, with a light band that sweeps across it from
 * left to right. init sets the text, size and width, builds a Paint whose shader is a
 * grey–white–grey horizontal gradient, and measures the text once to fix the sweep range. onDraw
 * moves the gradient one step at most every 10 ms and keeps calling invalidate while highlighting
 * is on, so the animation drives itself. stopHighlight and startHighlight switch that loop off and
 * on. The width setters choose between two dimension-based widths, which also move where the text
 * is centred.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.ralvoto.dialer7pro.R;

public class FmHighlightTextView extends TextView {

    /**
     * onDraw never calls super.onDraw, so all visible text comes from this paint and its gradient
     * shader, not from the TextView's own drawing.
     */
    private Paint paint;
    /**
     * Measured only once, in init, to set startX and endX, so later text changes keep the first
     * sweep range.
     */
    private Rect textBounds;
    /**
     * Width in pixels of the gradient band (80dp), and also the margin the band starts and ends
     * outside the text.
     */
    private int gradientWidth = 0;
    /**
     * Pixels the band moves per animation frame (4dp).
     */
    private int step = 0;
    private long lastFrameTime = 0;
    private Paint.FontMetrics fontMetrics;
    /**
     * Current horizontal translation of the gradient. It starts at 0, so the first sweep begins
     * partway in, and later sweeps restart from startX.
     */
    private int offset = 0;
    /**
     * Band is fully left of the text at startX and fully right of it at endX.
     */
    private int startX = 0;
    private int endX = 0;
    private final Context context;
    /**
     * Reused every frame so onDraw allocates no matrix.
     */
    Matrix shaderMatrix = new Matrix();
    private boolean highlighting;
    private String pendingText;
	private final int hintResId = R.string.ed_dial_slide_to_calling;
    private int textChangeCount = 0;
    private boolean textChangeEnable = false;
    /**
     * Both defaults are replaced in init by dimension resources.
     */
    private int normalWidth = 250;
    private int chWidth = 330;
    /**
     * Passed to setWidth and also used by onDraw to centre the text, so it must match the width
     * actually set.
     */
    private int viewWidth;
    private int scaleWidth = 0;
    
    public FmHighlightTextView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FmHighlightTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
    	// The text is set before the paint is sized and measured, because init reads it back for
    	// the bounds.
    	this.setText( getContext().getResources().getString(hintResId) );
        // TextView.setTextSize(float) takes sp; the paint then copies the resulting pixel size
        // from getTextSize.
        super.setTextSize(22);
        normalWidth = context.getResources().getDimensionPixelOffset(R.dimen.fm_highlight_textview_width_normal);
        chWidth = context.getResources().getDimensionPixelOffset(R.dimen.fm_highlight_textview_width_ch);
        viewWidth = normalWidth;
        this.setWidth(viewWidth);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(this.getTextSize());
        paint.setColor(0xDD8E8E93);
        String text = this.getText().toString();
        textBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), textBounds);
        // Example on a density 2.0 screen: gradientWidth = (int)(80*2+0.5) = 160 px and step =
        // (int)(4*2+0.5) = 8 px.
        gradientWidth = dip2px(getContext(), 80);
        step = dip2px(getContext(), 4);
        // The gradient spans 0 to gradientWidth in shader space. CLAMP paints everything outside
        // the band in the edge grey, so only the band is lightened.
        LinearGradient linearGradient = new LinearGradient(0, 0, gradientWidth, 0,
        		new int[] { 0xDD8E8E93, 0xFFFFFFFF, 0xDD8E8E93 },
                new float[] { 0, 0.5f, 1 },
                Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        fontMetrics = paint.getFontMetrics();
        lastFrameTime = System.nanoTime();
        // Example: bounds left 0 and right 300 with a 160 px band give a sweep from -160 to 460.
        startX = textBounds.left - gradientWidth;
        endX = textBounds.right + gradientWidth;
        highlighting = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = System.nanoTime();
        long delta = TimeUnit.MILLISECONDS.convert(now - lastFrameTime ,TimeUnit.NANOSECONDS);
        // move the highlight gradient across the text, wrapping around at the end
        if (highlighting && delta >= 10) {
            lastFrameTime = now;
            // The reset is tested before translating, so the band is drawn only at offsets up to
            // endX before it restarts at startX.
            if (offset > endX) {
                offset = startX;
            }
            shaderMatrix.setTranslate(offset, 0);
            offset += step;
            paint.getShader().setLocalMatrix(shaderMatrix);
        }
        // Vertical start that centres the font's full line height. Example: height 100 and line
        // height 30 give y = 35.
        int y = ((int) (getHeight() - (int) (fontMetrics.bottom - fontMetrics.top)) >> 1);
        String text = this.getText().toString();
        canvas.save();
        // Centres by measured text width inside viewWidth, then shifts 3dp left. Example:
        // viewWidth 500 and text width 300 give 100 px minus 3dp.
        canvas.translate((viewWidth - paint.measureText(text)) / 2 - dip2px(getContext(), 3), y + this.getPaddingTop());
        // The baseline sits at -ascent, so the top of the glyphs lands on the translated origin.
        canvas.drawText(text, 0, -fontMetrics.ascent, paint);
        canvas.restore();
        // Invalidating from onDraw asks for the next frame at once. Frames under 10 ms apart
        // redraw without moving the band.
        if (highlighting) {
            invalidate();
        }
    }    
    
    /**
     * Only the text changes; the sweep range from init stays the same.
     */
    public void setTextResId(int resId) {
    	pendingText = context.getResources().getString(resId);
        setText(pendingText);
    }
    
    /**
     * Enabling selects chWidth, disabling selects normalWidth, and either way textChangeCount goes
     * back to 0.
     */
    public void setTextChangeEnable(boolean enable) {
        textChangeEnable = enable;
        textChangeCount = 0;
        if (enable) {
            viewWidth = chWidth;
        } else {
            viewWidth = normalWidth;
        }
        this.setWidth(viewWidth);
    }
    
    /**
     * The mapping is the reverse of setTextChangeEnable: enabling gives normalWidth.
     */
    public void setCameraShowEnable(boolean enable) {
        if (enable) {
            viewWidth = normalWidth;
        } else {
            viewWidth = chWidth;
        }
        this.setWidth(viewWidth);
    }
    
    /**
     * The band is parked at startX, left of the text, so the text shows in plain grey. onDraw then
     * stops re-invalidating, so this single redraw is the last one.
     */
    public void stopHighlight() {
        if (highlighting) {
            highlighting = false;
            shaderMatrix.setTranslate(startX, 0);
            paint.getShader().setLocalMatrix(shaderMatrix);
            invalidate();
        }
    }

    /**
     * Resumes from the saved offset; the invalidate call restarts the self-scheduling draw loop.
     */
    public void startHighlight() {
        if (!highlighting) {
            highlighting = true;
            invalidate();
        }
    }

    @Override
    public boolean onSetAlpha(int alpha) {
        this.setTextColor(this.getTextColors().withAlpha(alpha));
        paint.setColor(Color.argb(alpha, Color.red(0xDD8E8E93),
                Color.green(0xDD8E8E93), Color.blue(0xDD8E8E93)));
        return true;
    }

    /**
     * Rounds to the nearest pixel for positive values. Example: 4dp at density 1.5 gives
     * (int)(6.0+0.5) = 6.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    /**
     * After this call the view must not be drawn or stopped again, since onDraw and stopHighlight
     * use shaderMatrix.
     */
    public void onDescory(){
		if( textBounds != null ){
			textBounds.setEmpty();
			textBounds = null;
		}
		shaderMatrix = null;
	}

    public boolean getTextChangeEnable() {
        return textChangeEnable;
    }
    
    public void setScaleWidth(int width) {
        scaleWidth = width;
    }
}
