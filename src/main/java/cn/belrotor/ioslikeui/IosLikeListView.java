/*
 * A ListView that applies over-scroll handling on Gingerbread and later, builds a shared
 * slide-down layout animation once, and sets the row selector on any press that lands on an item.
 * The static setListViewHeightBasedOnChildren fixes any ListView's height to the summed height of
 * its rows plus dividers, and leaves the last measured row height in mHeight.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.belrotor.ioslikeui.util.OverScrollCompat;

public class IosLikeListView extends ListView {

	public static int mHeight;
	private static LayoutAnimationController layoutAnimation;

	public IosLikeListView(Context context) {
		this(context, null);
	}

	public IosLikeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			OverScrollCompat.apply(IosLikeListView.this);
		}
		// The controller is static and built only on the first construction, so all instances
		// share it. The 0.3 delay is a fraction of the animation's length between rows, and rows
		// run in normal order.
		if (layoutAnimation == null) {
			layoutAnimation = new LayoutAnimationController(
					context, null);
			layoutAnimation.setDelay(0.3f);
			layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
			layoutAnimation.setAnimation(getContext(),
					R.anim.slide_down);

		}
	}
	
	@Override   
    public boolean onInterceptTouchEvent(MotionEvent ev) {   
        switch (ev.getAction()) {   
        case MotionEvent.ACTION_DOWN: {   
            int x = (int) ev.getX();   
            int y = (int) ev.getY();   
            // Maps the press point to an adapter position; INVALID_POSITION means no row was hit,
            // so the selector is left as it is.
            int itemnum = pointToPosition(x, y);   
            if (itemnum == AdapterView.INVALID_POSITION) {   
                break;   
            } else {    
                    View item = getChildAt(itemnum);   
                    if(item instanceof IosLikeRowLayout) {  
                        // Every branch below sets the same drawable, so first, last, middle and
                        // non-row items all get one selector.
                        if (itemnum == 0) {  
                            if (itemnum == getAdapter().getCount() - 1) {  
                                setSelector(R.drawable.ioslike_listview_item);   
                            } else {  
                                setSelector(R.drawable.ioslike_listview_item);   
                            }   
                        } else {   
                            if (itemnum == getAdapter().getCount() - 1) {   
                            	 setSelector(R.drawable.ioslike_listview_item);   
                            } else {   
                            	setSelector(R.drawable.ioslike_listview_item);   
                            } 
                        }   
                    }else{
                        setSelector(R.drawable.ioslike_listview_item); 
                    }
                    break;
            }   
        }   
        default:   
            break;   
        }   
        return super.onInterceptTouchEvent(ev);   
    }

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		try {
			View listItem = listAdapter.getView(0, null, listView);
			// Measures row 0 with an unspecified size; the height is discarded and any exception
			// is ignored.
			listItem.measure(0, 0);
			listItem.getMeasuredHeight();
		} catch (Exception e) {
		}
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			try {
				// A spec of 0 means UNSPECIFIED, so each row takes its natural height rather than
				// one bounded by the list.
				listItem.measure(0, 0);
			} catch (Exception e) {
			}
			mHeight = listItem.getMeasuredHeight();
			totalHeight += mHeight;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		int dividerHeight = listView.getDividerHeight();
		// Dividers sit only between rows: three 50 px rows with a 2 px divider give 150 + 2 × 2 =
		// 154, and an empty adapter gives 0.
		params.height = totalHeight + (dividerHeight * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
}
