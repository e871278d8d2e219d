package org.ralvoto.dialer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.dialer.tab.MoreTab;
import org.ralvoto.dialer.tab.VoicemailTab;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class DialerBroadcastReceiverTest {

	@Test
	public void removingTheAdsPutsVoicemailInPlaceOfMoreOnKeypadAndAfterARestart() {
		DialerMain main = Robolectric.buildActivity(DialerMain.class).setup().get();
		main.tabHost.setCurrentTab(0);
		main.sendBroadcast(new Intent("org.ralvoto.dialer.REMOVE_ADMOD_ACTION").putExtra("rmflag", false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MoreTab.class.getName(), fifthTab(main));
		assertEquals(0, main.tabHost.getCurrentTab());

		main.sendBroadcast(new Intent("org.ralvoto.dialer.REMOVE_ADMOD_ACTION").putExtra("rmflag", true));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(VoicemailTab.class.getName(), fifthTab(main));
		assertEquals(3, main.tabHost.getCurrentTab());

		DialerMain restarted = Robolectric.buildActivity(DialerMain.class).setup().get();
		assertEquals(VoicemailTab.class.getName(), fifthTab(restarted));
	}

	// the class of each tab's content: the fifth is the last one
	private static String fifthTab(DialerMain main) {
		List<String> tabs = new ArrayList<String>();
		for (TabHost.TabSpec spec : ((ShadowClearableTabHost) Shadow.extract(main.tabHost)).getSpecs()) {
			tabs.add(shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals(5, tabs.size());
		return tabs.get(4);
	}
}
