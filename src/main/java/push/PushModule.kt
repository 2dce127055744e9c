/*
 * Describes a push integration: a scope configurator, an optional push system and a cleanup
 * action.
 */
package push

import app.action.ActionCallback
import inject.android.ScopeRegistry

interface PushModule {
    val configurator: (scopeRegistry: ScopeRegistry) -> Unit
    val pushSystem: PushSystem?
    val cleanupAction: ActionCallback
}
