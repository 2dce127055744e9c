/*
 * Assembles a SorDetectComponent from the application and from dependencies held by four other
 * components, and hands it out as a locator Factory.
 */
package app.sor

import android.app.Application
import app.belnelio.BelneLioFactory
import app.debug.DebugSettingsRepository
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.di5.AppScopeHolder
import app.providers.DebugProvider
import app.providers.RingProvider
import app.report.ErrorTrackingManager
import fines.sordetector.SorDetectComponent
import foreground.ErrorReporter
import locator.Factory
import locator.LazyProvider

/**
 * Builds the SOR scanner's component from the app, network, error and analytics components; the
 * ring and the debug switch are read each time they are asked for.
 */
class SorDetectProvider(private val app: Application) : Factory<SorDetectComponent> {
    /**
     * The code calls get() on these four providers only inside create(), so each create() resolves
     * them again rather than at construction.
     */
    private val appScope = LazyProvider(AppComponent::class.java)
    private val networkScope = LazyProvider(BelneLioFactory::class.java)
    private val errorScope = LazyProvider(ErrorTrackingManager::class.java)
    private val analyticsScope = LazyProvider(AnalyticsComponent::class.java)

    /**
     * The ring and debug flag are lambdas, so each read calls the ring repository or builds a
     * fresh DebugSettingsRepository and returns its current value. Exceptions go to the error
     * component's tracker.
     */
    override fun create(): SorDetectComponent = SorDetectComponent(
        bg = appScope.get().rxErrorHandler,
        belneLio = networkScope.get().belneLio,
        ringProvider = RingProvider { AppScopeHolder.scope.ringRepository.resolveRing() },
        exceptionListener = ErrorReporter { errorScope.get().tracker.reportError(it) },
        debugProvider = DebugProvider { DebugSettingsRepository(app).settings.debugEnabled },
        analytics = analyticsScope.get().analyticsContainer
    )
}
