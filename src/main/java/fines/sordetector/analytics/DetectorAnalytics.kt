package fines.sordetector.analytics

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import fines.sordetector.R

/** Events of the scanner itself: a frame taken for recognition, a failed recognition, a retry. */
class DetectorAnalytics(private val analytics: AnalyticsContainer) {
    fun trackPhotoTaken() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_photo_taken))

    fun trackNotRecognized() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_not_recognized))

    fun trackRetry() = analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_retry))
}
