/*
 * Builds the store-routing graph: the Google and Huawei checkers feed a ServicesMarketDecider,
 * which is passed along with package info and installer storage into an InstallerMarketDecider.
 * That decider and three store routes are then combined into the StoreRouter exposed as
 * eventTracker.
 */
package app.di7

import android.content.Context
import app.market.InstallerMarketDecider
import app.market.MarketDecider
import app.market.ServicesMarketDecider
import app.packages.PackageChecker
import app.packages.PackageChecker2
import appstore.AppGalleryRoute
import appstore.GooglePlayRoute
import appstore.RuStoreRoute
import appstore.StoreRoute
import appstore.StoreRouter
import coordinator.Coordinator
import installation.InstallerAware
import app.installer.InstallerMapper
import services.InteractHandler

class AppComponent(
    context: Context,
    googleServicesAvailabilityChecker: InteractHandler,
    huaweiServicesAvailabilityChecker: InteractHandler,
    installerStorageProvider: () -> InstallerAware
) : Coordinator {
    val googleChecker = googleServicesAvailabilityChecker
    val huaweiChecker = huaweiServicesAvailabilityChecker
    val appInfo: PackageChecker = PackageChecker2(context)
    val availabilityChecker: MarketDecider = ServicesMarketDecider(googleChecker, huaweiChecker)
    /**
     * Property initializers run in declaration order, so appInfo and availabilityChecker must stay
     * above this one, or the constructor would receive null. installerStorageProvider is invoked
     * exactly once, here, during construction.
     */
    private val installerRepository: MarketDecider = InstallerMarketDecider(
        installerStorageProvider(),
        InstallerMapper(),
        availabilityChecker,
        appInfo
    )
    /**
     * Each of these three fields holds a concrete route built as its type shows; only the two with
     * appInfo depend on package information.
     */
    private val settingsStore: StoreRoute = GooglePlayRoute(appInfo)
    private val storage: StoreRoute = AppGalleryRoute(appInfo)
    private val timeSource = RuStoreRoute()

    /**
     * The router gets the installer decider first, then the Google Play, AppGallery and RuStore
     * routes in that fixed positional order.
     */
    val eventTracker: StoreRoute = StoreRouter(
        installerRepository,
        settingsStore,
        storage,
        timeSource,
    )
}
