/*
 * Adapts a save of the current selection to a no-argument function, passing a fixed position of 1
 * to savePhotos.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui.recent

import photopicker.SelectedImagesState
import photos.PhotoPickerController

internal class SaveSelectedAction(
    private val photoController: PhotoPickerController,
    private val selectedImagesState: SelectedImagesState
) : () -> Unit {

    fun save() {
        photoController.savePhotos(selectedImagesState.selectedImages, 1)
    }

    override fun invoke() {
        save()
    }
}
