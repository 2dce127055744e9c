/*
 * Optional start and stop hooks; both default to doing nothing.
 */
package app.callbacks4;

public interface LifecycleCallbacks {
    default void onStart() {}
    default void onStop() {}
}
