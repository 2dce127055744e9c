package crop

import android.net.Uri
import state.LiveValue
import state.StateRegistry2

/**
 * The crops made on one gallery screen, kept in its state store: each image's original and the
 * file its cropped part went to.
 */
class ImageStore(stateStore: StateRegistry2) {

    private val images = LiveValue<CroppedImage>("cropped_images")

    init {
        stateStore.register(images)
    }

    /** The crop that [uri] is the original or the result of, if there is one. */
    fun getCroppedImage(uri: Uri): CroppedImage? =
        images.get().firstOrNull { it.originalUri == uri || it.croppedUri == uri }

    fun setAll(list: List<CroppedImage>) {
        images.set(ArrayList(list))
    }

    fun toArrayList(): ArrayList<CroppedImage> = ArrayList(images.get())
}
