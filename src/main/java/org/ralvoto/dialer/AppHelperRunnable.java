/*
 * Runs on demand to refresh app notes: each run builds a new AppNoteFetcher around the DialerMain
 * passed at construction and starts its refresh, so no fetcher is kept between runs.
 */
package org.ralvoto.dialer;

import org.ralvoto.apphelper.a.AppNoteFetcher;

final class AppHelperRunnable implements Runnable {
	
	final DialerMain main;
	
	AppHelperRunnable(DialerMain dialerMain){
		this.main = dialerMain;
	}

	@Override
	public final void run() {
		AppNoteFetcher fetcher = new AppNoteFetcher(main);
        fetcher.startRefresh();
    }
}
