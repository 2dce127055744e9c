/*
 * Sends analytics events to a single item callback: screen views come from the screen event
 * factory, and plain or labelled events come from the general event factory, each passed on as
 * soon as it is built.
 */
package analytics.events

import analytics.core.BaseEventTracker
import android.content.Context
import app.analytics.AnalyticsEvent
import app.analytics.ItemCallback

class ScreenEventTracker(
    private val eventFactory: EventFactory<out AnalyticsEvent>,
    private val screenEventFactory: SimpleEventFactory2<out AnalyticsEvent>,
    private val analytics: ItemCallback<AnalyticsEvent>,
    context: Context
) :
    BaseEventTracker(context) {

    private fun track(event: AnalyticsEvent) {
        analytics.onItem(event)
    }

    override fun trackScreen(categoryId: Int) {
        // Passes the event straight to the callback, with the same effect as track.
        analytics.onItem(screenEventFactory.createEvent(categoryId))
    }

    override fun trackEventWithLabel(categoryId: Int, action: String, label: String?) {
        track(event = eventFactory.event(categoryId, action, label))
    }

    override fun trackEvent(categoryId: Int, action: String) {
        track(event = eventFactory.event(categoryId, action))
    }
}
