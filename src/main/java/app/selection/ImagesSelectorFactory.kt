/*
 * Builds an ImagesSelector over the persisted Uri list. A limit of -1 gives the plain
 * ObservableImagesSelector; any other limit wraps it in LimitedImagesSelector.
 */
package app.selection

import android.net.Uri
import storage.prefs.Preference
import toast.Toaster

class ImagesSelectorFactory(
        private val selectedImages: Preference<ArrayList<Uri>>,
        private val toaster: Toaster
) {

    fun createSelector(limit: Int): ImagesSelector {
        val default = ObservableImagesSelector(selectedImages)
        // -1 means the selection is not limited
        if (limit == -1) {
            return default
        }
        // Any other limit is used as given; with 0, every selection is refused and the toast is
        // shown.
        return LimitedImagesSelector(default, limit).apply {
            setOnLimitReachedListener {
                // The message embeds the limit, so with a limit of 5 it names 5 photos.
                toaster.showText("Вы не можете выбрать больше $limit фото")
            }
        }
    }

}
