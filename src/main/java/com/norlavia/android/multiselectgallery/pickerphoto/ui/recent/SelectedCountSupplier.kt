/*
 * Reports how many images are currently selected, as an Int-returning function read by the
 * presenter.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui.recent

import photopicker.SelectedImagesState

internal class SelectedCountSupplier(
    private val selectedImagesState: SelectedImagesState
) : () -> Int {

    override fun invoke(): Int {
        return selectedImagesState.selectedImages.size
    }

}
