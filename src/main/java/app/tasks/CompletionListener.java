/*
 * Package-private callback given a finished Task by CompletionQueue.
 */
package app.tasks;

interface CompletionListener<TResult> {
	void onComplete(Task task);
}
