package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** The dialled digits: typed on the keypad, so touching it never brings up the soft keyboard. */
public class DigitsShowEditText extends EditText {

	public DigitsShowEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		return handled;
	}

	/** a negative value keeps that side's current padding */
	@Override
	public void setPadding(int left, int top, int right, int bottom) {
		super.setPadding(left < 0 ? getPaddingLeft() : left, top < 0 ? getPaddingTop() : top,
				right < 0 ? getPaddingRight() : right, bottom < 0 ? getPaddingBottom() : bottom);
	}
}
