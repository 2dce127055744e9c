/*
 * Turns scroll gestures into a vertical swipe. The first scroll moving more vertically than
 * horizontally locks the detector into swiping. Each scroll while swiping reports the offset from
 * the gesture start to progress listeners. The owner must call endSwipe at release, which commits
 * or resets and clears the state shared with onScroll.
 */
package app.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.HashSet;
import java.util.Set;

public class VerticalSwipeDetector extends GestureDetector.SimpleOnGestureListener {

    private final float threshold;
    /**
     * Start rawY minus current rawY: positive when dragged up, negative when dragged down.
     */
    private float offset;
    private boolean swiping = false;
    private Set<SwipeCommitListener> commitListeners;
    private Set<SwipeProgressListener> progressListeners;

    public VerticalSwipeDetector(float commitThreshold) {
        threshold = commitThreshold;
    }

    private void notifyCommit(float offset) {
        if (commitListeners != null && !commitListeners.isEmpty()) {
            for (SwipeCommitListener listener : commitListeners) {
                listener.onSwipeCommit(offset);
            }
        }
    }

    private void notifyProgress(float offset) {
        if (progressListeners != null && !progressListeners.isEmpty()) {
            for (SwipeProgressListener listener : progressListeners) {
                listener.onSwipeProgress(offset);
            }
        }
    }

    private boolean isVerticalScroll(float distanceX, float distanceY) {
        // Only matters before locking; once swiping, later horizontal movement does not cancel the
        // swipe. Example: distanceX 3, distanceY 8 locks in.
        return !swiping && Math.abs(distanceY) > Math.abs(distanceX);
    }

    public void addCommitListener(SwipeCommitListener listener) {
        if (commitListeners == null) {
            commitListeners = new HashSet<SwipeCommitListener>(1);
        }

        commitListeners.add(listener);
    }

    public void addProgressListener(SwipeProgressListener listener) {
        if (progressListeners == null) {
            progressListeners = new HashSet<SwipeProgressListener>(1);
        }

        progressListeners.add(listener);
    }

    public boolean endSwipe() {
        if (swiping) {
            // Commit only when the swipe went far enough, otherwise reset the progress
            if (Math.abs(offset) >= threshold) {
                notifyCommit(offset);
            } else {
                notifyProgress(0f);
            }

            // Reset so the next gesture starts unlocked; returning true tells the caller a swipe
            // was handled.
            swiping = false;
            offset = 0f;

            return true;
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent first, MotionEvent second, float distanceX, float distanceY) {
        if (isVerticalScroll(distanceX, distanceY)) {
            swiping = true;
        }

        if (swiping) {
            // Raw coordinates are screen-based, so the offset does not depend on where the view
            // sits. Example: start at 1000 and now at 1300 gives -300.
            offset = first.getRawY() - second.getRawY();

            notifyProgress(offset);

            return super.onScroll(first, second, distanceX, distanceY);
        }

        // Not swiping, so the scroll is reported as unhandled.
        return false;
    }
}
