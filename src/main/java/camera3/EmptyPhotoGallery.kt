/*
 * An ImagesSelector that keeps no selection: select and the observer methods do nothing, and
 * selectedImages is always empty. Yet isSelected answers true for every uri.
 */
package camera3

import android.net.Uri
import app.selection.ImagesSelector

class EmptyPhotoGallery : ImagesSelector {

    override fun select(imageUri: Uri, isSelect: Boolean) {
        // empty
    }

    override fun isSelected(imageUri: Uri): Boolean {
        return true
    }

    /**
     * A new empty list is created on each read, so changes a caller makes to it are not kept.
     */
    override val selectedImages: List<Uri>
        get() = mutableListOf()

    override fun addSelectObserver(selectObserver: (Uri, Boolean) -> Unit) {
        // empty
    }

    override fun removeSelectObserver(selectObserver: (Uri, Boolean) -> Unit) {
        // empty
    }
}
