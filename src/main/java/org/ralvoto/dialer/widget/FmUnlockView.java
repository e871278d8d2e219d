/*
 * A slide bar: a ViewGroup holding the slider handle and the shimmering hint text, which the user
 * drags to the right. onInterceptTouchEvent records the first touch and takes the gesture once
 * horizontal movement passes the touch slop. onTouchEvent then scrolls the content with the
 * finger, stops the shimmer, and reports progress as a percentage of the bar width. On release or
 * cancel, the content scrolls to a snap position through the Scroller and computeScroll, and the
 * shimmer restarts. If a slide listener is set and the last reported percentage was above 70, the
 * trigger listener fires before a final progress of 0 is sent.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import org.ralvoto.dialer7pro.R;

public class FmUnlockView extends ViewGroup{

	private Scroller scroller;
	/**
	 * Index of the last snap target, kept within 0 to childCount - 1.
	 */
	private int currentScreen;
	private int touchSlop;
	/**
	 * Finger x of the previous scroll step, used for the scrollBy delta; firstX keeps the x at
	 * touch down for the percentage.
	 */
	private float downX;
	/**
	 * Previous x, used only to tell rightward from leftward moves.
	 */
	private float lastX;
	/**
	 * 0 means idle. Any other value means a drag is in progress, which makes onInterceptTouchEvent
	 * claim the events.
	 */
	private int dragState;
	private final Context context;
	private final int mode = 0;
	private onSildListener slideListener;
	private onSildTriggerListener triggerListener;
	FmHighlightTextView highlightView;
	private FmSliderView sliderView;
	/**
	 * Last percentage sent to the slide listener, compared with 70 on release.
	 */
	private int slidePercent = 0;
	private float firstX = 0;
	private VelocityTracker velocityTracker;
	
	public FmUnlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		scroller = new Scroller(this.context);
		currentScreen = 0;
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		highlightView = new FmHighlightTextView(getContext());
		sliderView = new FmSliderView(getContext(), new UnlockSlideListener(FmUnlockView.this));
		Log.d("XXX", "initLockView");
		this.setBackgroundResource(R.drawable.shape_button_rounded_green_press);
		highlightView.setPadding(0, 2, 0, 0);
		// Added first, so the highlight is child 0 and the slider is child 1. onMeasure adds up
		// their widths in that order.
		this.addView(highlightView);
		this.addView(sliderView);
	}
	
	@Override
	protected  void onLayout(boolean changed, int l, int t, int r, int b){
		// The slider spans the group's full measured width from the left padding. The highlight is
		// placed just after the slider's measured width.
		final View leftView = sliderView;
		if(leftView.getVisibility() != GONE){
					final int childWidth = getMeasuredWidth();
                    int childHeight = getHeight()
                            - getPaddingTop() - getPaddingBottom();
                    final int left = getPaddingLeft();
                    int top = getPaddingTop();
                    leftView.layout(left, top, left + childWidth, top + childHeight);
        }
		View rightView = highlightView;
		if(rightView.getVisibility() != GONE){
            final int childWidth = rightView.getMeasuredWidth();
            int childHeight = getHeight()
                    - getPaddingTop() - getPaddingBottom();
            final int left = sliderView.getMeasuredWidth() + getPaddingLeft();
            int top = getPaddingTop();
            rightView.layout(left, top, left + childWidth, top + childHeight);
		}
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
	    int childCount = getChildCount();  
	    int widthSize = 0;  
	    int heightSize = 0; 
	    int maxHeight = 0;  
	    for (int i = 0; i < childCount; i++) {  
	        View child = getChildAt(i);  
	        if (child.getVisibility() != GONE) {  
	        	// Each child is measured against this group's own specs, and their widths are
	        	// summed side by side.
	        	measureChild(child, widthMeasureSpec, heightMeasureSpec);  
	        	widthSize += child.getMeasuredWidth();  
	        	maxHeight = Math.max(maxHeight, child.getMeasuredHeight());//保持最大高度 
	        }
	    }    
	  
	    // Add up all padding.  
	    widthSize += getPaddingLeft() + getPaddingRight(); 
	    heightSize = maxHeight + getPaddingTop() + getPaddingBottom();
	  
	    // Check against minimum height and width  
	    heightSize = Math.max(heightSize, getSuggestedMinimumHeight());  
	    widthSize = Math.max(widthSize, getSuggestedMinimumWidth());  
	  
	    final float rounding = getContext().getResources().getDisplayMetrics().density;
	  
	    setMeasuredDimension(  
		    resolveSize(widthSize, widthMeasureSpec),  
		    resolveSize(heightSize, heightMeasureSpec));
	}  
	
	public FmSliderView getFmSliderView(){
		return sliderView;
	}
	
	public FmHighlightTextView getFmHighlightTextView(){
		return highlightView;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		Log.i("jiao", " onAttachedToWindow  fmUnlockView  ");
		// Resets the hint text every time the bar is attached to a window.
		setTextResId(R.string.ed_dial_slide_to_calling);
	}
	
	/**
	 * After this call, every method that uses highlightView or sliderView must not be called
	 * again.
	 */
	public void onDescory(){
		highlightView.destroyDrawingCache();
		highlightView.onDescory();
		highlightView = null;
		sliderView.destroyDrawingCache();
		sliderView = null;
	}

    public void setTextChangeEnable(boolean enable) {
        highlightView.setTextChangeEnable(enable);
    }

    public void setCameraShowEnable(boolean enable) {
        highlightView.setCameraShowEnable(enable);
    }

    public void setTextResId(int resId) {
        highlightView.setTextResId(resId);
    }
    
    public boolean getTextChangeEnable() {
        return highlightView.getTextChangeEnable();
    }
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Obtained lazily on the first event of a gesture and recycled on up or cancel.
		if(velocityTracker==null){
			velocityTracker=VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		final float x = event.getX();
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			Log.e("FmUnlockView", "event down!");
			// Stops a running snap so the finger takes over from the current position.
			if (!scroller.isFinished()) {
			    scroller.abortAnimation();
			}
			downX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("jiao","Move mDirection " + lastX + " x  "+ x +" width "+ getMeasuredWidth() + " mFirstMotionX " + firstX);
			// A leftward move returns false without scrolling or updating lastX, so dragging back
			// toward the start is ignored.
			int deltaX=(int) (x - lastX);
			boolean mDirection = ((deltaX >= 0)?false:true);
			if(mDirection){
				return false;
			}
			if(slideListener != null){
				// Example: firstX 20, x 380 and width 600 give 360*100/600 = 60 percent.
				int tempSlidePercent = (int) (x-firstX)*100/ getMeasuredWidth();
				Log.i("jiao", " percent " + " " +tempSlidePercent);
				slideListener.onSild(tempSlidePercent);
				slidePercent = tempSlidePercent;
			}
			lastX = x;
			highlightView.stopHighlight();
			// Dragging right gives a negative delta, so scrollX becomes negative and the children
			// follow the finger. Example: downX 100 and x 130 give scrollBy(-30).
			deltaX=(int) (downX - x);
			downX = x;
			scrollBy(deltaX,0);
			break;
		case MotionEvent.ACTION_UP:
			highlightView.startHighlight();
			final VelocityTracker velocityTracker=this.velocityTracker;
			// Units of 1000 give velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			
			
			int velocityX = (int) velocityTracker.getXVelocity();
			Log.e("FmUnlockView", "velocityX:" + velocityX);
			// A rightward fling above 600 px/s steps back one screen when one exists; otherwise
			// the nearest screen is chosen from the scroll position.
			if (velocityX > 600 && currentScreen > 0) {
			    // Fling hard enough to move left
			    Log.e("jiao", "snap left");
			    snapToScreen(currentScreen - 1);
			} else {
			    snapToDestination();
			}
			if(this.velocityTracker!=null){
				this.velocityTracker.recycle();
				this.velocityTracker=null;
			}
			
			dragState = 0;
			if(slideListener != null){
				// The trigger fires before the final onSild(0), and only when a slide listener is
				// also set.
				if(triggerListener != null && slidePercent > 70){
					triggerListener.onSildTrigger();
				}
				slideListener.onSild(0);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Handled like a release, but without any velocity check.
			snapToDestination();
			if(this.velocityTracker!=null){
				this.velocityTracker.recycle();
				this.velocityTracker=null;
			}
			if(slideListener != null){
				if(triggerListener != null && slidePercent > 70){
					triggerListener.onSildTrigger();
				}
				slideListener.onSild(0);
			}
			highlightView.startHighlight();
			dragState = 0;
			break;
				
		}
		return true;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		Log.e("FmUnlockView", "onInterceptTouchEvent-slop:" + touchSlop);
		final int action = event.getAction();
		// Once a drag has started, later moves are intercepted without further checks.
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != 0)) {
		    return true;
		}

		final float x = event.getX();
		// Updated on every intercepted event, so the first move in onTouchEvent compares against
		// the most recent x.
		lastX = x;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
		    downX = x;
		    firstX = x;
		    slidePercent = 0;
		    // A touch that lands during a snap animation starts a drag at once.
		    dragState = scroller.isFinished() ? 0 : 1;
		    break;
		
		case MotionEvent.ACTION_MOVE:
		    final int xDiff = (int) Math.abs(downX - x);
		    
		    if (xDiff > touchSlop) {
		        dragState = 1;
		    }
		    break;
		
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
		    dragState = 0;
		    break;
		}
		
		return dragState != 0;
	}

	
	
	public void snapToDestination() {
		Log.e("FmUnlockView", "snapToDestination");
		final int screenWidth = getWidth();
		// Rounds the scroll position to the nearest screen. Example: width 600 and scrollX -200
		// give (-200+300)/600 = 0; scrollX 400 gives 700/600 = 1.
		final int whichScreen = (getScrollX() + (screenWidth / 2))
		        / screenWidth;
		snapToScreen(whichScreen);
	}
	
	 public void snapToScreen(int whichScreen) {
		 Log.e("FmUnlockView", "snapToScreen whichScreen " + whichScreen);
		 // With two children the target is clamped to 0 or 1, and nothing starts when the view is
		 // already there.
		 whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		 if (getScrollX() != (whichScreen * getWidth())) {
		        final int delta = whichScreen * getWidth() - getScrollX();
		        // Duration is 2 ms per pixel. Example: a 200 px delta animates for 400 ms.
		        scroller.startScroll(getScrollX(), 0, delta, 0,
		                Math.abs(delta) * 2);
		        currentScreen = whichScreen;
		        invalidate(); 
		 }
	}
	
	@Override
	public void computeScroll() {
		// Each frame scrolls to the Scroller's current position and posts another redraw until the
		// animation finishes.
		if(scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		
	}
	
	public void setOnSildTriggerListener(onSildTriggerListener onSildTriggerListener){
    	triggerListener = onSildTriggerListener;
	}
	
	public void setOnSildListener(onSildListener onSildListener){
		slideListener = onSildListener;
	}
	
	public interface onSildListener{
		 void onSild(int percent);
	}
	
	public interface onSildTriggerListener{
		 void onSildTrigger();
	}

}
