/*
 * Maps a finished task to a value, possibly throwing.
 */
package app.tasks;

public interface Continuation<TResult, TContinuationResult> {
	TContinuationResult apply(Task<TResult> task) throws Exception;
}
