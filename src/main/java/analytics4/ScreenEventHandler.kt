package analytics4

import analytics3.ScreenViewEvent as ScreenLogEvent
import app.analytics.AnalyticsContainer
import app.analytics.ItemCallback
import app.zenbebex.ZenbebexEvent

class ScreenEventHandler(
        private val analyticsContainer: AnalyticsContainer) : ItemCallback<ScreenEvent> {

    private fun buildAnalyticsEvent(event: ScreenEvent): ZenbebexEvent {
        return ZenbebexEvent.create(event.screenRes, event.extras, event.sectionRes)
    }

    private fun buildScreenLogEvent(event: ScreenEvent): ScreenLogEvent {
        return ScreenLogEvent(event.screenRes)
    }

    /**
     * Logs the screen twice: a ZenbebexEvent carrying extras and section, then a ScreenLogEvent
     * with only the screen id.
     */
    override fun onItem(event: ScreenEvent) {
        analyticsContainer.onItem(buildAnalyticsEvent(event))
        analyticsContainer.onItem(buildScreenLogEvent(event))
    }
}
