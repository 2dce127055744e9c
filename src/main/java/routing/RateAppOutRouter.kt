package routing

import app.activityresult.ActivityRouter

/** Opens the screen a user who would rather write than rate goes to. */
fun interface RateAppOutRouter {
    fun open(activityRouter: ActivityRouter)
}
