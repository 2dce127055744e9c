/*
 * Holds pending completion listeners in FIFO order and runs them against a finished task. Only one
 * thread runs listeners at a time. Each listener is polled and removed under the lock but called
 * outside it. Listeners enqueued during a drain are run by that same loop.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

final class CompletionQueue {
    private Queue queue;
    private boolean draining;
    private final Object lock = new Object();

    public final void enqueue(CompletionListener completionListener) {
        synchronized(this.lock) {
            if(this.queue == null) {
                this.queue = new ArrayDeque();
            }

            this.queue.add(completionListener);
        }
    }

    public final void drain(Task task) {
        synchronized(this.lock) {
            // A second drain while one is active returns at once, leaving the queue to the running
            // loop; drain before any enqueue also returns, because the queue is still null.
            if(this.queue != null && !this.draining) {
                this.draining = true;
            } else {
                return;
            }
        }

        while(true) {
            CompletionListener completionListener;
            synchronized(this.lock) {
                completionListener = (CompletionListener)this.queue.poll();
                if(completionListener == null) {
                    this.draining = false;
                    return;
                }
            }

            completionListener.onComplete(task);
        }
    }
}
