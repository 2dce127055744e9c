/*
 * Wires camera callbacks at construction so that a captured photo ends up saved as the single
 * selected image. A capture confirmed by the camera controller either goes to the result preview
 * controller in preview mode, or replaces the selection and is saved directly. A photo coming back
 * from that preview replaces the selection with its original URI, records its name and is saved.
 * Preview frames are forwarded to the photo coordinator, and capture errors may show a toast.
 */
package camera

import android.net.Uri

import foreground.ErrorReporter
import app.imagepicker.ImageItem

import photo.CameraResult as ImageData
import capture.CameraController
import capture.PhotoCoordinator

import camera3.CameraResultController
import camera3.PhotoListener
import camera3.PreviewListener

import imageinfo.ImageDescription
import imageinfo.ImageInfoRepository

import permissions3.Outcome

import photos.PhotoPickerController

import storage.prefs.Preference as PrefsValue

import toast.Toaster

class CameraCaptureBinder(
    cameraRouter: PhotoCoordinator,
    cameraResultPreviewRouter: CameraResultController,
    cameraImageSelectController: CameraController,
    selectedImages: PrefsValue<ArrayList<Uri>>,
    photoSaveController: PhotoPickerController,
    imageDescriptionsStorage: ImageInfoRepository,
    toaster: Toaster,
    previewMode: Boolean,
) {

    init {

        cameraResultPreviewRouter.setPhotoListener(
            object : PhotoListener {
                override fun onPhotoReceived(outputPhoto: ImageItem) {
                    // Clearing before adding leaves exactly one URI in the shared selection, so
                    // only this photo is saved.
                    selectedImages.get().clear()
                    selectedImages.get().add(outputPhoto.originalUri)
                    imageDescriptionsStorage.add(ImageDescription(outputPhoto.originalUri, outputPhoto.name))
                    photoSaveController.savePhotos(selectedImages.get(), 2)
                }
            }
        )

        cameraResultPreviewRouter.setPreviewListener(
            object : PreviewListener {
                override fun onPreviewReceived(outputPhoto: ImageData) {
                    cameraRouter.sendPhoto(outputPhoto)
                }
            }
        )


        cameraImageSelectController.setOnCameraResult { imageData ->
            onPhotoConfirmed(previewMode, cameraResultPreviewRouter, selectedImages, photoSaveController, imageData)
        }
        cameraImageSelectController.setOnCameraError { errorData ->
            showErrorToast(toaster, errorData)
        }
    }

    private fun onPhotoConfirmed(
        previewMode: Boolean,
        cameraResultPreviewRouter: CameraResultController,
        selectedImages: PrefsValue<ArrayList<Uri>>,
        photoSaveController: PhotoPickerController,
        imageData: ImageData,
    ) {
        // In preview mode the photo is only forwarded, and saving waits for the photo listener
        // above.
        if (previewMode) {
            cameraResultPreviewRouter.sendPhoto(imageData)
        } else {
            selectedImages.get().clear()
            selectedImages.get().add(imageData.uri)
            photoSaveController.savePhotos(selectedImages.get(), 2)
        }
    }

    private fun showErrorToast(toaster: Toaster, errorData: Outcome, ) {
        // Only exception outcomes give feedback; other reasons are ignored, and the cause is
        // reported only when one is present.
        if (errorData.reason == Outcome.Reason.EXCEPTION) {
            toaster.showText("Не удалось сделать фото")
            errorData.cause?.let { ErrorReporter.report(it) }
        }
    }

}
