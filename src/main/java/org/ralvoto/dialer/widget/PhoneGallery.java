/*
 * A Gallery for the phone list. After setShouldNotifyDataSetChanged(true), the next touch-down
 * refreshes its PhoneListViewAdapter and jumps to that adapter's digits position. It also slows
 * horizontal flings and sets the public isFlinged flag once one has happened.
 */
package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

/*
 * 修改记录
 * 1、提供PhoneListViewAdapter中的notifyDataSetChanged方法调用入口
 */
public class PhoneGallery extends Gallery {
	private boolean shouldNotifyDataSetChanged;
	
	//standard implementation
	public PhoneGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public PhoneGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public PhoneGallery(Context context) {
        super(context);
    }
    public void setShouldNotifyDataSetChanged(boolean shouldNotifyDataSetChanged) {
    	this.shouldNotifyDataSetChanged = shouldNotifyDataSetChanged;
    }
    @Override
    public boolean onDown(MotionEvent e) {
    	if (shouldNotifyDataSetChanged) {
    		// The flag is cleared before the refresh, so one request causes exactly one refresh
    		// and reselection.
    		this.shouldNotifyDataSetChanged = false;
    		if (getAdapter() instanceof PhoneListViewAdapter) {
    			((PhoneListViewAdapter)getAdapter()).notifyDataSetChanged();
    		}
    		setSelection(((PhoneListViewAdapter)getAdapter()).getDigitsPosition());
    	}
        
    	return super.onDown(e);
    }
    /**
     * 使开始滑动时,惯性范围减小
     */
    public boolean isFlinged=false;
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
    	float velocityY) {
    	System.out.println("PhoneGallery.onFling()...isFlinged="+isFlinged);
    	isFlinged = true;
    	System.out.println("PhoneGallery.onFling()...isFlinged="+isFlinged);
    	// Only the horizontal speed is cut, to 30%: a 1000 px/s fling is passed on as 300 px/s,
    	// while vertical speed is unchanged.
    	return super.onFling(e1, e2, velocityX*0.3f, velocityY);
    }
}
