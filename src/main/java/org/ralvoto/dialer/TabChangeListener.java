/*
 * Listens for tab changes in DialerMain and sets the menu's visibility from the selected tab's id.
 */
package org.ralvoto.dialer;

import android.view.View;
import android.widget.TabHost;

import org.ralvoto.dialer7pro.R;

//切换到拨号页时隐藏菜单，其他页显示
final class TabChangeListener implements TabHost.OnTabChangeListener {
	
	final DialerMain main;
	
	TabChangeListener(DialerMain dialerMain){
		this.main = dialerMain ;
	}

	@Override
	public final void onTabChanged(String tabId) {
		// The match uses endsWith, so any tab id that ends with the ed_dialer string counts as the
		// dialer tab, even one with a prefix.
		if(tabId.endsWith(main.getResources().getString(R.string.ed_dialer))){
			main.changeMenuVisibility(View.GONE);
		}else{
			main.changeMenuVisibility(View.VISIBLE);
		}
	}
}
