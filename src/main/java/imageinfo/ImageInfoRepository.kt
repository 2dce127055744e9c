package imageinfo

import android.net.Uri
import state.LiveValue
import state.StateRegistry2

/**
 * The captions of one gallery screen, kept in its state store (one per original uri).
 */
class ImageInfoRepository(stateStore: StateRegistry2) {

    private val descriptions = LiveValue<ImageDescription>("image_descriptions")

    init {
        stateStore.register(descriptions)
    }

    fun get(uri: Uri): ImageDescription? = descriptions.get().firstOrNull { it.uri == uri }

    /** A new caption replaces the one the same image had. */
    fun add(description: ImageDescription) {
        remove(description.uri)
        descriptions.get().add(description)
    }

    fun remove(uri: Uri) {
        descriptions.get().removeAll { it.uri == uri }
    }

    fun setAll(list: List<ImageDescription>) {
        descriptions.set(ArrayList(list))
    }

    fun toArrayList(): ArrayList<ImageDescription> = ArrayList(descriptions.get())
}
