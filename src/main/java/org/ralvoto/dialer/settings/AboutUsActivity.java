/*
 * Builds the About screen from two parts: a settings list read from the about string array, whose
 * taps go to AboutUsItemClickListener, and a bar pinned to the bottom of the settings root layout,
 * which opens the EULA page through EulaClickListener. It also holds state that the helper classes
 * read and write directly: the toast that AboutUsMessageHandler replaces, and the tap-time window
 * used by the version item.
 */
package org.ralvoto.dialer.settings;

import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeConstant;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingsController;

import java.util.List;

import org.ralvoto.dialer7pro.R;

public class AboutUsActivity extends AbsSettingsActivity {

	private Handler messageHandler;
	Toast toast = null;
	private Handler spareHandler = null;
	/**
	 * Times of the last three version-item taps, oldest first; each tap shifts the array left and
	 * stores the new time last.
	 */
	long[] clickTimes = new long[3];

	@Override
	protected final void initSettings() {
		// 设置Activity的名称
		this.setTitle(R.string.menu_about);
		SettingsController controller = SettingsController.getInstance(this,
				R.array.settings_main_top, R.array.settings_end);
		IosLikeListContainer container = new IosLikeListContainer(this);
		List<?> list = controller.getSettingInfoList(R.array.settings_about);
		container.genListView(list);
		container
				.getListView()
				.setOnItemClickListener(
						new AboutUsItemClickListener(this));
		this.addView(container);

		// EULA
		LayoutInflater inflater = LayoutInflater.from(this);
		View bottom = inflater.inflate(R.layout.about_bottom_layout, null);
		TextView bottomText = (TextView) bottom
				.findViewById(R.id.about_bottom_title);
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		bottom.setOnClickListener(new EulaClickListener(this));
		RelativeLayout rootView = (RelativeLayout) findViewById(R.id.ioslikeui_settings_main);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// This fixed height, the title bar constant, overrides the wrap-content height given to
		// the constructor.
		lp.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rootView.addView(bottom, lp);

		messageHandler = new Handler(new AboutUsMessageHandler(this));
	}
}
