/*
 * Wires an album screen's widgets to a shared image selection and shows the images only once
 * gallery permissions are granted. Construction registers tap, long-tap and toggle handlers that
 * flip selection through the selector. It also adds two selection observers, one that reports
 * analytics and updates the album's check state and one that refreshes the load button, then
 * subscribes to the lifecycle. Each resume checks the permission results and either requests them
 * or calls showImages, which fills the saved store once and pushes the images to the album widget.
 */
package com.norlavia.android.multiselectgallery.album.ui

import elnetia.AlbumArgs as AlbumInputData
import location.AlbumLocation as AlbumImagesRepository
import albumview.AlbumPresenter as AlbumWidget
import analytics.Analytics
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.activityresult.ActivityRouter
import gallery2.SavedImagesStore as AlbumImages
import gallery2.ImageSelector as GalleryWidget
import gallery2.PhotosWidgetPresenter as LoadButtonController
import gallery.image.GalleryImage
import app.imagepicker.ButtonAnalytics
import app.permission.PermissionList as GalleryPermissions
import app.permission.PermissionRequest
import app.permission.PermissionUtils
import app.selection.ImagesSelector
import toast.Toaster

class AlbumImagesController(
    private val analytics: Analytics,
    lifecycle: Lifecycle,
    permissionRequestFactory: PermissionRequest.PermissionRequestFactory,
    private val albumInputData: AlbumInputData,
    private val albumWidgetAlbum: AlbumWidget,
    private val galleryWidget: GalleryWidget,
    private val toaster: Toaster,
    activityRouter: ActivityRouter,
    private val selectedPhotosProvider: () -> ArrayList<Uri>,
    private val albumImages: AlbumImages,
    private val loadButtonController: LoadButtonController,
    private val imagesSelector: ImagesSelector,
    private val albumImagesRepository: AlbumImagesRepository
) : DefaultLifecycleObserver {

    /**
     * The request covers every gallery permission at once; if any is denied, a toast is shown and
     * the activity finishes, so the album is never shown without access.
     */
    private val permissionRequest = permissionRequestFactory.createSet(*GalleryPermissions.getAll())
        .apply {
            setCallback { permissions ->
                if (PermissionUtils.allGranted(permissions)) {
                    showImages()
                } else {
                    toaster.show(ButtonAnalytics.PERMISSION_DENIED)
                    activityRouter.finishActivity()
                }
            }
        }

    init {
        // In the new flow a tap opens the image, otherwise it toggles the selection.
        albumWidgetAlbum.setTapListener { image ->
            { view ->
                when (albumInputData.newFlow) {
                    true -> galleryWidget.openImageIn(image.imageUri, view)
                    // Toggling passes the negation of the current state, so repeated taps
                    // alternate between selected and deselected.
                    false -> imagesSelector.select(image.imageUri, !imagesSelector.isSelected(image.imageUri))
                }
            }
        }
        // Long tap is registered only when both newFlow and longClickEnabled are true; otherwise
        // no long-tap handler is set here.
        if (albumInputData.newFlow) {
            if (albumInputData.longClickEnabled) {
                albumWidgetAlbum.setLongTapListener { image ->
                    { view ->
                        imagesSelector.select(image.imageUri, !imagesSelector.isSelected(image.imageUri))
                        analytics.trackAction(ButtonAnalytics.CATEGORY, ButtonAnalytics.ACTION_LONG_TAP)
                    }
                }
            }
        }
        albumWidgetAlbum.setToggleListener { image ->
            {
                imagesSelector.select(image.imageUri, !imagesSelector.isSelected(image.imageUri))
            }
        }
        // Observers run for both selecting and deselecting; analytics counts only selects, while
        // the album's check mark follows either change.
        imagesSelector.addSelectObserver { uri, isSelected ->
            if (isSelected) {
                analytics.trackEvent(
                    category = ButtonAnalytics.CATEGORY,
                    action = ButtonAnalytics.ACTION_SELECT,
                    label = ButtonAnalytics.LABEL_SELECT
                )
            }
            albumWidgetAlbum.updateSelection(uri, isSelected)
        }
        imagesSelector.addSelectObserver { _, _ ->
            loadButtonController.refresh()
        }
        // Registration comes last because adding an observer to an already resumed lifecycle can
        // trigger onResume at once, which needs the listeners and permissionRequest in place.
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        val permissions = permissionRequest.results
        if (!PermissionUtils.allGranted(permissions)) {
            permissionRequest.launch()
        } else {
            showImages()
        }
    }

    fun showImages() {
        // The repository is queried only while the store holds null, so later resumes reuse the
        // saved list.
        if (albumImages.images == null) {
            albumImages.setImages(albumImagesRepository.loadImages())
        }
        // isInset marks URIs found in the provider's list; for example, store [a, b] with provider
        // [b] gives a not inset and b inset.
        val albumImageDtoList = albumImages.images!!
            .map { uri ->
                GalleryImage(
                    imageUri = uri,
                    isInset = selectedPhotosProvider().contains(uri),
                    isSelected = false
                )
            }
        albumWidgetAlbum.setImages(albumImageDtoList)
        loadButtonController.refresh()
    }
}
