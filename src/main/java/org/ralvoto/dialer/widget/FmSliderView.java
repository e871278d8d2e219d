/*
 * Image view that shows the slider handle bitmap and draws it shifted horizontally by slideOffset.
 * init sets the left padding to 9.375% of the screen width and the right padding to half of that,
 * then loads the bitmap. When a view animation ends, reset puts the offset back to zero, redraws,
 * and reports offset 0 to the OnSlide listener.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import cn.belrotor.ioslikeui.util.DrawableLoader;

/**
 * Slider handle image drawn inside the unlock bar.
 */
public class FmSliderView extends ImageView {
    private final String tag = "FmSliderView";
    private OnTriggerListener triggerListener;
    private int sidePadding = 10;
    private boolean triggered = false;
    private int scaleWidth = 0;
    /**
     * Supplied only by the two-argument constructor. For the XML constructor it stays null, so
     * reset then notifies no one.
     */
    private OnSlide slideListener;
    
    public interface OnSlide{
    	void onSlide(FmSliderView sidView,int slidOffset);
    }

    public interface OnTriggerListener {
        void onTrigger();
    }

    private Bitmap handleBitmap;

    /**
     * Offset for the slider from its natural center position.
     */
    private int slideOffset;


    public FmSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FmSliderView(Context context, OnSlide listener) {
        super(context);
        slideListener = listener;
        init();
    }

    private void init() {
    double padProp = 0.09375;
    DisplayMetrics dm = getResources().getDisplayMetrics();
    	// Example: a 1080 px wide screen gives (int)(0.09375*1080) = 101 px left padding, and
    	// setPadding then uses 50 px on the right.
    	sidePadding = (int)( padProp * dm.widthPixels);
    	handleBitmap = DrawableLoader.loadSliderBitmap(getContext());
        setImageBitmap(handleBitmap);
        setPadding(sidePadding, 0, sidePadding/2, 0);
    }
    
    @Override
    protected void onAnimationEnd(){
    	super.onAnimationEnd();
    	// Returns the handle to its start position whenever an animation on this view finishes.
    	reset();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so the drawable is drawn here only, offset by the padding.
        final Drawable drawable = getDrawable();
        final int dleft = getPaddingLeft();
        final int dtop = getPaddingTop();
        if (drawable != null) {
        	int tempSlideOffset = 0;
        	// Only a positive offset shifts the handle, and then by slideOffset minus half the
        	// measured width. Example: width 200 and offset 150 give a 50 px shift.
        	if(slideOffset > 0){
        		tempSlideOffset = slideOffset - getMeasuredWidth()/2 + 0;
        	}
        	// Half the gap between the laid-out and measured heights, which centres the handle
        	// vertically.
        	int heightSpace = (getHeight() - getMeasuredHeight())/2;
            // Restoring to the saved count undoes the translate even though save is called after
            // the count is read.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            canvas.translate(tempSlideOffset + dleft, dtop + heightSpace);
            drawable.draw(canvas);
            canvas.restoreToCount(saveCount);
        }
    }


    public void setOnTriggerListener(OnTriggerListener listener) {
        triggerListener = listener;
    }

    /**
     * Sends offset 0 so the listener sees the slide end as well as the reset.
     */
    public void reset() {
    	Log.v(tag, "reset ==========================");
        slideOffset = 0;
        invalidate();
        if(slideListener != null){
        	slideListener.onSlide(this, 0);
        }
    }
    
    public void setScaleWidth(int scaleWidth) {
        this.scaleWidth = scaleWidth;
    }
}
