/*
 * Callback run when a task is cancelled.
 */
package app.tasks;

public interface CancellationListener {
	void onCancel();
}
