package routing

import app.activityresult.ActivityRouter
import market.AppMarketRouter

/** Where the rate-app dialog leads: the store page, or the out route (the feedback form). */
class RateAppRouter(
    private val storeRouter: AppMarketRouter,
    private val activityRouter: ActivityRouter,
    private val outRoute: RateAppOutRouter
) {

    fun openStore() = storeRouter.openStore()

    fun openOutRoute() = outRoute.open(activityRouter)
}
