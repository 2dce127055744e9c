package analytics2

import analytics3.FirebaseEvent
import analytics3.ScreenViewEvent
import app.analytics.AnalyticsContainer

class AnalyticsBinder(private val analyticsContainer: AnalyticsContainer) {
    fun bind(screenLogger: ScreenLogger, analytics: FirebaseEventLogger) {
        analyticsContainer.registerAnalytic(FirebaseEvent::class.java, analytics)

        analyticsContainer.registerAnalytic(ScreenViewEvent::class.java) { event ->
                    screenLogger.logScreen(event.nameRes)
                    // Each screen view is also logged again as a FirebaseEvent with the same
                    // resource id.
                    analyticsContainer.onItem(FirebaseEvent(event.nameRes))
                }
    }
}
