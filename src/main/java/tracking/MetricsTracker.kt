package tracking

import analytics.core.BaseEventTracker
import android.content.Context
import app.analytics.ItemCallback
import app.timing.ClockSnapshotFactory
import app.zenbebex.ZenbebexEvent
import zenbebex.ZenbebexController

/** The app's analytics on zenbebex: each screen or event becomes one recorded event. */
class MetricsTracker(
    context: Context,
    private val sender: ZenbebexController,
    private val clockSnapshotFactory: ClockSnapshotFactory,
) : BaseEventTracker(context), ItemCallback<ZenbebexEvent> {

    private fun send(event: ZenbebexEvent) {
        sender.send(listOf(clockSnapshotFactory.snapshot().fromSource(event).build()))
    }

    /** The ZenbebexEvents the analytics container hands on (screens and events it built) are recorded too. */
    override fun onItem(item: ZenbebexEvent) = send(item)

    override fun trackScreen(categoryId: Int) =
        send(ZenbebexEvent(categoryRes = categoryId, action = SCREEN_ACTION))

    override fun trackEvent(categoryId: Int, action: String) =
        send(ZenbebexEvent(categoryRes = categoryId, action = action))

    override fun trackEventWithLabel(categoryId: Int, action: String, label: String?) =
        send(ZenbebexEvent(categoryRes = categoryId, action = action, label = label))

    private companion object {
        const val SCREEN_ACTION = "open"
    }
}
