/*
 * Defines the contract a dependency graph fulfils to hand out the push feature scope, the
 * callbacks built around it, and ring persistence.
 */
package app.di5

import app.action.ActionCallback
import app.FeatureSourceProvider
import app.device.RingRepository
import app.device.RingStorage
import inject.android.ScopeRegistry

interface AppDependencies {
    fun getAppPushScope(): FeatureSourceProvider

    fun getPushCleanup(): ActionCallback

    fun getEventHandler(): (ScopeRegistry) -> Unit

    fun getRingRepository(): RingRepository
    fun getRingStorage(): RingStorage
}
