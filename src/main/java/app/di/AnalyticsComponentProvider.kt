package app.di

import android.app.Application
import appscope.AppComponent
import locator.Factory
import locator.LazyProvider
import eventsync.EventSyncComponent
import app.belnelio.BelneLioFactory
import app.metrics.MetricsModule

/**
 * Each dependency is looked up by class through LazyProvider, so no other component is touched
 * until create runs.
 */
class AnalyticsComponentProvider(
    app: Application,
) : Factory<AnalyticsComponent> {

    private val application = app

    private val appScopeProvider: LazyProvider<AppComponent> = LazyProvider(AppComponent::class.java)
    private val profileProvider: LazyProvider<MetricsModule> = LazyProvider(MetricsModule::class.java)
    /**
     * This is debugscope.AppComponent, a different type from the appscope.AppComponent above.
     */
    private val networkProvider: LazyProvider<debugscope.AppComponent> = LazyProvider(debugscope.AppComponent::class.java)
    private val cardsProvider: LazyProvider<BelneLioFactory> = LazyProvider(BelneLioFactory::class.java)
    private val sessionProvider: LazyProvider<EventSyncComponent> = LazyProvider(
        EventSyncComponent::class.java
    )

    /**
     * Each call builds a new AnalyticsComponent and queries the providers again.
     */
    override fun create(): AnalyticsComponent {
        val app = application
        val sharedPreferences = appScopeProvider.get().preferences
        val zenbebexAnalytics = profileProvider.get().metricsTracker
        val debugRepository = networkProvider.get().debugRepository
        val analyticsLogger = networkProvider.get().analyticsLogger
        val firebaseAnalyticsLogger = networkProvider.get().firebaseAnalyticsLogger
        val zenbebexAnalyticsLogger = networkProvider.get().zenbebexAnalyticsLogger
        // The lambda reads the device id on each invocation, not here. A device id set after
        // create is still seen.
        val userPropertiesRepository =
            DeviceIdHolder { appScopeProvider.get().deviceIdManager.deviceId }
        val zenbebexBatchAnalytics = profileProvider.get().reporter
        val networkReceiver = cardsProvider.get().networkReceiver
        val scheduleInteractor = sessionProvider.get().eventDispatcher
        val sendNowInteractor = sessionProvider.get().eventUploader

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
