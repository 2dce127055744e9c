/*
 * Combines the gms and hms push system scopes with the sync scope. The result is one action and
 * one registry block, and each runs the parts in a fixed order: gms, then hms, then sync.
 */
package push.sync

import app.action.ActionCallback
import inject.android.ScopeRegistry
import push.PushModule as PushSystemScope
import push.sync.Logger as StringConsumer

internal class SyncScopeFactory {

    fun getGmsKey(): String = "gms"

    fun createSyncAction(
        syncScope: PushDependencies,
        gmsScope: PushSystemScope,
        hmsScope: PushSystemScope
    ): ActionCallback {
        // Sync starts only after both cleanups return. An exception from any step stops the steps
        // after it.
        return ActionCallback {
            gmsScope.cleanupAction.call()
            hmsScope.cleanupAction.call()
            syncScope.syncAction.call()
        }
    }

    fun createScopeBlock(
        syncScope: PushDependencies,
        gmsScope: PushSystemScope,
        hmsScope: PushSystemScope
    ): (ScopeRegistry) -> Unit {
        // Gms and hms bindings are registered before the sync scope's bindings.
        return { registry ->
            gmsScope.configurator(registry)
            hmsScope.configurator(registry)
            syncScope.scopeBlock(registry)

        }
    }

    // Falls back to a consumer that ignores every value
    fun defaultIfNull(consumer: StringConsumer?): StringConsumer {
        return consumer ?: StringConsumer { }
    }
}
