/*
 * Routes the payment flow's request to open NPS by building an intent from a supplied factory and
 * launching it.
 */
package app.fines.payment

import android.content.Context
import android.content.Intent
import app.activityresult.ActivityRouter
import app.detail.model.DetailDocument
import app.navigation.Router

internal class IntentRouter(
    private val detailIntentProvider: (Context, String, DetailDocument) -> Intent,
    private val npsIntentProvider: (Context, String, Int) -> Intent
) : Router {
    override fun openNps(activityRouter: ActivityRouter, slug: String, reqCode: Int) {
        // The request code is handed to the factory, not to launchIntent, so the factory decides
        // what to do with it.
        activityRouter.launchIntent(npsIntentProvider(activityRouter.context, slug, reqCode))
    }
}
