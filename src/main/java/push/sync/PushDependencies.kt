/*
 * Groups what the push sync scope exposes to its composer: an action that starts syncing, a block
 * that registers bindings, and the interactor, repository and storage.
 */
package push.sync

import app.action.ActionCallback
import app.push.store.PushRegistrationReader
import app.push.sync.PushSyncInteractor
import inject.android.ScopeRegistry
import app.pushregistration.PushRegistrar as ChannelRepository

internal interface PushDependencies {
    val syncAction: ActionCallback
    val scopeBlock: (ScopeRegistry) -> Unit

    val interactor: PushSyncInteractor
    val repository: ChannelRepository
    val storage: PushRegistrationReader
}
