package app.di

import android.content.Context
import app.analytics.AnalyticsContainer
import analyticsapi.BaseAnalytics
import analytics4.ScreenEvent
import firebaselogging.FirebaseMobileAnalytics
import analytics.events.CategoryEventFactory
import analytics.events.ScreenEventTracker

/**
 * Forwards screen and event logging to a [ScreenEventTracker].
 */
class ZenbebexAnalyticsAdapter(
    context: Context,
    analyticsContainer: AnalyticsContainer,
    private val firebaseMobileAnalytics: FirebaseMobileAnalytics,
) : BaseAnalytics(context) {

    /**
     * Uses CategoryEventFactory with the context, unlike the SimpleEventFactory tracker in
     * AnalyticsComponent.
     */
    private val screenEventTracker = ScreenEventTracker(
        CategoryEventFactory(context),
        { ScreenEvent(it) },
        analyticsContainer,
        context,
    )

    /**
     * All three overrides pass their arguments to the tracker unchanged, including a null label.
     */
    override fun logScreen(screen: Int) {
        screenEventTracker.logScreen(screen)
    }

    override fun logEventWithLabel(screen: Int, action: String, label: String?) {
        screenEventTracker.logEventWithLabel(screen, action, label)
    }

    override fun logEvent(screen: Int, action: String) {
        screenEventTracker.logEvent(screen, action)
    }
}
