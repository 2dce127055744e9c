/*
 * Keeps the selection in the Uri list held by a Preference. select changes the list returned by
 * get() in place, then calls every registered observer with the Uri and its new state.
 */
package app.selection

import android.net.Uri
import storage.prefs.Preference

class ObservableImagesSelector(selectedImages: Preference<ArrayList<Uri>>) : ImagesSelector {

    private val imagesPreference = selectedImages

    /**
     * A set, so adding the same lambda instance twice keeps one entry. It iterates in insertion
     * order.
     */
    private val observers = mutableSetOf<(Uri, Boolean) -> Unit>()

    override fun select(imageUri: Uri, selected: Boolean) {
        // This skips no-op calls, so a Uri is never added twice and observers hear only real
        // changes.
        if (isSelected(imageUri) == selected) {
            // no action required
            return
        }
        imagesPreference.get().apply {
            when {
                selected -> add(imageUri)
                !selected -> remove(imageUri)
            }
        }
        // Observers run synchronously. One that adds or removes observers during this loop would
        // cause a ConcurrentModificationException.
        observers.forEach { it.invoke(imageUri, selected) }
    }

    override fun isSelected(imageUri: Uri) = imagesPreference.get().contains(imageUri)

    override val selectedImages: List<Uri>
        get() = imagesPreference.get()

    override fun addSelectObserver(selectObserver: (Uri, Boolean) -> Unit) {
        observers.add(selectObserver)
    }

    override fun removeSelectObserver(selectObserver: (Uri, Boolean) -> Unit) {
        observers.remove(selectObserver)
    }

}
