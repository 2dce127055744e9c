/*
 * Adds and removes ActivityRouter listeners on a registry.
 */
package app.hooks

import app.activityresult.ActivityRouter

interface ListenerRegistry {

    fun addListener(listener: ActivityRouter)

    fun removeListener(listener: ActivityRouter)
}
