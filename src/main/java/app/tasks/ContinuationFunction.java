/*
 * Maps a result to a follow-on task, possibly throwing JSONException.
 */
package app.tasks;

import org.json.JSONException;

public interface ContinuationFunction<TResult, TContinuationResult> {
	Task<TContinuationResult> apply(TResult input) throws JSONException;
}
