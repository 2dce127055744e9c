/*
 * Routes each analytics event to the single handler registered for its exact runtime class, first
 * passing it through that class's interceptors in the order they were added. Both lookups use
 * HashMaps keyed by Class, so handlers or interceptors registered for a superclass are not found.
 */
package app.analytics

import java.util.LinkedList

class AnalyticsContainer(

    private val logger: StringCallback = LogcatLogger("AnalyticsContainer")

) : ItemCallback<AnalyticsEvent> {

    private val analyticsByClass = HashMap<Class<out Any>, ItemCallback<AnalyticsEvent>>()
    private val interceptorsByClass = HashMap<Class<out Any>, MutableList<SourcedCallback<AnalyticsEvent>>>()

    @Suppress("UNCHECKED_CAST")
    fun <E : AnalyticsEvent>addInterceptor(clazz: Class<E>, interceptor: SourcedCallback<in E>) {
        interceptorsByClass.getOrPut(clazz) { ArrayList() }.add(interceptor as SourcedCallback<AnalyticsEvent>)
    }

    @Suppress("UNCHECKED_CAST")
    fun <E: AnalyticsEvent>registerAnalytic(clazz: Class<E>, analytic: ItemCallback<E>) {
        // A second registration for the same class replaces the first.
        analyticsByClass[clazz] = analytic as ItemCallback<AnalyticsEvent>
    }

    override fun onItem(item: AnalyticsEvent) {
        // Events without a handler are logged and dropped, and their interceptors are not run.
        val analytic = analyticsByClass[item.javaClass] ?: run {
            logger.onString("Cant find analytics for event class ${item.javaClass.name}")
            return
        }

        val interceptors = interceptorsByClass[item.javaClass]

        if (interceptors != null) {
            // A fresh LinkedList per event lets the chain poll its own queue while the registered
            // list stays intact.
            InterceptorChain(LinkedList(interceptors), analytic).proceed(item)
        } else {
            analytic.onItem(item)
        }
    }
}
