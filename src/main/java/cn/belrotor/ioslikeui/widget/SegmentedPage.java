/*
 * Abstract base for a segmented control's page: a LinearLayout that holds one data-change listener
 * set by callers and reports whether it is visible.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 分段控件的页面。
 */
public abstract class SegmentedPage extends LinearLayout {

    private SegmentedPageDataChangedListener listener;

    public SegmentedPage(Context context) {
        super(context);
    }

    public SegmentedPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置页面的数据改变监听器
     */
    public void setOnSegmentedPageDataChangedListener(SegmentedPageDataChangedListener listener){
        // A later call replaces the previous listener, and null clears it.
        this.listener = listener;
    }
    
    /**
     * 获取页面的数据改变监听器 
     */
    public SegmentedPageDataChangedListener getOnSegmentedPageDataChangedListener(){
        return listener;
    }

    /**
     * 判断当前页面是否可见
     */
    public boolean isVisible(){
        // Only VISIBLE counts; INVISIBLE and GONE both return false.
        return getVisibility() == View.VISIBLE;
    }
}
