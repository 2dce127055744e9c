/*
 * Reports a screen opening by sending one common event, built from the category and action
 * resources, to the analytics container.
 */
package app.analytics.screen

import app.photos.ScreenTracker
import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import nm.OpenScreenRes

class OpenScreenAnalytics(
    private val analytics: AnalyticsContainer
) : ScreenTracker {

    override fun trackOpen() {
        analytics.onItem(CommonEvent(
            categoryRes = OpenScreenRes.category,
            actionRes = OpenScreenRes.action
        ))
    }
}
