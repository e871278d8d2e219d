/*
 * Draws a translucent black veil over a screen-sized area with a circular hole in the middle, as a
 * mask around a round crop area. The circle is centered at half the screen width and height with
 * radius half the width less 20 dp, so it lines up with the view only when the view covers the
 * screen. Screen size is read once, in every constructor.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.util.FontLoader;
import org.ralvoto.dialer.contacts.DialerUtils;

public class FmCropMaskViewLayout extends View {
    private int screenWidth;
    private int screenHeight;
    /**the paint*/
    private final Paint maskPaint = new Paint();
    private final Context context;

    public FmCropMaskViewLayout(Context context) {
        super(context);
        this.context = context;
        initScreenSize();
    }

    public FmCropMaskViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initScreenSize();
    }

    public FmCropMaskViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initScreenSize();
    }

    /**
     * init the size of screen
     */
    private void initScreenSize(){
        screenWidth = FontLoader.getScreenWidth(context);
        screenHeight = FontLoader.getScreenHeight(context);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep both clips from affecting later drawing.
        canvas.save();
        Rect rect = new Rect(0,0,screenWidth,screenHeight);
        canvas.clipRect(rect);

        Path path = new Path();
        // Example: on a 1080 x 1920 px screen where 20 dp is 60 px, the hole has center (540, 960)
        // and radius 480.
        path.addCircle(screenWidth/2,screenHeight/2,
                screenWidth/2 - DialerUtils.dpToPx(context, 20f),Path.Direction.CW);
        // DIFFERENCE removes the circle from the clip, so the rectangle below paints everywhere
        // except inside it.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        //set the paint
        maskPaint.setColor(Color.rgb(0x00,0x00,0x00));
        // Alpha 165 of 255 leaves the area outside the circle partly see-through.
        maskPaint.setAlpha(165);
        maskPaint.setAntiAlias(true);
        canvas.drawRect(rect, maskPaint);
        canvas.restore();
    }

}
