package app.navigation

import app.activityresult.ActivityRouter

/** Routes that leave the payment flow for other screens of the app. */
interface Router {

    /** Opens the NPS survey slug; reqCode is the survey title's string resource. */
    fun openNps(activityRouter: ActivityRouter, slug: String, reqCode: Int)
}
