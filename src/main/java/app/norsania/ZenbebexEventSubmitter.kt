/*
 * Sends event batches to the TaskStore off the caller's thread and reports the outcome to
 * registered listeners. sendEvents wraps the list in a SendEventsTask and queues it on the
 * executor, with taskCallback as its observer. On success, each success listener gets a copy of
 * the task's events. On error, each error listener gets the copy plus a flag. Listeners are kept
 * in hash sets, so adding the same listener twice still notifies it once.
 */
package app.norsania

import app.background.BackgroundError
import app.background.BackgroundExecutor
import app.zenbebex.ZenbebexEvent
import app.listeners.ListCallback
import app.listeners.ListCallbackWithFlag
import app.listeners.SchedulerObserver
import app.observable.Observer
import zenbebex.TaskStore

class ZenbebexEventSubmitter(
    private val bg: BackgroundExecutor,
    private val zenbebexRepository: TaskStore
) : SchedulerObserver {
    private val successListeners = hashSetOf<ListCallback>()
    private val errorListeners = hashSetOf<ListCallbackWithFlag>()

    private val taskCallback = object : Observer<SendEventsTask, Unit> {
        override fun onError(task: SendEventsTask, error: BackgroundError) {
            // SendEventsTask throws code 101 for store failures, which gives false here; any other
            // error code gives true.
            val isNotTimeExceedErrorCode = error.code != 101

            val items = task.events.toList()

            errorListeners.forEach { listener ->
                listener.notifyItems(items, isNotTimeExceedErrorCode)
            }
        }

        override fun onLoading(task: SendEventsTask) = Unit

        override fun onSuccess(task: SendEventsTask, result: Unit) {
            val items = task.events.toList()
            successListeners.forEach { listener ->
                listener.onItems(items)
            }
        }
    }

    override fun addErrorListener(listener: ListCallbackWithFlag) {
        errorListeners.add(listener)
    }

    override fun addSuccessListener(listener: ListCallback) {
        successListeners.add(listener)
    }

    fun sendEvents(events: List<ZenbebexEvent>) {
        bg.queue().execute(SendEventsTask(events, zenbebexRepository), taskCallback)
    }
}
