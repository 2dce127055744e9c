/*
 * Runs background tasks through a TaskRunner and keeps at most one task per (class, key) pair in
 * storage.tasks, so repeated submits are ignored while a task is cached. Observers are recorded in
 * storage.listeners and subscribed on the runner under the key, or under the task class when the
 * key is null. schedule re-runs the cached task after a delay and adds each delay to
 * storage.lastRunTime; once that sum exceeds the timeout, it refuses to schedule.
 */
package app.retry2

import android.os.Handler
import app.background.BackgroundTask
import app.background.TaskRunner
import app.observable.Observer

/**
 * Предназначение: запускает и останавливает задачи с учетом их ретраев;
 */
class PingPongExecutor(
    private val unboundedInteractor: TaskRunner,
    private val storage: RetryStorage,
    private val handler: Handler,
    private val timeout: Long? = null
) {

    private fun cacheTask(task: BackgroundTask<*>, key: Any?) {
        if (storage.tasks[task.javaClass to key] == null) {
            execute(task, key)
            storage.tasks[task.javaClass to key] = task
        }
    }

    private fun execute(task: BackgroundTask<*>, key: Any?) {
        unboundedInteractor.run(task, key ?: task::class.java)
    }

    /**
     * Submits the task for execution with the specified key.
     *
     * @param task           the task to execute
     * @param key            the key identifying the task
     * @param <TASK>         subclass of [BackgroundTask]
     * @param <RESULT>       the type of result
     */
    @Synchronized
    fun <TASK : BackgroundTask<RESULT>, RESULT> submit(task: TASK, key: Any?) {
        cacheTask(task, key)
    }

    fun registerObserver(
        taskClass: Class<out BackgroundTask<*>>,
        key: Any?,
        observer: PingPongRetryCallback<*, *>
    ) {
        storage.listeners[taskClass to key] = observer
        unboundedInteractor.subscribe(key ?: taskClass, observer)
    }

    fun <TASK : BackgroundTask<RESULT>, RESULT : Any?> schedule(
        task: TASK,
        key: Any?,
        delay: Long
    ): RetryState {
        // Example, starting from 0: a timeout of 30000 and a delay of 10000 let four schedules run
        // and raise lastRunTime to 40000, so the fifth call returns TIMEOUT and drops the cached
        // task.
        if (timeout != null && storage.lastRunTime > timeout) {
            storage.tasks.remove(task.javaClass to key)
            return RetryState.TIMEOUT
        }

        val currentTask: BackgroundTask<*>? = storage.tasks[task.javaClass to key]

        return when {
            // A different instance cached under the pair yields DUPLICATE; reaching the next
            // branch means no task is cached, which gives CANCELED.
            currentTask != null && currentTask !== task -> RetryState.DUPLICATE

            currentTask != task -> RetryState.CANCELED

            else -> {
                handler.postDelayed({
                    // The task is read again when the delay ends, so a task removed by cancel in
                    // the meantime is not run.
                    val runnableTask = storage.tasks[task.javaClass to key]
                    if (runnableTask != null) {
                        execute(runnableTask, key)
                        storage.lastRunTime = storage.lastRunTime + delay
                    }
                }, delay)
                RetryState.SCHEDULED
            }
        }
    }

    fun unregisterObserver(
        taskClass: Class<out BackgroundTask<*>>,
        key: Any?,
        observer: Observer<out BackgroundTask<*>, *>
    ) {
        storage.listeners.remove(taskClass to key)
        unboundedInteractor.unsubscribe(key ?: taskClass, observer)
    }
}
