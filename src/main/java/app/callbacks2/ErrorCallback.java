/*
 * Callback contract that is handed a Throwable to report an error.
 */
package app.callbacks2;

public interface ErrorCallback {
	void onError(Throwable t);
}
