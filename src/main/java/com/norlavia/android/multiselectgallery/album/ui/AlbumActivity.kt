/*
 * A screen that shows one album's images for multi-selection and returns the user's choice to the
 * caller. onCreate reads the launch summary, copies its selected, cropped and described images
 * into saved-state holders once, then wires the gallery widget, the crop controller, the camera
 * flow and the options menu around those shared holders. Picking, cropping, camera photos and back
 * navigation all update the same selectedImages list. Every exit goes through onStateChanged,
 * which packs the three collections plus a send flag and an origin code into the result intent and
 * finishes the activity.
 */
package com.norlavia.android.multiselectgallery.album.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.multiselectgallery.ui.GalleryWidgetsFactory
import com.norlavia.android.multiselectgallery.ui.MultiselectGalleryFactory
import gallery.image.GalleryImageAdapter
import albumview.AlbumPresenter
import camera3.CameraResultController
import camera3.PhotoListener
import camera3.PreviewListener
import capture.CameraController
import capture.CountingCoordinator
import capture.PhotoCoordinator
import crop.CropController
import crop.CroppedImageSource
import crop.ImageStore
import cropper.CropResult
import imageinfo.ImageDescription
import imageinfo.ImageInfoRepository
import focus.ServiceLocator
import flow.FlowCoordinator
import app.flow.NullCoordinator
import foreground.ForegroundTracker
import gallery2.ActionBarView
import gallery2.ImageSelector
import gallery2.PhotosWidgetPresenter
import gallery2.SavedImagesStore
import gallery2.StateListener
import photo.CameraResult as ImageData
import location.AlbumLocation
import foreground.ErrorReporter
import app.photos.menu.PhotoMenuController
import app.imagepicker.ButtonAnalytics
import multiselect.CameraLauncher
import app.imagepicker.ImageItem
import app.imagepicker.ReportComponent as MultiselectScope
import multiselect.R
import permissions3.Outcome
import app.selection.ImagesSelector
import app.selection.ImagesSelectorFactory
import state.LiveValue
import state.ObservableState
import elnetia.AlbumArgs as PhotosSummary
import toolbar.ToolbarConfigurator

class AlbumActivity : AlrevioActivity(), StateListener {

    private val multiselectScope: MultiselectScope = ServiceLocator.get(MultiselectScope::class.java)

    /**
     * Flag kept in the state store so that the intent's images are copied in only on the first
     * creation and not again after recreation.
     */
    private val imagesReadFromIntent = ObservableState(
        "is_images_read_from_intent",
        false,
    )

    /**
     * The single selection list that the cropper, the camera, the picker and the result intent all
     * read and change.
     */
    private val selectedImages = LiveValue<Uri>(
        "saved_selected_images",
        ArrayList(),
    )

    /**
     * This field and the three below are assigned only inside onCreate, after the null-intent
     * check, and the private handlers read them.
     */
    private lateinit var galleryWidget: ImageSelector

    private lateinit var croppedImages: ImageStore

    private lateinit var imageDescriptionRepository: ImageInfoRepository

