package mobi.ralvoto.core.task;

/**
 * Told when a licence dialog of TaskUI has been closed.
 */
public interface TaskUiCallback {
	void onFinished();
}
