/*
 * Runs a photo picker screen: it checks permissions, loads the device photos once into albumImages
 * and pushes them to the list widget with their selection flags. Every selection change from
 * imagesSelector rebuilds that list with the touched image flagged. Results from the camera, the
 * camera preview, crop and an external gallery intent all end up in selectedImagesStorage and are
 * passed to photoSaveController.savePhotos. That controller's callbacks bundle the selection with
 * the cropped images and descriptions into PhotoSaveParams and hand them to router.sendResult. All
 * callbacks are wired in init before the lifecycle observer is added, so onResume can only trigger
 * loading once they are in place.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui.recent

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.provider.Settings
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import capture.CameraController as CameraImageSelectController
import capture.PhotoCoordinator as CameraRouter
import permissions3.Outcome.Reason
import com.norlavia.android.alrevio.AlrevioComponent
import crop.CropController
import crop.ImageStore
import imageinfo.ImageDescription
import imageinfo.ImageInfoRepository
import foreground.ErrorReporter
import gallery2.ImageSelector
import gallery2.PhotosWidgetPresenter
import gallery2.SavedImagesStore
import gallery.image.GalleryImage
import app.imagepicker.ButtonAnalytics
import app.imagepicker.ImageItem
import photo.CameraResult as ImageData
import app.permission.PermissionList
import app.permission.PermissionRequest
import app.permission.PermissionUtils
import photopicker.PhotoPickerController
import photopicker.PickAction
import photopicker.SelectedImagesState
import photos.PhotoPickerController as PhotoSaveController
import camera3.CameraResultController
import camera3.PhotoListener
import camera3.PreviewListener
import repository.PhotoRepository
import picker.PickerResult as PhotoSaveParams
import picker.PickerPhotoRouter as Router
import app.selection.ImagesSelector
import toast.Toaster
import analytics.Analytics

internal class RecentPhotoPickerController(
    lifecycle: Lifecycle,
    alrevioUiComponent: AlrevioComponent,
    private val context: Context,
    private val analytics: Analytics,
    private val photoPickerListWidget: PhotoPickerController,
    private val photoRepository: PhotoRepository,
    private val galleryWidget: ImageSelector,
    private val albumImages: SavedImagesStore,
    private val cameraImageSelectController: CameraImageSelectController,
    private val resources: Resources,
    private val loadButtonController: PhotosWidgetPresenter,
    private val imagesSelector: ImagesSelector,
    private val multiSelect: Boolean,
    private val longClickEnabled: Boolean,
    private val previewEnabled: Boolean,
    private val cropController: CropController,
    private val selectedPhotosProvider: () -> ArrayList<Uri>,
    private val selectedImagesStorage: SelectedImagesState,
    private val croppedImages: ImageStore,
    private val imageDescriptionsStorage: ImageInfoRepository,
    private val router: Router,
    private val photoSaveController: PhotoSaveController,
    private val cameraResultPreviewRouter: CameraResultController,
    private val cameraRouter: CameraRouter,
    private val toaster: Toaster
) : DefaultLifecycleObserver {

    /**
     * One request covers every permission from PermissionList. onResume reads its stored results,
     * and the callback below handles fresh answers.
     */
    private val permissionRequest: PermissionRequest = alrevioUiComponent.permissionRequestFactory().createSet(*PermissionList.getAll())

    init {
        // If every permission is granted, the photos load. If any is denied, the user sees a
        // message and is sent to this app's system settings page to grant it by hand.
        permissionRequest.setCallback { result ->
            if (PermissionUtils.allGranted(result)) {
                loadPhotos()
            } else {
                val permissionNeededMessage = resources.getString((ButtonAnalytics.PERMISSIONS_DENIED))
                alrevioUiComponent.toaster().showText(permissionNeededMessage)
                // ACTION_APPLICATION_DETAILS_SETTINGS needs a package: URI to know which app's
                // page to open.
                alrevioUiComponent.activityRouter().launchIntent(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
            }
        }

        // A multi-item pick arrives in clipData and a single pick in data. clipData is checked
        // first so that a multi-pick is not cut down to one URI. For example, three clip items add
        // three URIs to whatever is already selected.
        router.setOnCameraCallback { data ->
            val clipData = data?.clipData
            val uri = data?.data

            when {
                clipData != null -> {
                    (0 until clipData.itemCount)
                        .forEach { position ->
                            val imageUri = clipData.getItemAt(position).uri
                            selectedImagesStorage.selectedImages.add(imageUri)
                        }
                }
                uri != null -> {
                    selectedImagesStorage.selectedImages.add(uri)
                }
                else -> {
                    // With no data at all, the error is reported and the method returns early, so
                    // no save runs and no result is sent.
                    ErrorReporter.report(NullPointerException("Данные не пришли из галереии!"))
                    return@setOnCameraCallback
                }
            }

            // Saves the whole accumulated selection with type 3. Because add appends, earlier
            // selections are saved too.
            photoSaveController.savePhotos(selectedImagesStorage.selectedImages, 3)
        }

        // The list returned by the save controller replaces the stored selection before it is
        // packed with the crop and description stores.
        photoSaveController.photosCallback = { selectedImages, saveType ->
            selectedImagesStorage.selectedImages = selectedImages
            val photoSaveParams = PhotoSaveParams(
                selectedImagesStorage.selectedImages,
                croppedImages.toArrayList(),
                imageDescriptionsStorage.toArrayList(),
                saveType
            )
            router.sendResult(photoSaveParams)
        }

        // On cancel, URIs with the resource prefix are removed first, and then the remaining
        // selection is still sent, with type 1.
        photoSaveController.cancelCallback = {
            removeGooglePhotoUris()
            val photoSaveParams = PhotoSaveParams(
                selectedImagesStorage.selectedImages,
                croppedImages.toArrayList(),
                imageDescriptionsStorage.toArrayList(),
                1
            )
            router.sendResult(photoSaveParams)
        }

        setupCrop()
        setupGalleryActions()
        setupPhotoResults()

        // Any select or unselect re-renders the list around that image, but only a selection is
        // logged to analytics.
        imagesSelector.addSelectObserver { image, selected ->
            if (selected) {
                analytics.logEvent(ButtonAnalytics.ACTION_GALLERY, ButtonAnalytics.ACTION_ADD, ButtonAnalytics.LABEL_PHOTOS)
            }
            refreshWithInset(image)
        }

        lifecycle.addObserver(this)
    }

    private fun setupCrop() {
        // A crop result marks the cropped URI as selected. The uri listener below only refreshes
        // the list and does not select anything.
        cropController.setCropResultListener { result ->
            val cropped = result?.cropped!!
            imagesSelector.select(cropped, true)
            refreshAndOpen(cropped)
        }

        cropController.setUriListener { image ->
            refreshAndOpen(image)
        }
    }

    private fun setupGalleryActions() {
        photoPickerListWidget.cameraListener = { cameraImageSelectController.openCamera() }
        photoPickerListWidget.galleryListener = { router.reset() }
        photoPickerListWidget.selectListener = { image ->
            imagesSelector.select(image.imageUri, !imagesSelector.isSelected(image.imageUri))
        }
        // The long-click toggle exists only in multi-select mode with long click enabled.
        // Otherwise the listener is left unset.
        if (multiSelect && longClickEnabled) {
            photoPickerListWidget.photoLongClickListener = { image ->
                imagesSelector.select(image.imageUri, !imagesSelector.isSelected(image.imageUri))
                analytics.logAction(ButtonAnalytics.ACTION_GALLERY, ButtonAnalytics.ACTION_LONG_CLICK)
            }
        }
        // In multi-select mode a tap opens the viewer anchored at the tapped view, and toggling is
        // done through selectListener or a long click. In single-select mode a tap toggles
        // directly.
        photoPickerListWidget.photoClickListener = { image, itemView ->
            if (multiSelect) {
                galleryWidget.openImageIn(image.imageUri, itemView)
            } else if (!multiSelect) {
                imagesSelector.select(image.imageUri, !imagesSelector.isSelected(image.imageUri))
            }
        }
    }

    /**
     * The repository is queried only while the store returns null, so later calls reuse the cached
     * list. The selection provider is called for each URI, so the cost grows with album size times
     * selection size.
     */
    private fun loadPhotos() {
        if (albumImages.getImages() == null) {
            albumImages.setImages(photoRepository.getPhotos())
        }
        val galleryImages = arrayListOf<GalleryImage>()
        albumImages.getImages()!!.forEach { uri ->
            val selected = selectedPhotosProvider.invoke().contains(uri)
            galleryImages.add(GalleryImage(uri, selected, false))
        }

        photoPickerListWidget.setContent(PickAction.values(), galleryImages)
        loadButtonController.refresh()
    }

    /**
     * This works like loadPhotos, except the third flag is true only for the URI equal to image.
     * It relies on albumImages having been filled already, because the !! throws on null.
     */
    private fun refreshWithInset(image: Uri) {
        val galleryImages = arrayListOf<GalleryImage>()
        albumImages.getImages()!!.forEach { uri ->
            val selected = selectedPhotosProvider.invoke().contains(uri)
            val inserMode = image == uri
            galleryImages.add(GalleryImage(uri, selected, inserMode))
        }
        photoPickerListWidget.setContent(PickAction.values(), galleryImages)
        loadButtonController.refresh()
    }

    private fun removeGooglePhotoUris() {
        // An explicit iterator lets matching entries be removed during the traversal itself.
        val iterator = selectedImagesStorage.selectedImages.iterator()
        while (iterator.hasNext()) {
            val fullUri = iterator.next().toString()
            if (fullUri.startsWith(context.getString(ButtonAnalytics.GOOGLE_PHOTO_PREFIX))) {
                iterator.remove()
            }
        }
    }

    /**
     * The list is reloaded first. If the viewer is open, it is closed and reopened on image so
     * that it shows the new content. If the viewer is closed, nothing is opened.
     */
    private fun refreshAndOpen(image: Uri) {
        loadPhotos()
        if (!galleryWidget.isShowing) {
            return
        }
        galleryWidget.dismiss()
        galleryWidget.openImage(image)
    }

    /**
     * This runs on every resume, so photos reload after returning from settings. If permissions
     * are still missing, the request is launched again and its callback decides what happens next.
     */
    override fun onResume(owner: LifecycleOwner) {
        val allGranted = PermissionUtils.allGranted(permissionRequest.results)
        when {
            allGranted -> loadPhotos()
            !allGranted -> permissionRequest.launch()
        }
    }

    private fun setupPhotoResults() {
        cameraResultPreviewRouter.setPhotoListener(object : PhotoListener {
            // A photo from the preview replaces the whole selection with that one URI. Its name is
            // stored as a description, and it is saved with type 2.
            override fun onPhotoReceived(outputPhoto: ImageItem) {
                selectedImagesStorage.selectedImages.clear()
                selectedImagesStorage.selectedImages.add(outputPhoto.originalUri)

                val imageDescription = ImageDescription(outputPhoto.originalUri, outputPhoto.name)
                imageDescriptionsStorage.add(imageDescription)
                photoSaveController.savePhotos(selectedImagesStorage.selectedImages, 2)
            }
        })
        cameraResultPreviewRouter.setPreviewListener(object : PreviewListener {
            override fun onPreviewReceived(outputPhoto: ImageData) {
                cameraRouter.sendPhoto(outputPhoto)
            }
        })
        // previewEnabled picks the route. With preview on, the photo goes to the preview router.
        // With preview off, it replaces the selection and is saved directly with type 2, and no
        // description is stored.
        cameraImageSelectController.setOnCameraResult { image ->
            if (previewEnabled) {
                cameraResultPreviewRouter.sendPhoto(image)
            } else {
                selectedImagesStorage.selectedImages.clear()
                selectedImagesStorage.selectedImages.add(image.uri)
                photoSaveController.savePhotos(selectedImagesStorage.selectedImages, 2)
            }
        }
        // Only errors with reason EXCEPTION show a toast and report their cause, when there is
        // one. Errors with other reasons are ignored.
        cameraImageSelectController.setOnCameraError { error ->
            if (error.reason == Reason.EXCEPTION) {
                toaster.showText("Не удалось сделать фото")
                error.cause?.let { ErrorReporter.report(it) }
            }
        }
    }
}
