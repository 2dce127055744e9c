/*
 * Exposes the shared selection list as an ArrayList<Uri> supplier, returning selectedImages as it
 * stands on each call.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui.recent

import android.net.Uri
import photopicker.SelectedImagesState

internal class SelectedUrisSupplier(
    private val selectedImagesState: SelectedImagesState
) : () -> ArrayList<Uri> {

    override fun invoke(): ArrayList<Uri> {
        return selectedImagesState.selectedImages
    }

}
