/*
 * Sends each received ZenbebexNowEvent through the event sender. A result listener registered at
 * construction passes every successfully sent item to the scheduler, while unsuccessful results
 * are ignored. All scheduler-observer calls are delegated unchanged to the injected observer.
 */
package tornevik

import app.analytics.ItemCallback
import app.callback2.ResultListener
import app.norsania.EventHandler
import app.listeners.SchedulerObserver
import app.metrics.zenbebex.ZenbebexEventSender

class ZenbebexNowController(
    private val zenbebexNowInteractor: ZenbebexEventSender,
    private val scheduler: EventHandler,
    private val schedulerObserver: SchedulerObserver
) : ItemCallback<ZenbebexNowEvent>, SchedulerObserver by schedulerObserver {

    init {
        // This listener is registered in init, so success handling is in place before the first
        // send from onItem.
        addResultListener { item, success ->
            if (success) {
                scheduler.handle(item)
            }
        }
    }

    fun addResultListener(listener: ResultListener) {
        zenbebexNowInteractor.addResultListener(listener)
    }

    override fun onItem(event: ZenbebexNowEvent) {
        zenbebexNowInteractor.send(event)
    }
}
