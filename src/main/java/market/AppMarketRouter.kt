package market

import app.activityresult.ActivityRouter
import app.store.AppInfo
import appstore.StoreRoute

/** Opens this app's page in the store its route picks. */
class AppMarketRouter(private val storeRoute: StoreRoute, private val activityRouter: ActivityRouter) {

    fun openStore() {
        val context = activityRouter.context
        activityRouter.launchIntent(storeRoute.createIntent(context, AppInfo(context.packageName, HUAWEI_APP_ID), null))
    }

    private companion object {
        /** The app's AppGallery id (scrubbed like the other ids of the build). */
        const val HUAWEI_APP_ID = "YOUR_APP_ID"
    }
}
