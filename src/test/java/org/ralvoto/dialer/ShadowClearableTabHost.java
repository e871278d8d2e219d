package org.ralvoto.dialer;

import android.view.View;
import android.widget.TabHost;

import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's TabHost keeps its tabs in the shadow and leaves the real tab
 * widget unset, so the real clearAllTabs() throws. This one clears the
 * shadow's tabs, as DialerMain's tab rebuild (REMOVE_ADMOD_ACTION) needs.
 */
@Implements(TabHost.class)
public class ShadowClearableTabHost extends ShadowTabHost {

	@RealObject
	private TabHost tabHost;

	/** the tabs, in their order */
	public List<TabHost.TabSpec> getSpecs() {
		return ReflectionHelpers.getField(this, "tabSpecs");
	}

	@Implementation
	protected void clearAllTabs() {
		List<TabHost.TabSpec> specs = getSpecs();
		for (TabHost.TabSpec spec : specs) {
			View indicator = ((ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
			if (indicator != null) {
				tabHost.removeView(indicator);
			}
		}
		specs.clear();
	}
}
