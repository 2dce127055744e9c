package app.background

import app.observable.Observer
import com.norlavia.android.bg.BgTaskException
import java.util.concurrent.Executor

/**
 * Runs tasks on one executor and delivers onLoading, then onSuccess or onError, to the observer on
 * the callback executor. A BgTaskException reaches the observer as its BackgroundError; any other
 * exception also goes to the exception listener and reaches the observer under code UNEXPECTED.
 */
class BackgroundTaskExecutor(
    private val executor: Executor,
    private val callbackExecutor: Executor,
    private val exceptionListener: ExceptionListener
) {

    private val running = HashMap<Any, MutableSet<Run<*, *>>>()

    /** Tasks given a tag can be cancelled together; a cancelled task's result is not delivered. */
    @JvmOverloads
    fun <T : BackgroundTask<V>, V> execute(task: T, observer: Observer<T, V>?, tag: Any? = null) {
        val run = Run(task, observer, tag)
        if (tag != null) synchronized(running) { running.getOrPut(tag) { HashSet() }.add(run) }
        observer?.let { callbackExecutor.execute { if (!run.cancelled) it.onLoading(task) } }
        executor.execute(run)
    }

    fun cancel(tag: Any) {
        val runs = synchronized(running) { running.remove(tag) } ?: return
        runs.forEach { it.cancelled = true }
    }

    private inner class Run<T : BackgroundTask<V>, V>(
        private val task: T,
        private val observer: Observer<T, V>?,
        private val tag: Any?
    ) : Runnable {
        @Volatile
        var cancelled = false

        override fun run() {
            if (cancelled) return
            var value: V? = null
            var error: BackgroundError? = null
            try {
                value = task.run()
            } catch (e: BgTaskException) {
                error = e.error
            } catch (e: Exception) {
                exceptionListener.onException(e)
                error = BackgroundError(BackgroundError.UNEXPECTED, null, e)
            }
            if (tag != null) synchronized(running) { running[tag]?.remove(this) }
            val result = value
            val failure = error
            callbackExecutor.execute {
                if (cancelled || observer == null) return@execute
                @Suppress("UNCHECKED_CAST")
                if (failure == null) observer.onSuccess(task, result as V) else observer.onError(task, failure)
            }
        }
    }
}
