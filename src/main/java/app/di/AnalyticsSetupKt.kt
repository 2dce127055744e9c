/*
 * Lets the analytics container drop Firebase, screen-view and zenbebex events by installing one
 * shared no-op interceptor for all three event classes.
 */
package app.di

import app.analytics.AnalyticsContainer
import app.analytics.AnalyticsEvent
import app.analytics.InterceptorChain
import app.analytics.SourcedCallback
import app.zenbebex.ZenbebexEvent
import analytics3.FirebaseEvent
import analytics3.ScreenViewEvent as FirebaseMobileEvent

/**
 * Registers a no-op interceptor for Firebase and Zenbebex events.
 */
 fun AnalyticsContainer.registerDefaultEvents() {
    // One instance serves all three classes, and its handler does nothing with the event or the
    // chain.
    val interceptor = SourcedCallback<AnalyticsEvent> { event, chain ->
        ignoreEvent(event, chain)
    }

    addInterceptor(FirebaseEvent::class.java, interceptor)
    addInterceptor(FirebaseMobileEvent::class.java, interceptor)
    addInterceptor(ZenbebexEvent::class.java, interceptor)
}

private fun ignoreEvent(
    event: AnalyticsEvent,
    chain: InterceptorChain,
) {
    // no op
}
