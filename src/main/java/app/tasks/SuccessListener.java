/*
 * Callback receiving the result when a task succeeds.
 */
package app.tasks;

public interface SuccessListener<TResult> {
	void onSuccess(TResult result);
}
