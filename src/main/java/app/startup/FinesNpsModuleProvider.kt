/*
 * Builds the AppDependencies for the fines NPS feature out of application components. Four
 * components are looked up through LazyProvider fields and read with get() inside create(). The
 * ring repository is taken straight from AppScopeHolder.scope. The slug list and the per-slug
 * listener factory are passed as lambdas, so their code runs when AppDependencies invokes them,
 * not when create() runs.
 */
package app.startup

import android.app.Application

import app.di.AnalyticsComponent
import app.di2.AppDependencies
import app.di5.AppScopeHolder
import app.di6.AppComponent
import app.belnelio.BelneLioFactory
import app.report.ErrorTrackingManager
import app.nps.NPSResponseListener
import nps.NpsAnalytics
import locator.Factory
import locator.LazyProvider

class FinesNpsModuleProvider(
    private val application: Application
) : Factory<AppDependencies> {

    private val settingsProvider = LazyProvider(BelneLioFactory::class.java)
    private val configProvider = LazyProvider(AnalyticsComponent::class.java)
    private val errorTrackerProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val ringRepositoryProvider = LazyProvider(AppComponent::class.java)

    /**
     * The slug list holds a single entry, fines_nps.
     */
    private fun getSlugs(): Array<String> {
        return arrayOf("fines_nps")
    }

    /**
     * The listener is an NpsAnalytics built from the analytics component obtained through
     * configProvider.
     */
    private fun createNpsInteractor(slug: String): NPSResponseListener {
        return NpsAnalytics(
            configProvider.get().analytics
        )
    }

    /**
     * Each call makes a new AppDependencies with new wrapper objects. It reads
     * AppScopeHolder.scope at call time, and appInfoProvider gets its debug repository from
     * ringRepositoryProvider's component.
     */
    override fun create(): AppDependencies {
        return AppDependencies(
            application = application,
            errorTracker = ErrorReporter(
                errorTracker = errorTrackerProvider.get().tracker
            ),
            ringProvider = RingTitleProvider(
                ringRepository = AppScopeHolder.scope.ringRepository
            ),
            appInfoProvider = DebugModeProvider(
                debugSettingsRepository = ringRepositoryProvider.get().debugRepository
            ),
            npsListProvider = { getSlugs() },
            belneLio = settingsProvider.get().belneLio,
            controllerListenersProvider = { slug -> createNpsInteractor(slug) }
        )
    }
}
