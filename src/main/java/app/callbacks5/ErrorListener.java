/*
 * Callback interface receiving a Throwable through its single onError method.
 */
package app.callbacks5;

public interface ErrorListener {
    void onError(Throwable throwable);
}
