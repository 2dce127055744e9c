/*
 * Links a continuation function to the task it settles. onComplete schedules a
 * ContinuationRunnable for the finished task on the given executor. The runnable reports back
 * through onSuccess, onFailure and onCancel, which set the result, exception or cancellation on
 * source.
 */
package app.tasks;

import java.util.concurrent.Executor;

final class ContinuationTask<TResult, TContinuationResult> implements SuccessListener<TContinuationResult>, FailureListener, CancellationListener, CompletionListener {
    private final Executor executor;
    private final ContinuationFunction continuation;
    private final TaskImpl source;

    public ContinuationTask(Executor executor, ContinuationFunction continuation, TaskImpl source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    /**
     * Static accessor through which ContinuationRunnable reaches the function.
     */
    public static ContinuationFunction getContinuation(ContinuationTask task) {
        return task.continuation;
    }

    public final void onSuccess(TContinuationResult success) {
        this.source.setResult(success);
    }

    public final void onFailure(Exception error) {
        this.source.setException(error);
    }

    public final void onComplete(Task task) {
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    public final void onCancel() {
        this.source.setCancelled();
    }
}
