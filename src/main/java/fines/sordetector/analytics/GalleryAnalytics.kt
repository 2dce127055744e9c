package fines.sordetector.analytics

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import fines.sordetector.R

/** The scanner menu's events: a photo picked from the gallery, the help opened. */
class GalleryAnalytics(private val analytics: AnalyticsContainer) {
    fun trackImageSelected() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_gallery_selected))

    fun trackHelpClicked() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_help_clicked))
}
