/*
 * Runs a ContinuationTask's function on the result of a finished task and links the task it
 * returns to that ContinuationTask. An exception while getting the result or applying the function
 * settles the owner at once. A returned task settles the owner later, through the listeners
 * attached here.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

final class ContinuationRunnable implements Runnable {
    final ContinuationTask owner;
    final Task task;

    ContinuationRunnable(ContinuationTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    public final void run() {
        Task result;
        try {
            result = ContinuationTask.getContinuation(this.owner).apply(this.task.getResult());
        } catch (RuntimeExecutionException e) {
            // A cause that is not an Exception, including a null cause, is reported as the wrapper
            // itself.
            if (e.getCause() instanceof Exception) {
                this.owner.onFailure((Exception) e.getCause());
            } else {
                this.owner.onFailure(e);
            }

            return;
        } catch (CancellationException e) {
            this.owner.onCancel();
            return;
        } catch (Exception e) {
            this.owner.onFailure(e);
            return;
        }

        // A null return settles the owner with a NullPointerException failure, since there is no
        // task to wait on.
        if(result == null) {
            this.owner.onFailure(new NullPointerException("Continuation returned null"));
        } else {
            // The owner listens for success, failure and cancellation of the returned task, so that
            // task's outcome becomes the owner's.
            Executor executor = TaskExecutors.DEFAULT;
            result.addOnSuccessListener(executor, this.owner);
            result.addOnFailureListener(executor, this.owner);
            result.addOnCompleteListener(executor, completed -> {
                try {
                    completed.getResult();
                } catch (CancellationException e) {
                    this.owner.onCancel();
                } catch (Exception e) {
                    // Success and failure reach the owner through the listeners above.
                }
            });
        }
    }
}
