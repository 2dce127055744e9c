/*
 * On a successful completion, schedules a SuccessRunnable for the task on the given executor;
 * unsuccessful tasks are ignored.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ForwardingCompletionListener implements CompletionListener {
    private final Executor executor;
    private SuccessListener delegate;
    private final Object lock = new Object();

    public ForwardingCompletionListener(Executor executor, SuccessListener delegate) {
        this.executor = executor;
        this.delegate = delegate;
    }

    static SuccessListener getDelegate(ForwardingCompletionListener listener) {
        return listener.delegate;
    }

    static Object getLock(ForwardingCompletionListener listener) {
        return listener.lock;
    }

    public final void onComplete(Task task) {
        if(task.isSuccessful()) {
            synchronized(this.lock) {
                // With a null delegate nothing is scheduled; the check holds lock, which getLock
                // exposes along with getDelegate for use outside this class.
                if(this.delegate == null) {
                    return;
                }
            }

            this.executor.execute(new SuccessRunnable(this, task));
        }
    }
}
