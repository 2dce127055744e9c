/*
 * Keeps a set of routes marked as failed. Each method locks the instance, so calls from several
 * threads do not interleave, and duplicate adds are stored once.
 */
package app.routing

import app.route.Route

class RouteBlacklist {
    private val failedRoutes: MutableSet<Route> = mutableSetOf()

    @Synchronized
    fun removeFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun containsFailedRoute(route: Route): Boolean {
        return failedRoutes.contains(route)
    }
}
