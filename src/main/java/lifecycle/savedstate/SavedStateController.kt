package lifecycle.savedstate

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.savedstate.Recreator
import androidx.savedstate.SavedStateRegistry

/**
 * Instances come only from create.
 */
class SavedStateController private constructor(
    private val owner: SavedStateOwner,
) {
    private val _savedStateRegistry = SavedStateRegistry()
    /**
     * Set by performAttach, not by restoring; performRestore checks it so that it attaches at most
     * once itself.
     */
    private var restored = false

    /**
     * Returns the [SavedStateRegistry]
     */
    val savedStateRegistry: SavedStateRegistry
        get() = _savedStateRegistry

    /**
     * Associates this object with the owner's [Lifecycle].
     * The owner must still be in the [Lifecycle.State.INITIALIZED] state.
     */
    fun performAttach() {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException("Restarter must be created only during owner's initialization stage")
        }
        lifecycle.addObserver(Recreator(owner))
        _savedStateRegistry.e(lifecycle)
        restored = true
    }

    /**
     * Restores saved state associated with the SavedStateOwner, attaching first if needed.
     * Must be called before the owner reaches [Lifecycle.State.STARTED].
     *
     * @param savedState bundle returned from saving saved state in
     * [SavedStateController.performSave]
     */
    fun performRestore(savedState: Bundle?) {
        // Restoring alone is enough while the owner is still INITIALIZED. Past that state without
        // an earlier attach, performAttach throws here.
        if (!restored) {
            performAttach()
        }
        val lifecycle = owner.lifecycle
        // A null savedState is passed on unchanged; only a lifecycle at or past STARTED is
        // rejected.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            throw IllegalStateException("performRestore cannot be called when owner is ${lifecycle.currentState}")
        }
        _savedStateRegistry.f(savedState)
    }

    /**
     * Saves state by [SavedStateRegistry].
     *
     * @param outBundle bundle to save to
     */
    fun performSave(outBundle: Bundle) {
        // There is no lifecycle or attach check, so saving works in any state.
        _savedStateRegistry.g(outBundle)
    }

    companion object {

        /**
         * Creates a new [SavedStateController] associated with `owner`.
         *
         * @param owner SavedStateOwner
         */
        @JvmStatic
        fun create(owner: SavedStateOwner): SavedStateController {
            // Each call makes a new registry, so two controllers for one owner share no state.
            return SavedStateController(owner)
        }
    }
}
