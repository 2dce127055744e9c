/*
 * Bundles a swipe commit distance and an enabled flag with sets of commit and progress listeners.
 * The no-argument constructor uses a distance of 450 and enabled. Listener sets are created on
 * first access, and the add methods return this for chaining.
 */
package app.zoom;

import java.util.HashSet;
import java.util.Set;

public class SwipeConfig {

    private final float distance;
    private final boolean enabled;
    private Set<SwipeCommitListener> commitListeners;
    private Set<SwipeProgressListener> progressListeners;

    public SwipeConfig() {
        this(450f, true);
    }

    public SwipeConfig(float distance, boolean enabled) {
        this.distance = distance;
        this.enabled = enabled;
    }

    public SwipeConfig addCommitListener(final SwipeCommitListener listener) {
        getCommitListeners().add(listener);

        return this;
    }

    public SwipeConfig addProgressListener(final SwipeProgressListener listener) {
        getProgressListeners().add(listener);

        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Set<SwipeCommitListener> getCommitListeners() {
        if (commitListeners == null) {
            // A HashSet, so adding the same listener instance twice keeps one entry, and call
            // order is not defined.
            commitListeners = new HashSet<SwipeCommitListener>(1);
        }

        // Returns the live set; changes made to it by callers affect this config directly.
        return commitListeners;
    }

    public Set<SwipeProgressListener> getProgressListeners() {
        if (progressListeners == null) {
            progressListeners = new HashSet<SwipeProgressListener>(1);
        }

        return progressListeners;
    }

    public float getDistance() {
        return distance;
    }
}
