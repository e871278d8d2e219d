/*
 * Scheduled retry of the licence check: it initializes the application and then runs checkLicense
 * again, whose result comes back to the owning AppStartupCallback.
 */
package org.ralvoto.dialer;

final class RetryRunnable implements Runnable {

	final AppStartupCallback owner;

	RetryRunnable(AppStartupCallback owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.application.initialize();
		owner.application.checkLicense();
	}
}
