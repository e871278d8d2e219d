/*
 * Main settings screen with two lists, the top settings from settings_main_top and a second list
 * from setting_home. This activity handles taps on both lists: the home item calls
 * BaseUtil.goMobileHome and the about item opens AboutUsActivity, while other items do nothing
 * here. An intent extra decides whether the title bar shows a return button.
 */
package org.ralvoto.dialer.settings;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.SettingInfo;
import cn.belrotor.ioslikeui.SettingsController;

import java.util.List;

import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer7pro.R;

public class DialerSettings extends AbsSettingsActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * These ids are compared with equals, so unlike the About list they are case-sensitive.
	 */
	private final String homeTag = "ralvoto_home";
	private final String aboutTag = "about";
	private IosLikeListContainer listContainer;

	public static final String SHOW_RETURN_BUTTON = "show_return_button";

	private List settingInfos;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the activity here, then still passes the key on to the superclass.
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected final void initSettings() {
		setTitle(R.string.plugin_setting_tv);
		// Hides or shows the return button in the title bar, depending on the
		// return button visibility intent extra
		Intent intent = getIntent();
		// If the extra is missing the button is shown; callers pass false to hide it.
		enableReturnButton(intent.getBooleanExtra(SHOW_RETURN_BUTTON, true));

		SettingsController controller = SettingsController.getInstance(this,
				R.array.settings_main_top, R.array.settings_end);
		listContainer = new IosLikeListContainer(this);

		settingInfos = controller.getSettingInfoList(R.array.settings_main_top);
		listContainer.genListView(settingInfos);
		listContainer.getListView().setOnItemClickListener(this);
		this.addView(listContainer);

		IosLikeListContainer homeContainer = new IosLikeListContainer(this);
		homeContainer.genListView(controller
				.getSettingInfoList(R.array.setting_home));
		homeContainer.getListView().setOnItemClickListener(this);
		this.addView(homeContainer);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SettingInfo settingInfo = (SettingInfo) parent
				.getItemAtPosition(position);
		final String itemId = settingInfo.getId();
		if (homeTag.equals(itemId)) {
			BaseUtil.goMobileHome(this);
		} else if (aboutTag.equals(itemId)) {
			Intent intent = new Intent(this, AboutUsActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
