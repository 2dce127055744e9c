/*
 * Builds the MetricsModule and attaches parameter providers to it. create wires a crash-reporting
 * error logger, the advertising-id source, a version store seeded with a version name when empty,
 * and services from the settings component. It then adds one provider list to the event recorder
 * and another to the version tracker. Every parameter provider is a lambda, so the user property,
 * referrer and installer values are read each time one is invoked, not when create runs.
 */
package app.setup

import android.app.Application
import app.advertising.AdvertisingIdProvider as AdvertisingIdSource
import app.di.AnalyticsComponent
import app.di.UserProperty
import app.di3.AppComponent
import app.di6.AppComponent as FeatureAppComponent
import app.feedback.error.ErrorLogger
import app.metrics.MetricsModule
import app.report.ErrorTrackingManager
import app.util.AppUtils
import appversion.SharedPrefsAppVersionRepository
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import app.timing.ZenbebexExtraProvider as EventParamProvider
import app.zenbebex.ZenbebexBgProvider as DranicsEventRecorderBgProvider
import java.io.IOException
import java.util.AbstractMap
import locator.Factory
import locator.LazyProvider

/**
 * Builds the [MetricsModule].
 */
class FinesClientProvider(private val app: Application) : Factory<MetricsModule> {

    private val settingsProvider = LazyProvider(AppComponent::class.java)
    private val analyticsScopeProvider = LazyProvider(AnalyticsComponent::class.java)
    private val crashReporterProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val featureProvider = LazyProvider(FeatureAppComponent::class.java)
    /**
     * This is created on first access and then reused for every create call on this provider.
     */
    private val advertisingIdSource by lazy { AdvertisingIdProvider() }

    override fun create(): MetricsModule {
        // The crash reporter component is fetched only when an error is actually logged.
        val errorLogger: ErrorLogger =
            ErrorLoggerAdapter { throwable -> crashReporterProvider.get().tracker.reportError(throwable) }

        val advertisingIdProvider = getAdvertisingId()
        val appVersionRepository = SharedPrefsAppVersionRepository(app)
        // A version name is seeded only when none is stored, and an existing value is kept.
        if (appVersionRepository.getVersionName() == null) {
            appVersionRepository.setVersionName("2.22")
        }

        val eventRecorderHooks = DranicsEventRecorderBgProvider(
            settingsProvider.get().rxErrorHandler,
        )

        val module = MetricsModule(
            app,
            settingsProvider.get().timeProvider,
            eventRecorderHooks,
            settingsProvider.get().preferences,
            errorLogger,
            "2.22",
            false,
            advertisingIdProvider,
            appVersionRepository,
        )

        // The recorder gets one provider and the version tracker gets three, the first of which
        // produces the same entry as the recorder's.
        module.eventRecorder.addExtraProviders(buildSecondaryParams())
        module.versionTracker.paramProviders.addAll(buildPrimaryParams())
        return module
    }

    private fun buildPrimaryParams(): List<EventParamProvider> =
        listOf(
            EventParamProvider { primaryParam() },
            EventParamProvider { referrerParam() },
            EventParamProvider { installerParam() },
        )

    private fun primaryParam(): Map.Entry<String, String> =
        analyticsScopeProvider.get().userPropertiesRepository.property.toEntry()

    /**
     * A missing install referrer becomes an empty string rather than null.
     */
    private fun referrerParam(): Map.Entry<String, String> =
        AbstractMap.SimpleEntry("referrer", analyticsScopeProvider.get().preferencesStore.installReferrer.orEmpty())

    private fun installerParam(): Map.Entry<String, String> =
        AbstractMap.SimpleEntry("installer", AppUtils.getInstallerPackage("ru.mibevia.fines"))

    private fun buildSecondaryParams(): List<EventParamProvider> =
        listOf(EventParamProvider { secondaryParam() })

    private fun secondaryParam(): Map.Entry<String, String> =
        analyticsScopeProvider.get().userPropertiesRepository.property.toEntry()

    private fun getAdvertisingId(): AdvertisingIdSource =
        advertisingIdSource

    /**
     * valueProvider runs on every conversion, so each call gets the property's current value.
     */
    private fun UserProperty.toEntry() = AbstractMap.SimpleEntry(
        name,
        valueProvider(),
    )

    private inner class AdvertisingIdProvider : AdvertisingIdSource {

        // getAdvertisingIdInfo queries Google Play services and blocks, and its two declared
        // exceptions pass to the caller.
        @Throws(GooglePlayServicesNotAvailableException::class, IOException::class)
        override fun getAdvertisingId(): String {
            val adIdStorage = AdvertisingIdClient.getAdvertisingIdInfo(app)
            // A null id is returned as the text "null".
            return adIdStorage.id ?: "null"
        }
    }
}
