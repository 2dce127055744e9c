/*
 * Acts as a StoreRoute itself, so callers can use it as a single route. The market is decided
 * again on every call, and the same arguments are passed on to the matching route.
 */
package appstore

import android.content.Context
import android.content.Intent
import app.market.MarketDecider
import app.store.AppInfo
import app.store.Market

/**
 * Routes user to the app store chosen by the [MarketDecider].
 */
class StoreRouter(
        private val decider: MarketDecider,
        private val googlePlayInRoute: StoreRoute,
        private val appGalleryInRoute: StoreRoute,
        private val ruStoreInRoute: StoreRoute
) : StoreRoute {

    override fun createIntent(context: Context, app: AppInfo, clickSource: String?): Intent {
        val market = decider.decideMarket()
        // Any market other than the three listed falls back to the Google Play route.
        return when (market) {
            is Market.GooglePlay -> googlePlayInRoute.createIntent(context, app, clickSource)
            is Market.AppGallery -> appGalleryInRoute.createIntent(context, app, clickSource)
            is Market.RuStore -> ruStoreInRoute.createIntent(context, app, clickSource)
            else -> googlePlayInRoute.createIntent(context, app, clickSource)
        }
    }
}
