/*
 * Receives a single success or failure outcome.
 */
package app.callbacks;

public interface BoolCallback {
    void onResult(boolean success);
}
