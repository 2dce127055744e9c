package fines.sordetector.analytics

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import fines.sordetector.R

/** The toolbar's events: the scanner closed, back from a photo to the camera. */
class ToolbarAnalytics(private val analytics: AnalyticsContainer) {
    fun trackClose() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_closed))

    fun trackBackToCamera() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_back_to_camera))
}
