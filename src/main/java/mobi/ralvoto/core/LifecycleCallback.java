package mobi.ralvoto.core;

/**
 * Called when the app quits after a licence refusal (TaskManager message 10004).
 */
public interface LifecycleCallback {
	void onLifecycleEnd();
}
