package selectionevents

import app.analytics.ItemCallback
import app.timing.ClockSnapshotFactory
import zenbebex.ZenbebexController

/**
 * One event per selected item, each built from its own fresh clock snapshot, all sent in a single
 * call.
 */
class SelectionEventHandler(private val zenbebexController: ZenbebexController, private val zenbebexEventFactory: ClockSnapshotFactory) : ItemCallback<SelectionEvent> {
    override fun onItem(event: SelectionEvent) {
        zenbebexController.send(event.items.map {
            zenbebexEventFactory.snapshot()
                            .fromSource(it)
                            .build()
        })
    }
}
