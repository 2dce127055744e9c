/*
 * Single-method check that answers with a boolean from isReady.
 */
package app.callbacks5;

public interface ReadyCheck {
    boolean isReady();
}
