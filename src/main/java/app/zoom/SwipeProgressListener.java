/*
 * Receives the current vertical swipe offset during a swipe, and 0 when a swipe ends short of its
 * threshold.
 */
package app.zoom;

public interface SwipeProgressListener {
    void onSwipeProgress(float offset);
}
