/*
 * Called by VerticalSwipeDetector with the final offset when a swipe ends at or past its
 * threshold.
 */
package app.zoom;

public interface SwipeCommitListener {
    void onSwipeCommit(float offset);
}
