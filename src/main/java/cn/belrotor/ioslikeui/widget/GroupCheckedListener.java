/*
 * Turns a checked-button change in a SegmentedPageGroup's radio group into page selection, looking
 * up the page through its pageByButtonId map.
 */
package cn.belrotor.ioslikeui.widget;

import android.widget.RadioGroup;

final class GroupCheckedListener implements RadioGroup.OnCheckedChangeListener{
    final SegmentedPageGroup group;
    
    GroupCheckedListener(SegmentedPageGroup group){
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(RadioGroup g, int checkedId) {
        // Events from any other RadioGroup are ignored.
        if(g == group.radioGroup){
            group.selectPage(group.pageByButtonId.get(checkedId));
        }
    }

}
