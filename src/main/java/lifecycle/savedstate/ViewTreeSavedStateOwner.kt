/*
 * Stores the owner as a view tag, and passing null clears it.
 */
package lifecycle.savedstate

import android.view.View

@JvmName("setViewTreeSavedStateOwner")
fun View.setViewTreeSavedStateOwner(owner: SavedStateOwner?) {
    setTag(SavedStateViewTags.savedStateOwnerTag, owner)
}
