/*
 * Keeps at most one pending delayed runnable per work id. When that runnable fires, it hands the
 * work spec to the tracker. Rescheduling or cancelling an id first removes and cancels its earlier
 * runnable.
 */
package scheduling;

import spec.WorkSpec;

import java.util.HashMap;
import java.util.Map;

import work.Logger;
import work.Scheduler;

public class DelayedWorkScheduler {
    static final String TAG = Logger.create("DelayedWorkTracker");
    final DelayedWorkTracker tracker;
    private final Scheduler scheduler;
    private final Map<String, Runnable> pendingRunnables;

    public DelayedWorkScheduler(DelayedWorkTracker trackers, Scheduler scheduler)
    {
        this.tracker = trackers;
        this.scheduler = scheduler;
        // Entries are removed only by schedule or cancel; a runnable that has already fired stays
        // mapped until one of those runs for its id.
        this.pendingRunnables = new HashMap();
    }

    // Replaces any pending runnable for the same work and posts a new one after the remaining delay.
    public void schedule(WorkSpec workSpec) {
        Runnable runnable = this.pendingRunnables.remove(workSpec.id);
        if (runnable != null) {
            this.scheduler.cancelRunnable(runnable);
        }

        Runnable value = () -> {
            Logger.get().debug(TAG, "Scheduling work " + workSpec.id);
            this.tracker.schedule(workSpec);
        };
        this.pendingRunnables.put(workSpec.id, value);
        long now = System.currentTimeMillis();
        // Delay equals next run time minus now: a spec due 5000 ms from now gives 5000; a past due
        // time gives a negative value passed unchanged.
        long triggerAt = workSpec.nextRunTime() - now;
        this.scheduler.scheduleDelayed(triggerAt, value);
    }

    public void cancel(String workSpecId)
    {
        // An unknown id is a no-op.
        Runnable runnable = this.pendingRunnables.remove(workSpecId);
        if (runnable != null)
            this.scheduler.cancelRunnable(runnable);
    }
}
