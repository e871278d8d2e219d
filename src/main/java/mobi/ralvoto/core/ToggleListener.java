package mobi.ralvoto.core;

/**
 * The feature the licence locks: enabled while licensed or in trial, disabled otherwise.
 */
public interface ToggleListener {
	void onEnabled();

	void onDisabled();
}
