/*
 * Runs a wrapped task after setting the priority of the thread that executes it to Android's
 * default.
 */
package app.thread;

import android.os.Process;

final class PriorityRunnable implements Runnable {
    private final Runnable originRunnable;

    public PriorityRunnable(final Runnable r, final int priority) {
        super();
        this.originRunnable = r;
    }

    @Override
    public final void run() {
        // Process.setThreadPriority acts on the calling thread, so the setting applies to the
        // worker before the task starts.
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
        this.originRunnable.run();
    }
}
