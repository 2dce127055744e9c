/*
 * Assembles a RateAppModule from the application and dependencies fetched from the service
 * locator. Each LazyProvider is resolved with get() inside create or inside a callback, so the
 * components are looked up only when the module is built or when a callback runs. The installer
 * store is mapped one-to-one onto the module's market value.
 */
package app.rating

import android.app.Application
import app.activityresult.ActivityRouter
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.di7.AppComponent as SessionAppComponent
import app.payment4.PaymentComponent
import app.rateapp.RateAppModule
import app.rateapp.AppMarket
import app.report.ErrorTrackingManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import installer.InstallerStore
import ru.mibevia.fines.settings.feedback.FeedbackActivity
import locator.Factory
import locator.LazyProvider

/**
 * Builds the [RateAppModule].
 */
class RateAppScreenProvider(private val app: Application) : Factory<RateAppModule> {

    private val analyticsScopeProvider = LazyProvider(AnalyticsComponent::class.java)
    private val crashReporterProvider = LazyProvider(ErrorTrackingManager::class.java)
    private val feedbackRepositoryProvider = LazyProvider(PaymentComponent::class.java)
    private val sessionProvider = LazyProvider(SessionAppComponent::class.java)
    private val settingsProvider = LazyProvider(AppComponent::class.java)

    /**
     * This is passed to the module as a callback, and it builds the feedback intent with the
     * router's own context.
     */
    private fun openFeedback(router: ActivityRouter) =
        router.launchIntent(FeedbackActivity.createIntent(router.context))

    override fun create(): RateAppModule {
        val analyticsScope = analyticsScopeProvider.get()

        // The when has no else branch, so a new InstallerStore value fails compilation until it is
        // mapped.
        val appMarket = when (settingsProvider.get().appInstallerInfo.store) {
            InstallerStore.GOOGLE -> AppMarket.GOOGLE
            InstallerStore.HUAWEI -> AppMarket.HUAWEI
            InstallerStore.RUSTORE -> AppMarket.RUSTORE
            InstallerStore.UNKNOWN -> AppMarket.UNKNOWN
        }

        return RateAppModule(
            app,
            ::openFeedback,
            feedbackRepositoryProvider.get().timestampUpdater,
            { GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app) == ConnectionResult.SUCCESS },
            sessionProvider.get().eventTracker,
            appMarket,
            { throwable -> crashReporterProvider.get().tracker.reportError(throwable) },
            analyticsScope.analyticsContainer
        )
    }
}
