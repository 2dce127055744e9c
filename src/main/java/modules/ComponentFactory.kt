/*
 * Builds the settings feature's dependency bundle from components looked up through LazyProvider.
 * create() fetches the provider, secondary storage, error reporter and analytics objects at once.
 * The intent routes, error reporting, user name and ring are passed as lambdas that reach their
 * sources only when invoked, so they read current values at call time.
 */
package modules

import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.di6.AppComponent as DebugConsoleComponent
import app.report.ErrorTrackingManager
import app.belnelio.BelneLioFactory
import app.profile.nav.ProfileDependencies
import locator.Factory
import locator.LazyProvider
import app.di5.AppScopeHolder
import app.settings.di.SettingsDependencies

class ComponentFactory : Factory<SettingsDependencies> {
    private val profileService = LazyProvider(AppComponent::class.java)
    private val serviceProvider = LazyProvider(BelneLioFactory::class.java)
    private val imageConfig = LazyProvider(AnalyticsComponent::class.java)
    private val debugConsoleService = LazyProvider(DebugConsoleComponent::class.java)
    private val analyticsService = LazyProvider(ErrorTrackingManager::class.java)
    private val intentFactoryService = LazyProvider(ProfileDependencies::class.java)

    override fun create(): SettingsDependencies {
        return SettingsDependencies(
            IntentRouter(
                docsIntentProvider = { intentFactoryService.get().navigator.documentsListIntent(it) },
                cardsIntentProvider = { intentFactoryService.get().navigator.cardsIntent(it) },
                debugConsoleInRouteProvider = { debugConsoleService.get().createScreen(it) }
            ),
            serviceProvider.get().provider,
            profileService.get().secondaryStorage,
            profileService.get().errorReporter,
            { reportError(it) },
            imageConfig.get().analytics,
            { userName },
            { ring }
        )
    }

    /**
     * Sends each reported throwable to the tracker of the component looked up through
     * analyticsService.
     */
    private fun reportError(throwable: Throwable) {
        analyticsService.get().tracker.reportError(throwable)
    }

    /**
     * Loads the push registration data on every access and returns its token value, or null when
     * nothing was loaded or it carries no token.
     */
    private val userName: String?
        get() {
            val data = AppScopeHolder.scope.featureSourceProvider.featureSource.pushRegistrationReader.load()
            return if (data != null) data.token?.value else null
        }

    /** The app's ring, or an empty one while the app has none. */
    private val ring: String
        get() = AppScopeHolder.scope.ringRepository.resolveRing().orEmpty()
}
