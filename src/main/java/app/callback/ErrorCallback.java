/*
 * Callback contract that receives a reported Throwable.
 */
package app.callback;

public interface ErrorCallback {
    void onError(Throwable e);
}
