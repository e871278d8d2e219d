package org.ralvoto.dialer;

import android.app.TabActivity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import mobi.ralvoto.core.TaskManager;

import org.ralvoto.dialer.contacts.DialerUtils;
import org.ralvoto.dialer.settings.AboutUsActivity;
import org.ralvoto.dialer.settings.DialerSettings;
import org.ralvoto.dialer.tab.CalllogTab;
import org.ralvoto.dialer.tab.ContactsTab;
import org.ralvoto.dialer.tab.FavoritesTab;
import org.ralvoto.dialer.tab.MoreTab;
import org.ralvoto.dialer.tab.PhoneTab;
import org.ralvoto.dialer.tab.VoicemailTab;
import org.ralvoto.dialer.widget.BaseUtil;
import org.ralvoto.dialer7pro.R;

/**
 * The launcher: Favorites, Recents, Contacts, Keypad and More (Voicemail once
 * the ads are removed) in a bottom tab bar, opening on the Keypad.
 */
public class DialerMain extends TabActivity implements View.OnClickListener {

	TabHost tabHost;
	TextView callLogCountView;
	private View menuButton;
	private DialerBroadcastReceiver dialerReceiver;
	private CallScreenFinishReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer_main);
		menuButton = findViewById(R.id.menu_button);
		menuButton.setOnClickListener(this);
		tabHost = getTabHost();
		tabHost.setOnTabChangedListener(new TabChangeListener(this));

		dialerReceiver = new DialerBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter("org.ralvoto.count.CALLLOG_ACTION");
		filter.addAction("org.ralvoto.dialer.REMOVE_ADMOD_ACTION");
		registerReceiver(dialerReceiver, filter);
		finishReceiver = new CallScreenFinishReceiver(this);
		registerReceiver(finishReceiver, new IntentFilter("org.ralvoto.dialer.REMOVE_CALL_SCREEN"));

		addFavoritesTab();
		addRecentsTab();
		addContactsTab();
		addKeypadTab();
		if (DialerUtils.isAdRemoved(this)) {
			addVoicemailTab();
		} else {
			addMoreTab();
		}
		tabHost.setCurrentTab(3);

		new Handler().post(new AppHelperRunnable(this));
		TaskManager.attachContext(this).setToggleListener(new CallScreenToggleListener(this));
		// the user guide is shown on the first start
		if (!DialerUtils.getBooleanPref(this, "guide_shown", false)) {
			DialerUtils.setBooleanPref(this, "guide_shown", true);
			new GuideListener(this).onFinished();
		}
	}

	void addFavoritesTab() {
		addTab(R.string.ed_favorites, R.drawable.ic_tab_favorites, FavoritesTab.class);
	}

	void addRecentsTab() {
		View indicator = addTab(R.string.ed_recents, R.drawable.ic_tab_recent, CalllogTab.class);
		callLogCountView = (TextView) indicator.findViewById(R.id.message_count_text);
		Intent intent = new Intent("org.ralvoto.count.CALLLOG_ACTION");
		intent.putExtra("dialer_count", BaseUtil.getMissedCallogCount(this));
		sendBroadcast(intent);
	}

	void addContactsTab() {
		addTab(R.string.ed_contacts, R.drawable.ic_tab_contacts, ContactsTab.class);
	}

	void addKeypadTab() {
		addTab(R.string.ed_dialer, R.drawable.ic_tab_dialer, PhoneTab.class);
	}

	void addVoicemailTab() {
		addTab(R.string.ed_voicemail, R.drawable.ic_tab_voicemail, VoicemailTab.class);
	}

	void addMoreTab() {
		addTab(R.string.more_tab_title, R.drawable.ic_tab_more, MoreTab.class);
	}

	// a tab whose tag is its label
	private View addTab(int labelId, int iconId, Class<?> content) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_indicator,
				tabHost.getTabWidget(), false);
		((ImageView) indicator.findViewById(R.id.tab_icon)).setImageResource(iconId);
		((TextView) indicator.findViewById(R.id.tab_label)).setText(labelId);
		tabHost.addTab(tabHost.newTabSpec(getString(labelId)).setIndicator(indicator)
				.setContent(new Intent(this, content)));
		return indicator;
	}

	void changeMenuVisibility(int visibility) {
		menuButton.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		openOptionsMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.dialer_main_menu, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return menuButton.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_item_settings:
			Intent intent = new Intent(this, DialerSettings.class);
			intent.putExtra(DialerSettings.SHOW_RETURN_BUTTON, true);
			startActivity(intent);
			return true;
		case R.id.menu_item_mobile:
			BaseUtil.goMobileHome(this);
			return true;
		case R.id.menu_item_about:
			startActivity(new Intent(this, AboutUsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(dialerReceiver);
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
}
