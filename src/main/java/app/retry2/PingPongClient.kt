/*
 * Lets callers submit background tasks and watch them per task class and key, using shared storage
 * maps that are all keyed by the pair (class, key). createObserver places a client observer in the
 * registry held in storage.callbacks. That observer can later trigger startExecution, which hooks
 * a single retry callback into the executor, and it can also remove itself from the registry.
 * executeTask hands tasks to the executor, whose cache in storage.tasks backs isRunning, while
 * cancel unregisters the retry callback and drops the cached task.
 */
package app.retry2

import android.os.Handler
import app.background.BackgroundTask
import app.error.ErrorHandler
import app.observable.Observer
import ru.mibevia.fines.retry.PingPongClientObserver

class PingPongClient(
    private val pingPongExecutor: PingPongExecutor,
    private val storage: RetryStorage,
    private val errorTracker: ErrorHandler,
    private val mainHandler: Handler,
) {
    private fun <TASK : BackgroundTask<RESULT>, RESULT> addClientObserver(
        taskClass: Class<TASK>,
        key: Any?,
        clientObserver: PingPongClientObserver<TASK, RESULT>,
    ) {
        // The first observer for a pair creates and stores its registry; later ones join the
        // existing one, so all observers of a pair share one registry.
        var observerRegistry =
            storage.callbacks[taskClass to key] as? PingPongObserverRegistry<TASK, RESULT>
        if (observerRegistry == null) {
            observerRegistry = PingPongObserverRegistry<TASK, RESULT>()
            observerRegistry.addObserver(clientObserver)
            storage.callbacks[taskClass to key] = observerRegistry
        } else {
            observerRegistry.addObserver(clientObserver)
        }
    }

    private fun <TASK : BackgroundTask<RESULT>, RESULT : Any?> startExecution(
        taskClass: Class<TASK>,
        key: Any?,
        resultClazz: Class<RESULT>,
    ) {
        // At most one retry callback per pair is registered, so repeated starts from several
        // observers do not subscribe twice.
        if (storage.listeners.containsKey(taskClass to key)) {
            return
        }

        val pongRetryCallback = PingPongRetryCallback(
            storage,
            pingPongExecutor,
            errorTracker,
            taskClass,
            resultClazz,
            key,
        )
        pingPongExecutor.registerObserver(taskClass, key, pongRetryCallback)
    }

    private fun stopExecution(taskClass: Class<out BackgroundTask<*>>, key: Any?) {
        val observer: Observer<out BackgroundTask<*>, *> =
            (storage.listeners[taskClass to key]
                    ?: return) as Observer<out BackgroundTask<*>, *>
        pingPongExecutor.unregisterObserver(taskClass, key, observer)
    }

    fun cancel(taskClass: Class<out BackgroundTask<*>>, key: Any? = null) {
        stopExecution(taskClass, key)

        // Dropping the cached task lets a later executeTask for the same pair run again and makes
        // isRunning return false.
        storage.tasks.remove(taskClass to key)
    }

    fun <TASK : BackgroundTask<RESULT>, RESULT : Any?> clearObserverRegistry(taskClass: Class<TASK>, key: Any?) {
        storage.callbacks.remove(taskClass to key)
    }

    fun <TASK : BackgroundTask<*>> isRunning(
        taskClass: Class<TASK>,
        key: Any? = null,
        filter: ((TASK) -> Boolean)? = null
    ): Boolean {
        // With no cached task the result is false; otherwise the filter decides, and a missing
        // filter counts as a match.
        val task = storage.tasks[taskClass to key] as? TASK ?: return false

        return filter?.invoke(task) ?: true
    }

    fun <TASK : BackgroundTask<RESULT>, RESULT : Any?> executeTask(task: TASK, key: Any? = null) {
        pingPongExecutor.submit(task, key)
    }

    fun <TASK : BackgroundTask<RESULT>, RESULT : Any?> createObserver(
        taskClass: Class<TASK>,
        key: Any?,
        resultClazz: Class<RESULT & Any>,
    ): PingPongClientObserver<TASK, RESULT> {
        val observer = PingPongClientObserver<TASK, RESULT>(
            { clientObserver: PingPongClientObserver<*, *> -> removeObserver(taskClass, key, clientObserver) },
            { startExecution(taskClass, key, resultClazz as Class<RESULT>) },
            mainHandler,
        )
        addClientObserver(taskClass, key, observer)
        return observer
    }

    fun removeObserver(
        taskClass: Class<out BackgroundTask<*>>,
        key: Any?,
        clientObserver: PingPongClientObserver<*, *>,
    ) {
        val observerRegistry =
            storage.callbacks[taskClass to key] as PingPongObserverRegistry<*, *>?
        observerRegistry?.removeObserver(clientObserver)
    }
}
