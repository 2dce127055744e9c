package photopicker

import android.net.Uri
import state.LiveValue
import state.StateRegistry2

class SelectedImagesState(stateRegistry: StateRegistry2) {
    /**
     * Saved under this key and starting from an empty list.
     */
    val selectedImagesProperty = LiveValue<Uri>("saved_selected_images", arrayListOf<Uri>())

    init {
        // Registered at construction so the value is tracked from the start.
        stateRegistry.register(selectedImagesProperty)
    }

    // Latest selected photos.
    var selectedImages: ArrayList<Uri>
        get() = selectedImagesProperty.get()
        set(value) = selectedImagesProperty.set(value)

}
