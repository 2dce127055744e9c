/*
 * Forwards every call to the wrapped selector but caps selections. With limit 1, selecting
 * deselects the current first image before adding the new one. Otherwise a selection is refused
 * once the wrapped size reaches the limit, and the optional listener runs.
 */
package app.selection

import android.net.Uri

class LimitedImagesSelector(private val imagesSelector: ImagesSelector, private val limit: Int) : ImagesSelector {

    private var onLimitReached: (() -> Unit)? = null

    override fun select(imageUri: Uri, selected: Boolean) {
        // With a limit of 1, a new selection replaces the current image instead of being refused.
        if (limit == 1) {
            if (selected && selectedImages.isNotEmpty()) {
                // Observers see this removal before the addition; reselecting the already chosen
                // image removes and re-adds it.
                imagesSelector.select(selectedImages.first(), false)
            }
        } else {
            // This check runs before the wrapped no-change check, so with limit 3 and 3 selected
            // even an already selected Uri triggers the listener. Deselections always pass.
            if (selected && imagesSelector.size() >= limit) {
                onLimitReached?.invoke()
                return
            }
        }
        imagesSelector.select(imageUri, selected)
    }

    override fun isSelected(imageUri: Uri) = imagesSelector.isSelected(imageUri)

    override val selectedImages: List<Uri>
        get() = imagesSelector.selectedImages

    override fun addSelectObserver(selectObserver: (Uri, Boolean) -> Unit) {
        imagesSelector.addSelectObserver(selectObserver)
    }

    override fun removeSelectObserver(selectObserver: (Uri, Boolean) -> Unit) {
        imagesSelector.removeSelectObserver(selectObserver)
    }

    fun setOnLimitReachedListener(listener: (() -> Unit)?) {
        onLimitReached = listener
    }

}
