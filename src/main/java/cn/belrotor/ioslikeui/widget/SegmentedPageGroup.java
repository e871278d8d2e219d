package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * A segmented control with its pages: the n-th button of its radio group
 * shows the n-th page.
 */
public class SegmentedPageGroup extends LinearLayout {

	RadioGroup radioGroup;
	final SparseArray<SegmentedPage> pageByButtonId = new SparseArray<SegmentedPage>();

	public SegmentedPageGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int button = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof RadioGroup) {
				radioGroup = (RadioGroup) child;
			} else if (child instanceof SegmentedPage && radioGroup != null
					&& button < radioGroup.getChildCount()) {
				pageByButtonId.put(radioGroup.getChildAt(button++).getId(), (SegmentedPage) child);
			}
		}
		if (radioGroup != null) {
			radioGroup.setOnCheckedChangeListener(new GroupCheckedListener(this));
		}
	}

	void selectPage(SegmentedPage page) {
		for (int i = 0; i < pageByButtonId.size(); i++) {
			SegmentedPage each = pageByButtonId.valueAt(i);
			each.setVisibility(each == page ? View.VISIBLE : View.GONE);
		}
	}
}
