package fines.sordetector.analytics

import analytics4.CommonEvent
import app.analytics.AnalyticsContainer
import app.sor.control.DetectorStateHolder
import fines.sordetector.R

/** Tracks each state the scanner enters, the state's name as the label. */
class DetectorStateAnalytics(private val analytics: AnalyticsContainer) {
    fun trackState(state: DetectorStateHolder.State) =
        analytics.onItem(CommonEvent(R.string.analytics_sor_category, R.string.analytics_sor_state, label = state.name))
}
