package org.ralvoto.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.ralvoto.dialer.contacts.OnBackListener;
import org.ralvoto.dialer7pro.R;

/**
 * The call controls shown when the phone is not locked: Decline while ringing,
 * End and the keypad switch once the call is answered.
 */
public class NoScreenLockCalling extends LinearLayout implements View.OnClickListener {
	private Button hangupButton;
	private View keyboardSwitch;
	private OnBackListener callback;

	public NoScreenLockCalling(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hangupButton = (Button) findViewById(R.id.haunup_second_btn);
		keyboardSwitch = findViewById(R.id.keyboard_switch);
		hangupButton.setOnClickListener(this);
		keyboardSwitch.setOnClickListener(this);
		reset();
	}

	public void setCallback(OnBackListener callback) {
		this.callback = callback;
	}

	/** back to the ringing state */
	public void reset() {
		hangupButton.setText(R.string.ed_reject);
		keyboardSwitch.setVisibility(View.GONE);
	}

	/** the call is answered: End and the keypad switch */
	public void showAnswerView() {
		hangupButton.setText(R.string.ed_hanging_up);
		keyboardSwitch.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		callback.onBack(v.getId());
	}
}
