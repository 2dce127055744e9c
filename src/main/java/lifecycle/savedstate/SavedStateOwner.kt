package lifecycle.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

/**
 * A lifecycle owner that also exposes a registry for saved state.
 */
interface SavedStateOwner : LifecycleOwner {

    /**
     * A [SavedStateRegistry] of this owner.
     */
    val savedStateRegistry: SavedStateRegistry
}
