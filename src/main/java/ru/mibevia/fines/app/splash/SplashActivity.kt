/*
 * Launch screen. It logs a screen event, does first-launch install-referrer tracking, prepares the
 * fines cache and starts the fines subscription, cards sync and document-adding notifier. It also
 * schedules navigation 500 ms later. When that runs, the version check comes first; then the user
 * is sent to the fines screen if any document is stored, or to the new-vehicle-documents screen
 * otherwise. onDestroy removes the pending navigation.
 */
package ru.mibevia.fines.app.splash

import android.os.Bundle
import android.os.Handler
import analytics4.ScreenEvent
import app.data.CardsSyncRepository
import app.di.AnalyticsComponent
import app.di3.AppComponent
import app.di5.AppScopeHolder
import app.documents2.FinesScope
import quadefen.FineRepository
import app.belnelio.BelneLioFactory
import app.metrics.MetricsModule
import app.notifications.DocumentAddingNotifier
import app.profile.nav.ProfileDependencies
import app.report.ErrorTrackingManager
import app.sync3.FinesCacheInitializer
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.versiontracker.NotSupportedActivity
import com.norlavia.android.versiontracker.VersionTrackerModule
import installreferrer2.InstallReferrerTracker
import focus.ServiceLocator
import ru.mibevia.fines.R

class SplashActivity : AlrevioActivity() {

    /**
     * All components are fetched when the activity object is constructed, before onCreate runs.
     */
    private val versionTrackerScope = ServiceLocator.get(VersionTrackerModule::class.java)
    private val profileScope = ServiceLocator.get(ProfileDependencies::class.java)
    private val finesScope = ServiceLocator.get(FinesScope::class.java)
    private val zenbebexScope = ServiceLocator.get(MetricsModule::class.java)
    private val analyticsScope = ServiceLocator.get(AnalyticsComponent::class.java)
    private val lanmenoScope = ServiceLocator.get(FineRepository::class.java)
    private val appScope = ServiceLocator.get(AppComponent::class.java)
    private val appNetworkScope = ServiceLocator.get(BelneLioFactory::class.java)
    private val errorScope = ServiceLocator.get(ErrorTrackingManager::class.java)

    /**
     * The Handler posts on the thread that created the activity.
     */
    private val handler = Handler()
    /**
     * The runnable is kept as a field so onDestroy can remove this exact instance.
     */
    private val navigateRunnable = Runnable {
        navigateNext(this)
    }

    private fun checkVersion(): Boolean =
        versionTrackerScope.versionTracker.redirectIfUnsupported(this, NotSupportedActivity.createIntent(this))

    // Opens the fines screen when documents exist, otherwise the profile screen
    private fun navigateNext(activity: SplashActivity) {
        // A true result from the version tracker ends navigation, and neither screen is launched.
        if (activity.checkVersion()) return

        // Any stored document leads to the fines screen; an empty list leads to the vehicle
        // documents screen, with false passed to the navigator.
        if (activity.profileScope.documentsRepository.getAll().isNotEmpty()) {
            val intent = activity.finesScope.cache.createFinesActivityIntent(activity)
            activity.permissionHelper.launchIntent(intent)
        } else {
            val intent = activity.profileScope.navigator.newVehicleDocsIntent(activity, false)
            activity.permissionHelper.launchIntent(intent)
        }

        // The chosen intent is queued through launchIntent first, then start() is called once.
        activity.permissionHelper.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val analytics = analyticsScope.analyticsContainer
        analytics.onItem(ScreenEvent(R.string.splash_screen))
        // Install-referrer tracking is done only on the first launch.
        if (zenbebexScope.appVersionRepository.isFirstLaunch()) {
            InstallReferrerTracker(
                this,
                analyticsScope.preferencesStore,
                analyticsScope.analyticsSender,
                zenbebexScope.appVersionRepository,
                zenbebexScope.versionTracker,
                ServiceLocator.get(ErrorTrackingManager::class.java).tracker
            )
        }


        FinesCacheInitializer(
            lanmenoScope.quadeFen,
            lanmenoScope.photoCache,
            lanmenoScope.pushSyncStorage,
            lanmenoScope.backgroundExecutor.runner()
        )

        // The navigation cannot run before onCreate returns, so the setup below always finishes
        // first.
        handler.postDelayed(navigateRunnable, 500)

        // Depends on AppScopeHolder.scope, which App.initComponents assigned.
        val scope = AppScopeHolder.scope.featureSourceProvider.featureSource
        scope.finesSubscriptionStarter.get()
        CardsSyncRepository(
            profileScope.cardsSource,
            appScope.secondaryStorage,
            appScope.rxErrorHandler,
            appNetworkScope.belneLio,
            errorScope.tracker
        ).initialize()

        DocumentAddingNotifier(scope.documentAddingNotificationController).initialize()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels navigation still pending, e.g. when the activity is destroyed within the 500 ms
        // delay.
        handler.removeCallbacks(navigateRunnable)
    }
}
