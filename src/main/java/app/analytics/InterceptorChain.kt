/*
 * Hands an event to each queued interceptor in turn; an interceptor continues the chain by calling
 * proceed, and the handler receives the event once the queue is empty.
 */
package app.analytics

import java.util.Queue

class InterceptorChain(
        private val interceptors: Queue<SourcedCallback<AnalyticsEvent>>,
        private val analytics: ItemCallback<AnalyticsEvent>
) {

    fun proceed(event: AnalyticsEvent) {
        val interceptor = interceptors.poll()

        if (interceptor != null) {
            interceptor.onEvent(event, this)
        } else {
            analytics.onItem(event)
        }
    }
}
