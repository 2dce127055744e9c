package sending

import analytics.ZenbebexEventManager
import analytics.model.EventModel
import app.background.BackgroundExecutor
import app.background.BackgroundTask
import zenbebex.ZenbebexController

/** Records events in the zenbebex store on the executor's pool (one task at a time for the zenbebex one). */
class DranicsEventSender(
    private val bg: BackgroundExecutor,
    private val recorder: ZenbebexEventManager,
) : ZenbebexController {

    override fun send(events: List<EventModel>) {
        bg.execute(RecordTask(events, recorder), null)
    }

    private class RecordTask(
        private val events: List<EventModel>,
        private val recorder: ZenbebexEventManager,
    ) : BackgroundTask<Unit> {
        override fun run() = recorder.sendEvents(events)
    }
}
