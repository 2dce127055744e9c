/*
 * Loads albums into the album widget once every permission from the permission list is granted,
 * and turns album clicks into router calls. Its init builds one permission request whose callback
 * either loads the albums or shows a toast and finishes the activity, sets the album click
 * handler, and then registers itself as a lifecycle observer. On each onStart it checks the stored
 * results: if all are granted it loads at once, otherwise it launches the request and loading
 * waits for the callback.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui

import app.picker.PickerOptions as InputData
import picker.PickerPhotoRouter
import elnetia.AlbumArgs
import android.content.res.Resources
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.imagepicker.Album
import multiselect.R
import app.permission.PermissionRequest
import app.permission.PermissionResult
import app.permission.PermissionUtils
import app.permission.PermissionList as Permissions
import camera.AlbumsView
import com.norlavia.android.alrevio.AlrevioProvider
import gallery2.PhotosWidgetPresenter
import crop.CroppedImage
import albums.AlbumsRepository
import imageinfo.ImageDescription

/**
 * Only the widget, button presenter, repository and resources are kept as fields; the other
 * arguments are captured by the init lambdas.
 */
internal class PickerPhotoController(
    private val resources: Resources,
    lifecycle: Lifecycle,
    alrevioCallbacks: AlrevioProvider,
    inputData: InputData,
    pickerPhotoRouter: PickerPhotoRouter,
    private val pickerPhotoWidget: AlbumsView,
    private val loadButtonController: PhotosWidgetPresenter,
    private val albumsRepository: AlbumsRepository,
    selectedPhotos: () -> ArrayList<Uri>,
    croppedPhotos: () -> ArrayList<CroppedImage>,
    descriptions: () -> ArrayList<ImageDescription>
) : DefaultLifecycleObserver {

    /**
     * Created once in init; its results are read again on every onStart.
     */
    private val permissionRequest: PermissionRequest

    init {
        permissionRequest =
            alrevioCallbacks.permissionRequestFactory().createSet(*Permissions.getAll()).apply {
                setCallback { status: List<PermissionResult> ->
                    if (PermissionUtils.allGranted(status)) {
                        loadAlbums()
                    } else {
                        alrevioCallbacks.toaster().showText(resources.getString(R.string.permissions_denied))
                        alrevioCallbacks.activityRouter().finishActivity()
                    }
                }
            }

        pickerPhotoWidget.setOnAlbumClick { album: Album ->
            // The album arguments are collected when the click handler is built, not when it runs
            val albumArgs = AlbumArgs(
                albumId = album.albumId,
                albumName = album.albumName,
                maxSelected = inputData.maxPhotoCount,
                allowCamera = inputData.gotoCamera,
                newFlow = inputData.newFlow,
                longClickEnabled = inputData.removingIsAllowed,
                selectedImages = selectedPhotos(),
                croppedImages = croppedPhotos(),
                imageDescriptions = descriptions(),
                showDescription = inputData.isNeedToShowMenu,
                newCamera = inputData.gotoSpecificCamera
            )
            // The returned function only opens the album; the arguments it passes were already
            // built from the selection, crops and descriptions read when the album was handed in.
            return@setOnAlbumClick { pickerPhotoRouter.openAlbum(albumArgs) }
        }

        // Added last, so the permission request and click handler already exist when the lifecycle
        // delivers onStart, which can happen right away if the owner has already started.
        lifecycle.addObserver(this)
    }

    private fun loadAlbums() {
        // The load button is refreshed after the albums are set, so its state matches the current
        // selection.
        pickerPhotoWidget.setAlbums(albumsRepository.albums)
        loadButtonController.refresh()
    }

    override fun onStart(owner: LifecycleOwner) {
        // Loads without asking again when the earlier results are all granted, for example when
        // the screen returns to the foreground.
        if (PermissionUtils.allGranted(permissionRequest.results)) {
            loadAlbums()
        } else {
            permissionRequest.launch()
        }
    }
}
