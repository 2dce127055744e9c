/*
 * Implements BaseAnalytics by forwarding screen and event tracking to its own ScreenEventTracker
 * over the given AnalyticsContainer. That tracker uses CategoryEventFactory, whereas
 * AnalyticsComponent's analytics tracker uses SimpleEventFactory over the same container.
 */
package app.di

import android.content.Context
import app.analytics.AnalyticsContainer
import analytics.core.BaseEventTracker as BaseAnalytics
import analytics4.ScreenEvent
import analytics2.FirebaseEventLogger as FirebaseMobileAnalytics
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
     * Built per adapter from the adapter's context; the lambda wraps its argument in a
     * ScreenEvent.
     */
    private val screenEventTracker = ScreenEventTracker(
        CategoryEventFactory(context),
        { ScreenEvent(it) },
        analyticsContainer,
        context,
    )

    override fun trackScreen(screen: Int) {
        screenEventTracker.trackScreen(screen)
    }

    /**
     * label may be null and is passed on unchanged.
     */
    override fun trackEventWithLabel(screen: Int, action: String, label: String?) {
        screenEventTracker.trackEventWithLabel(screen, action, label)
    }

    override fun trackEvent(screen: Int, action: String) {
        screenEventTracker.trackEvent(screen, action)
    }
}
