/*
 * Public view of a sync scope: its starting action and its registry setup block.
 */
package push.sync

import app.action.ActionCallback
import inject.android.ScopeRegistry

interface SyncScopeProvider {
    val syncAction: ActionCallback
    val scopeBlock: (ScopeRegistry) -> Unit
}
