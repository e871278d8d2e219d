/*
 * Splits the screen between a keypad child and a right-hand panel, and animates between two
 * states: NORMAL, where the keypad fills the width and the panel is hidden, and SCALE, where the
 * panel takes 44% of the width. toScale and toNormal set the status, notify the StatusListener and
 * restart a 200 ms FakeAnimation that calls doAnim on every frame to resize both children.
 * Horizontal swipes are caught in onInterceptTouchEvent and turned into a status change in
 * onTouchEvent.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import org.ralvoto.dialer.contacts.ScreenUtils;
import org.ralvoto.dialer7pro.R;

public class ScaleLayout extends RelativeLayout {
    public Status mCurrentStatus;
    private int touchSlop;
    private final float scaleRatio = 0.44f;
    private int downX;
    private Animation animation = null;
    /**
     * Fraction of the running animation, 0 to 1, written by FakeAnimation on each frame; it stays
     * 1.0 at rest, so doAnim then lays out the final state.
     */
    float progress = 1.0f;
    /**
     * Set once a move passes the drag threshold and cleared after the first move that onTouchEvent
     * handles, so later moves in the same drag do nothing and one drag causes at most one status
     * change.
     */
    private boolean dragging;
    private boolean canTouchScale;
    // 左侧小键盘
    private Ios7KeyPad leftDialPad = null;
    // 右侧拨号按钮及最近拨打记录
    private View rightLayout = null;
    StatusListener statusListener;
    private Status previousStatus;

    public ScaleLayout(Context context) {
        super(context);
    }
    public ScaleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
  		mCurrentStatus = Status.NORMAL_STATUS;
    	animation = new FakeAnimation(this);
    	animation.setDuration(200);
    	animation.setAnimationListener(new ScaleAnimationListener(this));
        leftDialPad = (Ios7KeyPad) findViewById(R.id.dialpad_left_layout);
        rightLayout = findViewById(R.id.dialpad_right_layout);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
    }

    /**
     * toggle current layout status
     */
    public void changeStatus() {
    	if (mCurrentStatus == Status.NORMAL_STATUS) {
    		toScale();
    	} else {
    		toNormal();
    	}
	}

    public Status getCurrentStatus() {
        return mCurrentStatus;
    }

    public void toScale() {
    	// Does nothing when already scaled. The status is set before the animation starts because
    	// doAnim reads it to choose the direction.
    	if (mCurrentStatus != Status.SCALE_STATUS) {
	    	previousStatus = mCurrentStatus;
	        mCurrentStatus = Status.SCALE_STATUS;
	        clearAnimation();
	        startAnimation(animation);
	        if (statusListener != null) {
	        	statusListener.statusStartChange(previousStatus, mCurrentStatus);
	        }
    	}
	}

    public void toNormal() {
    	if (mCurrentStatus != Status.NORMAL_STATUS) {
	    	previousStatus = mCurrentStatus;
	        mCurrentStatus = Status.NORMAL_STATUS;
	        clearAnimation();
	        startAnimation(animation);
	        if (statusListener != null) {
	        	statusListener.statusStartChange(previousStatus, mCurrentStatus);
	        }
    	}
	}

    /**
     * Resizes both children for the current progress. Example with a 1000 px layout, where the
     * panel's full width is 440 px: in SCALE at progress 0.5 the panel gets 220 px and the keypad
     * 780 px; in NORMAL at 0.25 the panel gets 440 - 110 = 330 px and the keypad 670 px. The
     * keypad width is total minus panel width except at the NORMAL end state.
     */
    public void doAnim() {
		int totalWidth = getWidth();
		
		int offsetWidthRadio = (int)(getWidth() * scaleRatio);
		
		RelativeLayout.LayoutParams rightLayoutParams = 
				(RelativeLayout.LayoutParams)rightLayout.getLayoutParams();
		RelativeLayout.LayoutParams leftDialPadLayoutParams = 
				(RelativeLayout.LayoutParams)leftDialPad.getLayoutParams();
		
		if (mCurrentStatus == Status.NORMAL_STATUS) {
			// End of shrinking: hide the panel and give the keypad the full width; the panel's old
			// width is left as it is while the panel is GONE.
			if (1.0f == progress) {
				rightLayout.setVisibility(View.GONE);
				leftDialPadLayoutParams.width = getWidth();
			} else {
				
				rightLayoutParams.width = (int)(offsetWidthRadio - offsetWidthRadio * progress);
				
				leftDialPadLayoutParams.width = totalWidth - rightLayoutParams.width;
			}
        } else {
			if (1.0f == progress) {
				rightLayoutParams.width = offsetWidthRadio;
			} else {
				rightLayoutParams.width = (int)(offsetWidthRadio * progress);
			}
			leftDialPadLayoutParams.width = totalWidth - rightLayoutParams.width;
        }
        // The keypad is told its share of the width before its params are applied, e.g. 780 / 1000
        // = 0.78.
        leftDialPad.setScreenWidhtRadio(1.0f * leftDialPadLayoutParams.width / totalWidth);
        leftDialPad.setLayoutParams(leftDialPadLayoutParams);
	    rightLayoutParams.setMargins(0, leftDialPad.getTopMargin(), 0, 0);
	    // Panel height spans four keypad rows (four top margins plus four circle widths) plus the
	    // status bar height.
	    rightLayoutParams.height = leftDialPad.getTopMargin() * 4 + leftDialPad.getCircleWidth() * 4 + 
	    		ScreenUtils.getStatusBarHeight(getContext());
	    rightLayout.setLayoutParams(rightLayoutParams);
	    if (mCurrentStatus != Status.NORMAL_STATUS || 1.0f != progress) {
	        rightLayout.setVisibility(View.VISIBLE);
	    }
	    invalidate();
	}
	
	public void setCanTouchScale(boolean can) {
		canTouchScale = can;
	}

	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int) event.getX();
        switch (action) {
	        case MotionEvent.ACTION_DOWN:
	            downX = x;
	            break;
	
	        case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				downX = 0;
				break;
			case MotionEvent.ACTION_MOVE:
	            final int xDiff = Math.abs(x - downX);
	            // The threshold is five times the system touch slop, so only a clear horizontal
	            // swipe is taken from the children; returning true sends the rest of the gesture
	            // to onTouchEvent.
	            if (xDiff > touchSlop * 5) {
	                dragging = true;
	                return true;
	            }
	            break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        final int x = (int) event.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                	boolean toScale = true;
                	// Leftward movement from the down point means scale, rightward means normal.
                	if (x - downX < 0) {
                		toScale = true;
                	} else {
            			toScale = false;
                	}
                	if (canTouchScale) {
                    	if (toScale) {
                    		toScale();
                    	} else {
                    		toNormal();
                    	}
                	} else {
						// Without touch scaling, a swipe can only close the panel, and only
						// rightward from SCALE status.
						if (mCurrentStatus == Status.SCALE_STATUS
								&& !toScale) {
							toNormal();
						}
                	}
                }
            	dragging = false;
            	break;
            default:
                return super.onTouchEvent(event);
        }
		return true;
    }
    
    public void setStatusListener(StatusListener listener) {
    	statusListener = listener;
    }

    public enum Status {
        NORMAL_STATUS,
        SCALE_STATUS;
    }

    public interface StatusListener {
        /** {@link ScaleLayout}'s status has changed. */
        void statusChanged(Status status);
        void statusStartChange(Status preStatus, Status currentStatus);
    }

    /**
     * Changes no transformation; it only uses the animation clock to copy interpolatedTime into
     * the layout's progress and call doAnim on each frame.
     */
    static class FakeAnimation extends Animation {
        final ScaleLayout layout;
        public FakeAnimation(ScaleLayout layout) {
            this.layout = layout;
        }
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            layout.progress = interpolatedTime;
            layout.doAnim();
        }
    }
}
