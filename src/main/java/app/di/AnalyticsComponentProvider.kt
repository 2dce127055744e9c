/*
 * Creates AnalyticsComponent by taking its dependencies from five components held in
 * LazyProviders, and get is called on them only inside create. The app component supplies
 * preferences and the device id manager, and MetricsModule supplies the tracker and batch
 * reporter. The debug component supplies debug settings and loggers, BelneLioFactory the network
 * receiver, and EventSyncComponent the zenbebex schedule and send interactors.
 */
package app.di

import android.app.Application
import app.di3.AppComponent
import locator.Factory
import locator.LazyProvider
import eventsync.EventSyncComponent
import app.belnelio.BelneLioFactory
import app.metrics.MetricsModule
import app.di6.AppComponent as DebugComponent

class AnalyticsComponentProvider(
    app: Application,
) : Factory<AnalyticsComponent> {

    private val application = app

    private val appScopeProvider: LazyProvider<AppComponent> = LazyProvider(AppComponent::class.java)
    private val profileProvider: LazyProvider<MetricsModule> = LazyProvider(MetricsModule::class.java)
    /**
     * The debug component (app.di6), a different type from the app.di3.AppComponent above.
     */
    private val networkProvider: LazyProvider<DebugComponent> = LazyProvider(DebugComponent::class.java)
    private val cardsProvider: LazyProvider<BelneLioFactory> = LazyProvider(BelneLioFactory::class.java)
    private val sessionProvider: LazyProvider<EventSyncComponent> = LazyProvider(
        EventSyncComponent::class.java
    )

    override fun create(): AnalyticsComponent {
        val app = application
        val sharedPreferences = appScopeProvider.get().preferences
        val zenbebexAnalytics = profileProvider.get().metricsTracker
        // networkProvider.get() is called once for each of these four values.
        val debugRepository = networkProvider.get().debugRepository
        val analyticsLogger = networkProvider.get().analyticsLogger
        val firebaseAnalyticsLogger = networkProvider.get().firebaseAnalyticsLogger
        val zenbebexAnalyticsLogger = networkProvider.get().zenbebexAnalyticsLogger
        // The device id is read only when the property's value provider is called, so
        // appScopeProvider.get() also runs then, not here.
        val userPropertiesRepository =
            DeviceIdHolder { appScopeProvider.get().deviceIdManager.deviceId }
        val zenbebexBatchAnalytics = profileProvider.get().reporter
        val networkReceiver = cardsProvider.get().networkReceiver
        val scheduleInteractor = sessionProvider.get().zenbebex
        val sendNowInteractor = sessionProvider.get().eventSender

        // Arguments are positional and must follow the AnalyticsComponent constructor order; the
        // three AnalyticsLogger values share a type, so swapping them would still compile.
        return AnalyticsComponent(
            app,
            sharedPreferences,
            zenbebexAnalytics,
            debugRepository,
            analyticsLogger,
            firebaseAnalyticsLogger,
            zenbebexAnalyticsLogger,
            userPropertiesRepository,
            zenbebexBatchAnalytics,
            scheduleInteractor,
            sendNowInteractor,
            networkReceiver,
        )
    }
}
