package app.notification3

import inject.android.ScopeRegistry

/** A scope the app builds once and keeps for its components (AppScopes holds them): it registers its bindings in the injector. */
interface Scope {
    val scopeBlock: (ScopeRegistry) -> Unit
}
