/*
 * openRoute passes the stored activity router to the listener's onFinish callback.
 */
package fines

import app.activityresult.ActivityRouter
import app.routing2.RouteListener

class RouteLauncher(private val outRoute: RouteListener, private val activityRouter: ActivityRouter) {
    fun openRoute() {
        outRoute.onFinish(activityRouter)
    }
}
