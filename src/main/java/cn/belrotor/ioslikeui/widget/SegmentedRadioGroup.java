/*
 * After inflation, gives each child a segment background by its position: left, middle and right
 * pieces when there are several children, or a standalone shape when there is only one. Children
 * added after inflation are not styled.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import cn.belrotor.ioslikeui.R;

/**
 * 一段分段控件
 */
public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if(count == 0){
            return;
        }else if(count > 1){
            getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
            // With three children only index 1 gets the middle piece; with two, the loop does not
            // run.
            for (int i = 1; i < count - 1; ++i) {
                getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
            }
            getChildAt(count - 1).setBackgroundResource(R.drawable.segment_radio_right);
        }else{
            getChildAt(0).setBackgroundResource(R.drawable.segment_button);
        }
    }
}
