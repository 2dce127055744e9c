/*
 * Tracks a set of selected image Uris and notifies observers of changes; size() defaults to the
 * selected list's size.
 */
package app.selection

import android.net.Uri

interface ImagesSelector {

    fun select(imageUri: Uri, selected: Boolean)

    fun isSelected(imageUri: Uri): Boolean

    val selectedImages: List<Uri>

    fun addSelectObserver(selectObserver: (Uri, Boolean) -> Unit)

    fun removeSelectObserver(selectObserver: (Uri, Boolean) -> Unit)

    fun size(): Int = selectedImages.size

}
