/*
 * Adapts optional success and error lambdas into an Observer for running one background task.
 */
package fines.cache

import app.observable.Observer
import app.background.BackgroundError
import app.background.BackgroundTask
import app.background.BackgroundTaskExecutor as TaskExecutor

internal fun <T : BackgroundTask<V>, V> executeWith(
  executor: TaskExecutor,
  bgTask: T,
  onSuccess: (() -> Unit)?,
  onError: ((exc: Exception) -> Unit)?
) {
  executor.execute(bgTask, object : Observer<T, V> {
    override fun onLoading(task: T) {}

    // The task's result is discarded, and only completion is signalled.
    override fun onSuccess(task: T, result: V) {
      onSuccess?.invoke()
    }

    override fun onError(task: T, error: BackgroundError) {
      // The cause is passed on when it is an Exception. A null or non-Exception cause becomes a
      // plain new Exception.
      onError?.invoke(error.cause as? Exception ?: Exception())
    }
  })
}
