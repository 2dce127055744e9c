/*
 * Each lifecycle callback goes through track, which sends one CommonEvent under the shared
 * fine-detail category with that callback's action string.
 */
package finedetail

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import app.callbacks3.ViewCallbacks

/** Details screen events: shown (start), notification switch used (stop), pay tapped (reset). */
class ZenneRoAnalytics(private val analytics: AnalyticsContainer) : ViewCallbacks {

    /**
     * Only the action resource differs between the three events.
     */
    private fun track(action: Int) {
        analytics.onItem(CommonEvent(categoryRes = R.string.analytics_fine_detail_category, actionRes = action))
    }

    override fun start() = track(R.string.analytics_fine_detail_open)

    override fun stop() = track(R.string.analytics_fine_detail_notification)

    override fun reset() = track(R.string.analytics_fine_detail_pay)
}
