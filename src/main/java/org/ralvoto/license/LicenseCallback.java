package org.ralvoto.license;

/**
 * Result of the start-up licence check, on the main thread.
 */
public interface LicenseCallback {
	void onCheckPassed();

	/** result: 0x231 not licensed, 0x123 (291) retry later */
	void onCheckFailed(int result);
}
