package app.background

import app.observable.Observer

/**
 * Runs tasks on the executor's parallel runner and reports each one to the observers subscribed
 * under the key it was run with, whenever they subscribed.
 */
class TaskRunner(private val executor: BackgroundExecutor) {

    fun run(task: BackgroundTask<*>, key: Any) {
        @Suppress("UNCHECKED_CAST")
        executor.runner().execute(
            task as BackgroundTask<Any?>,
            executor.registry().observe<BackgroundTask<Any?>, Any?>(key)
        )
    }

    fun subscribe(key: Any, observer: Observer<*, *>) {
        @Suppress("UNCHECKED_CAST")
        executor.registry().register(key, observer as Observer<BackgroundTask<Any?>, Any?>)
    }

    fun unsubscribe(key: Any, observer: Observer<*, *>) {
        @Suppress("UNCHECKED_CAST")
        executor.registry().unregister(key, observer as Observer<BackgroundTask<Any?>, Any?>)
    }
}
