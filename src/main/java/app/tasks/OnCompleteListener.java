/*
 * Callback receiving a task once it has completed, whatever the outcome.
 */
package app.tasks;

public interface OnCompleteListener<TResult> {
	void onComplete(Task<TResult> task);
}