    private lateinit var albumImagesController: AlbumImagesController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album)
        // Both holders are registered before the flag is read below, so that read and any later
        // reads go through the store.
        stateStore().register(imagesReadFromIntent)
        stateStore().register(selectedImages)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        val photosSummary = multiselectScope
            .summaryBuilder
            .fromIntent(intent)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        ToolbarConfigurator(toolbar, this)
            .setHomeButtonEnabled(true)

        title = photosSummary.albumName

        if (intent == null) {
            reportNullIntent()
            return
        }

        val albumPresenter = AlbumPresenter(
            this,
            windowConfig(),
            recyclerView,
            GalleryImageAdapter(),
        )

        val cameraInteractor = CameraLauncher(countingActivityRequestFactory())
        cameraInteractor.setOnImage(this::onPickedImage)

        croppedImages = ImageStore(
            stateStore(),
        )

        imageDescriptionRepository = ImageInfoRepository(
            stateStore(),
        )

        val store = SavedImagesStore(
            croppedImages,
            imageDescriptionRepository,
            stateStore(),
        )

        // The intent's images are taken only once, later the saved state is used
        if (!imagesReadFromIntent.get()) {
            // These run only on first creation; for example, a summary with two selected URIs
            // fills selectedImages with those two, and a recreated activity keeps whatever the
            // user has changed since.
            selectedImages.set(photosSummary.selectedImages)
            croppedImages.setAll(photosSummary.croppedImages)
            imageDescriptionRepository.setAll(photosSummary.imageDescriptions)
            imagesReadFromIntent.set(true)
        }

        val selectorFactory = ImagesSelectorFactory(
            selectedImages,
            toaster(),
        )
        // This selector is shared by crop results, AlbumImagesController and the menu's size
        // callback. The gallery view below gets its own selector from the same factory, on the
        // same selectedImages list.
        val selector = selectorFactory.createSelector(
            photosSummary.maxSelected,
        )

        val actionBarView = ActionBarView(
            findViewById<ViewGroup>(R.id.action_bar),
            findViewById<TextView>(R.id.action_bar_title),
            findViewById<TextView>(R.id.action_bar_cancel),
        )

        val presenter = PhotosWidgetPresenter(
            actionBarView,
            photosSummary.maxSelected,
            multiselectScope.analytics,
            this::getSize,
            { onStateChanged(true, 1) },
        )

        val cropController = CropController(
            this,
            croppedImages,
            store,
            selectedImages,
            multiselectScope.tmpFileProvider,
            multiselectScope.analytics,
        )

        val gallerySelector = selectorFactory.createSelector(
            photosSummary.maxSelected
        )

        // Analytics fire only when an image becomes selected, not when it is deselected.
        gallerySelector.addSelectObserver { _, selected ->
            if (selected) {
                multiselectScope.analytics.trackEvent(
                    ButtonAnalytics.CATEGORY,
                    ButtonAnalytics.SELECT_ACTION,
                    ButtonAnalytics.SELECT_LABEL
                )
            }
        }

        val dialogHolder = getNamedStore("multiselect_gallery_dialog")

        val view = MultiselectGalleryFactory.create(
            this,
            dialogHolder,
            dialogRegistry(),
            store,
            gallerySelector,
            StateListener { isNeedToSend, from ->
                finishWithAnalytics(isNeedToSend, from)
            },
            GalleryWidgetsFactory.ItemActionListener { image ->
                onImageCropped(cropController, image)
            },
            photosSummary.newFlow,
            photosSummary.maxSelected > 1,
            true,
            imageDescriptionRepository,
            multiselectScope.analytics,
            presenter,
            photosSummary.showDescription,
        )
        galleryWidget = ImageSelector(
            view,
            store,
            toaster(),
        )
        // The lambda reads selectedImages on each call, so the controller sees later changes to
        // the selection.
        val uriGetter = {
            selectedImages.get()
        }
        cropController.setCropResultListener { onCropResult(selector, it) }
        cropController.setUriListener { onUriSelected(it) }

        val albumLocationSettings = AlbumLocation(
            this,
            photosSummary.albumId,
            CroppedImageSource(
                croppedImages,
            )
        )

        albumImagesController = AlbumImagesController(
            multiselectScope.analytics,
            lifecycle,
            permissionRequestFactory(),
            photosSummary,
            albumPresenter,
            galleryWidget,
            toaster(),
            activityRouter(),
            uriGetter,
            store,
            presenter,
            selector,
            albumLocationSettings,
        )

        // With the new flow, camera photos go through FlowCoordinator. Otherwise
        // CountingCoordinator is used. Either one is handed to CameraController below.
        val photoFlow: PhotoCoordinator = if (photosSummary.newFlow) {
            val coordinator = ServiceLocator.get(NullCoordinator::class.java)
            coordinator.getStubResult()
            FlowCoordinator(
                this,
                null,
                countingActivityRequestFactory(),
            )
        } else {
            CountingCoordinator(
                countingActivityRequestFactory(),
            )
        }

        val cameraResultPreviewRouter = CameraResultController(
            this,
            countingActivityRequestFactory(),
            multiselectScope.exporter
        )

        cameraResultPreviewRouter.setPhotoListener(object : PhotoListener {
            override fun onPhotoReceived(outputPhoto: ImageItem) {
                // A photo accepted from the preview replaces the whole selection. Three picked
                // images become just this one photo, and its name is stored as its description
                // before finishing with origin 2.
                selectedImages.get().clear()
                selectedImages.get().add(outputPhoto.originalUri)
                imageDescriptionRepository.add(
                    ImageDescription(
                        outputPhoto.originalUri,
                        outputPhoto.name,
                    )
                )

                onStateChanged(true, 2)
            }
        })

        cameraResultPreviewRouter.setPreviewListener(object : PreviewListener {
            override fun onPreviewReceived(outputPhoto: ImageData) {
                // Previews are forwarded to the chosen photo flow rather than handled here.
                photoFlow.sendPhoto(outputPhoto)
            }
        })

        val cameraController = CameraController(
            stateStore(),
            permissionRequestFactory(),
            photoFlow,
            multiselectScope.tmpFileProvider,
            ForegroundTracker(this, null),
        )
        // Results go to onCameraResult, which decides between the preview route and finishing
        // directly.
        cameraController.setOnCameraResult { this.onCameraResult(photosSummary, cameraResultPreviewRouter, it) }
        cameraController.setOnCameraError { this.onCameraError(it) }

        // The menu gets the picker launcher, the camera opener, the current selection count and
        // the limits, from which it decides what it offers.
        PhotoMenuController(
            optionsMenuHost(),
            cameraInteractor::show,
            {
                // Any exception from retry is reported and not rethrown, so the menu action never
                // crashes the activity.
                try {
                    cameraController.openCamera()
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            },
            selector::size,
            photosSummary.maxSelected,
            photosSummary.allowCamera,
            toaster(),
        )

        // Back requests from this controller finish without asking to send.
        val newPicker = createController()
        newPicker.add {
            onBackRequested()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button is treated like back; returning true marks the item as
            // handled.
            android.R.id.home -> {
                onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * A null intent is only reported and the activity stays open. An intent without data still
     * finishes with the current selection and origin 3.
     */
    private fun onPickedImage(intent: Intent?) {
        if (intent == null) {
            reportNoIntent()
            return
        }
        val other = intent.data
        if (other != null) {
            selectedImages.get().add(other)
        }

        onStateChanged(true, 3)
    }

    private fun getSize(): Int {
        return selectedImages.get().size
    }

    private fun reportNoIntent() {
        // The message is wrapped in a NullPointerException only so that ErrorReporter receives a
        // throwable; nothing is thrown.
        val message = "Из других фото не пришёл интент!"
        val exception = NullPointerException(message)
        ErrorReporter.report(exception)
    }

    /**
     * Used by the gallery view's state listener; it logs the finish event and then passes both
     * arguments to onStateChanged unchanged.
     */
    private fun finishWithAnalytics(isNeedToSend: Boolean, from: Int) {
        multiselectScope.analytics.trackEvent(
            ButtonAnalytics.CATEGORY,
            ButtonAnalytics.FINISH_ACTION,
            ButtonAnalytics.FINISH_LABEL
        )
        onStateChanged(isNeedToSend, from)
    }

    /**
     * Only the original URI is handed to the crop controller; its crop and URI listeners then lead
     * to onCropResult or onUriSelected.
     */
    private fun onImageCropped(cropController: CropController, maybeCroppedImage: ImageItem) {
        cropController.cropAndSelect(maybeCroppedImage.originalUri)
    }

    /**
     * Result is always RESULT_OK, even when isNeedToSend is false, as on back (false, 1). Callers
     * in this class pass origin 1 for back and the presenter, 2 for camera photos and 3 for picked
     * images.
     */
    override fun onStateChanged(isNeedToSend: Boolean, from: Int) {
        val intent = Intent()

        // The three lists use the keys that the caller must read; renaming any key here silently
        // drops that data from the result.
        intent.putParcelableArrayListExtra(
            "result_selected_images", selectedImages.get())

        intent.putParcelableArrayListExtra(
            "result_cropped_images", croppedImages.toArrayList())

        intent.putParcelableArrayListExtra(
            "result_image_descriptions",
            imageDescriptionRepository.toArrayList(),
        )

        intent.putExtra("result_is_need_to_send", isNeedToSend)
        intent.putExtra("result_from", from)

        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The cropped URI, not the original, is selected in the shared selector and then shown.
     */
    private fun onCropResult(imagesSelector: ImagesSelector, cropResult: CropResult) {
        val image = cropResult.cropped
        imagesSelector.select(image, true)
        showImageInGallery(image)
    }

    private fun onUriSelected(uri: Uri) {
        showImageInGallery(uri)
    }

    private fun onCameraResult(
        data: PhotosSummary,
        cameraResultPreviewRouter: CameraResultController,
        imageData: ImageData
    ) {
        // With the new camera, the photo goes to the preview router, whose PhotoListener later
        // replaces the selection. Otherwise the selection is replaced here with the single camera
        // URI and the activity finishes with origin 2.
        if (data.newCamera) {
            cameraResultPreviewRouter.sendPhoto(imageData)
        } else {
            selectedImages.get().clear()
            selectedImages.get().add(imageData.uri)
            onStateChanged(true, 2)
        }
    }

    private fun onCameraError(errorData: Outcome) {
        // Only failures with reason EXCEPTION show a toast and report their cause, when there is
        // one. Other reasons end silently.
        if (errorData.reason == Outcome.Reason.EXCEPTION) {
            toaster().showText("Не удалось сделать фото")
            errorData.cause?.let { ErrorReporter.report(it) }
        }
    }

    /**
     * The album grid is always refreshed first. The image is opened only if the gallery widget is
     * currently showing, and that widget is dismissed before opening.
     */
    private fun showImageInGallery(uri: Uri) {
        albumImagesController.showImages()
        if (!galleryWidget.isShowing()) {
            return
        }
        galleryWidget.dismiss()
        galleryWidget.openImage(uri)
    }

    /**
     * Finishes with send flag false and origin 1, then reports the request as handled by returning
     * true.
     */
    private fun onBackRequested(): Boolean {
        onStateChanged(false, 1)
        return true
    }

    private fun reportNullIntent() {
        // Reported as IllegalArgumentException. onCreate returns right after this, so none of the
        // later wiring happens.
        val message = "Интент пришёл null. Возможно это автотесты гугла."
        ErrorReporter.report(IllegalArgumentException(message))
    }

    companion object

}
