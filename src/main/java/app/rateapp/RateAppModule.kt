/*
 * Builds the rate-app parts from one SharedPreferences file that backs both RateAppPrefs and
 * AppVersionPrefs, and one ReviewRepository shared by every controller it creates. Each
 * createRateAppController call makes a fresh router, widget container and review controller from
 * the given AlrevioProvider, then hands them with the shared parts to a new RateAppController. The
 * getters return those same shared instances, so other code reads and writes the flag and version
 * that the controllers use.
 */
package app.rateapp

import android.content.Context
import android.content.SharedPreferences
import app.analytics.AnalyticsContainer
import appstore.StoreRoute
import com.norlavia.android.alrevio.AlrevioProvider
import coordinator.Coordinator
import market.AppMarketRouter
import app.rate.RateAppController as RateAppWidgetContainer
import review.ReviewController
import review.ReviewRepository
import routing.RateAppOutRouter
import routing.RateAppRouter

class RateAppModule(
    context: Context,
    private val outRoute: RateAppOutRouter,
    private val resetNpsCallback: () -> Unit,
    googleServicesEnableProvider: () -> Boolean,
    private val appMarketInRoute: StoreRoute,
    private val installer: AppMarket,
    private val errorTracker: (Throwable) -> Unit,
    private val analytics: AnalyticsContainer
) : Coordinator {

    /**
     * MODE_PRIVATE keeps the file to this app; the two prefs classes use different keys, so they
     * do not overwrite each other.
     */
    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(RATE_APP_PREF_NAME, Context.MODE_PRIVATE)
    private val googleRateAppRepository = ReviewRepository(context, googleServicesEnableProvider)
    private val ratePrefs = RateAppPrefs(sharedPreferences)
    private val appVersionPrefs = AppVersionPrefs(sharedPreferences)

    fun createRateAppController(
        alrevioCallbacks: AlrevioProvider,
        source: Int
    ): RateAppController {
        val storeRouter = AppMarketRouter(appMarketInRoute, alrevioCallbacks.activityRouter())
        val rateAppRouter =
            RateAppRouter(storeRouter, alrevioCallbacks.activityRouter(), outRoute)
        // The widget container gets the registry named DIALOG_STORE, while the controller below
        // gets the default stateRegistry, so their saved state is kept apart.
        val widgetContainer = RateAppWidgetContainer(
            alrevioCallbacks.activityRouter().context,
            alrevioCallbacks.stateRegistry(DIALOG_STORE),
            alrevioCallbacks.dialogRegistry()
        )
        // errorTracker is passed on to ReviewController along with the shared repository.
        val googleRateAppController =
            ReviewController(alrevioCallbacks.activityRouter(), googleRateAppRepository, errorTracker)

        // resetNpsCallback becomes rateAppShowCallback, so it runs each time showRateApp actually
        // shows the widget.
        return RateAppController(
            rateAppRouter,
            widgetContainer,
            ratePrefs,
            resetNpsCallback,

            googleRateAppRepository,
            googleRateAppController,
            installer,

            alrevioCallbacks.stateRegistry(),
            analytics,
            source
        )
    }

    fun getGoogleRateAppRepository(): ReviewRepository {
        return googleRateAppRepository
    }

    fun getRatePrefs(): RateAppPrefs {
        return ratePrefs
    }

    fun getAppVersionPrefs(): AppVersionPrefs {
        return appVersionPrefs
    }

    companion object {

        private const val RATE_APP_PREF_NAME = "rate_app"
        private const val DIALOG_STORE = "rate_app_dialog"
    }
}
