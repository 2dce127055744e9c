/*
 * Builds the event sync component for the service locator, pulling its collaborators from other
 * registered components through lazy providers. create() wires one error adapter into three logger
 * slots and passes two lambdas that read the device and session ids each time they are called. It
 * also hands over an HTTP client provider whose client is derived from the shared one with a
 * ServerTimeInterceptor added. Every lookup runs inside create(), the id lambdas or the client
 * provider, so the referenced types must be registered in the locator by the time those run, not
 * when this module is constructed.
 */
package app.config

import android.app.Application
import app.callback.DeviceIdentityModule
import app.di6.AppComponent as CoreComponent
import app.di3.AppComponent
import app.metrics.MetricsModule
import app.report.ErrorTrackingManager
import app.di5.AppScopeHolder
import com.norlavia.android.metrics.analytics.zenbebex.send.api.ServerTimeInterceptor
import eventsync.EventSyncComponent
import app.belnelio.BelneLioFactory
import app.http.HttpClient
import httpclient.ClientProvider as HttpClientProvider
import locator.Factory
import locator.LazyProvider
import okhttp3.OkHttpClient

class AppConfigModule(private val app: Application) : Factory<EventSyncComponent> {

    /**
     * Each provider is resolved through get() only inside create() or the lambdas it hands out, so
     * building this module does not look anything up.
     */
    private val deviceComponentProvider = LazyProvider(AppComponent::class.java)
    private val crashReporterProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val remoteConfigProvider = LazyProvider(MetricsModule::class.java)
    private val httpComponentProvider = LazyProvider(BelneLioFactory::class.java)
    private val appInfoProvider = LazyProvider(CoreComponent::class.java)
    private val sessionProvider = LazyProvider(DeviceIdentityModule::class.java)

    override fun create(): EventSyncComponent {
        // The error tracker is fetched on every reported throwable, not once here; the same
        // adapter then fills all three logger parameters below.
        val eventsLogger = ErrorLoggerAdapter { throwable ->
            crashReporterProvider.get().tracker.reportError(throwable)
        }
        // The two id suppliers are lambdas, so each id is read again whenever the sync component
        // asks for it, rather than fixed at creation.
        return EventSyncComponent(
            remoteConfigProvider.get().eventRecorder,
            app,
            httpComponentProvider.get().formBelneLio(createMetricsSender()),
            deviceComponentProvider.get().broadcastManager,
            deviceComponentProvider.get().preferences,
            eventsLogger,
            eventsLogger,
            eventsLogger,
            { resolveDeviceId() },
            { resolveSessionId() },
            remoteConfigProvider.get().preferenceStorage,
            deviceComponentProvider.get().rxErrorHandler,
            "2.22",
            "YOUR_APP_ID",
            false
        )
    }

    /**
     * Reads the id stored in the app scope's preferences and returns an empty string when none is
     * stored.
     */
    private fun resolveDeviceId(): String {
        val component = AppScopeHolder.scope
        val deviceIdScope = component.preferences
        return deviceIdScope.deviceId ?: ""
    }

    /**
     * Reads the id from the DeviceIdentityModule's provider on every call, with no caching here.
     */
    private fun resolveSessionId(): String {
        val deviceIdentityModule = sessionProvider.get()
        val deviceIdProvider = deviceIdentityModule.deviceIdProvider
        return deviceIdProvider.deviceId
    }

    /**
     * Wrapping the builder in a provider means the metrics client is built only when the provider
     * is asked for it, not while create() runs.
     */
    private fun createMetricsSender(): HttpClientProvider {
        return HttpClientProvider { buildMetricsClient() }
    }

    /**
     * newBuilder() copies the shared client's settings and shares its connection pool and
     * dispatcher, so the interceptor is added only to this derived client and the shared one is
     * left unchanged.
     */
    private fun buildMetricsClient(): OkHttpClient {
        val httpClient = httpComponentProvider.get().provider.get()
        return httpClient
            .newBuilder()
            .addInterceptor(ServerTimeInterceptor(remoteConfigProvider.get().preferenceStorage))
            .build()
    }
}
