/*
 * Callbacks for a background task's loading, success and error events, typed by task and result.
 */
package app.observable;

import app.background.BackgroundError;
import app.background.BackgroundTask;

public interface Observer<T extends BackgroundTask<V>, V> {
	void onLoading(T task);
	void onSuccess(T task, V value);
	void onError(T task, BackgroundError error);
}
