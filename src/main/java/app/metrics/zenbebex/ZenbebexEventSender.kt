/*
 * Runs each ZenbebexNowEvent as a ZenbebexEventSendNowTask on the background executor's queue and
 * reports the outcome through one shared observer. A success notifies the completion listeners
 * with the event. A failure notifies the result listeners with the event and whether it should be
 * retried.
 */
package app.metrics.zenbebex

import app.background.BackgroundError
import app.background.BackgroundExecutor
import app.callback2.CompletionListener
import app.callback2.ResultListener
import app.observable.Observer
import zenbebex.ZenbebexSender
import tornevik.ZenbebexNowEvent

class ZenbebexEventSender(
    private val backgroundExecutor: BackgroundExecutor,
    private val zenbebexRepository: ZenbebexSender
) {

    private val resultListeners = mutableSetOf<ResultListener>()
    private val completionListeners = mutableSetOf<CompletionListener>()

    private val callback = object : Observer<ZenbebexEventSendNowTask, Unit> {
        override fun onLoading(task: ZenbebexEventSendNowTask) {
        }

        override fun onSuccess(task: ZenbebexEventSendNowTask, result: Unit) {
            completionListeners.forEach { it.onComplete(task.event) }
        }

        override fun onError(task: ZenbebexEventSendNowTask, error: BackgroundError) {
            with(task) {
                // Rescheduling needs both the event's own flag and an error code other than 101;
                // for example, withReschedule true with code 101 yields false.
                val withReschedule = event.withReschedule && error.code != 101
                resultListeners.forEach { it.onResult(task.event, withReschedule) }
            }
        }
    }

    fun addResultListener(listener: ResultListener) {
        resultListeners.add(listener)
    }

    fun send(event: ZenbebexNowEvent) {
        backgroundExecutor.queue().execute(ZenbebexEventSendNowTask(event, zenbebexRepository), callback)
    }
}
