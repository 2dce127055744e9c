/*
 * Registers this package's handlers for CommonEvent and ScreenEvent in the shared
 * AnalyticsContainer. registerAnalytics maps ZenbebexEvent and SelectionEvent to handlers supplied
 * by the caller. Screen logging is forwarded to an AnalyticsBinder built on the same container.
 */
package analytics4

import android.content.Context
import tracking.MetricsTracker as ZenbebexAnalytics
import analytics2.FirebaseEventLogger as Analytics
import analytics2.AnalyticsBinder
import analytics2.ScreenLogger
import app.analytics.AnalyticsContainer
import app.zenbebex.ZenbebexEvent
import selectionevents.SelectionEvent
import selectionevents.SelectionEventHandler

class AnalyticsModule(private val container: AnalyticsContainer,
                      private val context: Context) {

    /**
     * Created once per module, so every logScreen call binds through this one binder instance.
     */
    private val screenTracker = AnalyticsBinder(this.container)

    fun registerHandlers() {
        container.registerAnalytic(CommonEvent::class.java, CommonEventHandler(container, context))
        container.registerAnalytic(ScreenEvent::class.java, ScreenEventHandler(container))
    }

    fun registerAnalytics(zenbebexAnalytics: ZenbebexAnalytics,
                          zenbebexBatchAnalytics: SelectionEventHandler) {
        container.registerAnalytic(ZenbebexEvent::class.java, zenbebexAnalytics)
        container.registerAnalytic(SelectionEvent::class.java, zenbebexBatchAnalytics)
    }

    fun logScreen(screenLogger: ScreenLogger, analytics: Analytics) {
        screenTracker.bind(screenLogger, analytics)
    }

}
