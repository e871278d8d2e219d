package cn.belrotor.ioslikeui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An iOS-like settings screen: a navigation bar over a scrolling column of
 * groups. Subclasses fill it in {@link #initViews()} or {@link #initSettings()}.
 */
public class AbsSettingsActivity extends Activity {

	private LinearLayout mainContainer;
	private LinearLayout linearContainer;
	private View arrowLeft;
	private Button buttonLeft;
	private Button buttonLeftAlpha;
	private TextView titleView;
	private TextView titleViewAlpha;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IosLikeConstant.init(this);
		setContentView(R.layout.ioslikeui_settings);
		mainContainer = (LinearLayout) findViewById(R.id.mainContainer);
		linearContainer = (LinearLayout) findViewById(R.id.linearContainer);
		linearContainer.setPadding(0, IosLikeConstant.TITLE_BAR_HEIGHT, 0, IosLikeConstant.TITLE_BAR_HEIGHT);
		arrowLeft = findViewById(R.id.arrowLeft);
		buttonLeft = (Button) findViewById(R.id.buttonLeft);
		buttonLeftAlpha = (Button) findViewById(R.id.buttonLeftAlpha);
		titleView = (TextView) findViewById(R.id.title);
		titleViewAlpha = (TextView) findViewById(R.id.titleAlpha);
		enableReturnButton(true);
		initViews();
		initSettings();
	}

	protected void initViews() {
	}

	protected void initSettings() {
	}

	/** shows or hides the back button, which closes the screen */
	public void enableReturnButton(boolean enable) {
		enableLeftButton(enable, getString(R.string.back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void enableLeftButton(boolean enable, String text, View.OnClickListener listener) {
		int visibility = enable ? View.VISIBLE : View.INVISIBLE;
		arrowLeft.setVisibility(visibility);
		buttonLeft.setVisibility(visibility);
		buttonLeft.setText(text);
		buttonLeftAlpha.setText(text);
		buttonLeft.setOnClickListener(listener);
	}

	/** appends a group to the scrolling column */
	public void addView(View view) {
		linearContainer.addView(view);
	}

	/** adds a view that fills the screen under the navigation bar */
	public void addLinearView(View view, LinearLayout.LayoutParams params) {
		mainContainer.addView(view, params);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		titleView.setText(title);
		titleViewAlpha.setText(title);
	}
}
