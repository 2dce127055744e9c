/*
 * Provides a push module that does nothing: its configurator and cleanup are empty, and its push
 * system fails on any use.
 */
package push

import app.action.ActionCallback
import inject.android.ScopeRegistry

class StubPushModule : PushModule {
    override val configurator: ScopeRegistry.() -> Unit
        get() = {}
    /**
     * Each read of this property returns a new StubPushSystem.
     */
    override val pushSystem: PushSystem
        get() = StubPushSystem()
    override val cleanupAction: ActionCallback
        get() = ActionCallback {
        }

    /**
     * id, fetchToken and setListener all throw NotImplementedError, so this system must never be
     * used for real push work.
     */
    class StubPushSystem : PushSystem {
        override val id: String
            get() = throw NotImplementedError("PushSystem stub")

        override fun fetchToken(): String {
            throw NotImplementedError("PushSystem stub")
        }

        override fun setListener(listener: PushSystem.TokenListener) {
            throw NotImplementedError("PushSystem stub")
        }
    }
}
