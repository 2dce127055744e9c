/*
 * Builds the recent-photo picker screen: it reads picker arguments from the launching intent, then
 * creates the state holders, gallery viewer, crop, camera and photo-source objects, and passes
 * them all to a newly constructed RecentPhotoPickerController. The activity itself keeps no
 * fields; all wiring happens once inside onCreate. One SelectedImagesState instance is shared by
 * the image selector, the count and URI suppliers, the save action, the crop controller and the
 * controller, so each of them sees the same selection. The gallery viewer's callbacks lead back
 * into saveSelectedPhotos and applyCrop.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui.recent

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import repository.PhotoRepository as ActivityBinder
import camera3.CameraResultController
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import com.norlavia.android.multiselectgallery.ui.GalleryWidgetsFactory
import com.norlavia.android.multiselectgallery.ui.MultiselectGalleryFactory
import app.photo.PhotoCompressor
import crop.CropController
import crop.ImageStore
import app.dialogs.AlrevioDialogFactory
import app.dialogs.DialogPresenter
import app.background.BackgroundExecutor
import flow.FlowCoordinator as FlowSourceStrategy
import app.flow.NullCoordinator
import foreground.ForegroundTracker
import gallery2.ActionBarView
import gallery2.ImageSelector
import gallery2.PhotosWidgetPresenter
import gallery2.SavedImagesStore
import gallery2.StateListener
import gallery2.ViewerControl
import imageinfo.ImageInfoRepository
import focus.ServiceLocator
import app.imagepicker.ButtonAnalytics
import app.imagepicker.ImageItem
import app.imagepicker.ReportComponent as MultiselectScope
import app.imagepicker.PhotoMenuIds
import multiselect.PhotoPickerLayout
import photopicker.PhotoPickerController as RecyclerViewInsets
import photopicker.SelectedImagesState
import photos.PhotoPickerController
import picker.PickerPhotoRouter as PhotoRouter
import app.selection.ImagesSelectorFactory
import capture.CountingCoordinator as DefaultSourceStrategy
import capture.CameraController as SourceController
import capture.PhotoCoordinator as SourceStrategy
import toolbar.ToolbarConfigurator

class RecentPhotoPickerActivity : AlrevioActivity() {

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout must be inflated before any findViewById call below, otherwise those lookups
        // find no views.
        setContentView(PhotoPickerLayout.activity_recent_photo_picker)

        val toolbar = findViewById<Toolbar>(PhotoMenuIds.toolbar)
        val toolbarConfigurator = ToolbarConfigurator(toolbar, this)
        toolbarConfigurator.setHomeButtonEnabled(true)

        val recyclerView: RecyclerView = findViewById(PhotoMenuIds.recycler_view)

        // The component from ServiceLocator supplies the uploader, analytics, tmpFileProvider,
        // summaryBuilder and exporter used throughout the wiring.
        val component: MultiselectScope = ServiceLocator.get(MultiselectScope::class.java)

        // These arguments, built from the intent, drive the rest of the setup: maxSize for the
        // picker controller, maxPhotoCount for the selection limit, and the newFlow, gotoCamera,
        // gotoSpecificCamera and isNeedToShowMenu flags.
        val pickerArgs = component.uploader.create(intent)
        // The selection, image store and image-info holders are each given stateRegistry(), so
        // they all share the activity's registry.
        val selectedImagesState = SelectedImagesState(stateRegistry())
        val imageStore = ImageStore(stateRegistry())
        val savedImageStore = ImageInfoRepository(stateRegistry())
        val backgroundExecutor = BackgroundExecutor.getInstance()
        // Background work goes through the shared BackgroundExecutor and is bound to this
        // activity's lifecycle.
        val bgInteractor = BgInteractor(backgroundExecutor, lifecycle)
        val compressor = PhotoCompressor(this)
        val dialogPresenter = DialogPresenter(
            dialogRegistry(),
            AlrevioDialogFactory(this, ButtonAnalytics.dialog_message)
        )
        val photoRouter = PhotoRouter(this, activityRouter(), countingActivityRequestFactory(), component.summaryBuilder)
        val photoPickerController = PhotoPickerController(
            bgInteractor,
            compressor,
            pickerArgs.maxSize,
            dialogPresenter
        )

        // Combines the image store and the image-info repository into one store, which is used by
        // the crop controller, the gallery, the ImageSelector and the controller.
        val savedImagesStore = SavedImagesStore(imageStore, savedImageStore, stateRegistry())
        RecyclerViewInsets(recyclerView, windowConfig())
        // The selector writes into the shared selectedImagesProperty and is capped at
        // maxPhotoCount.
        val imagesSelector = ImagesSelectorFactory(
            selectedImagesState.selectedImagesProperty,
            toaster()
        ).createSelector(pickerArgs.maxPhotoCount)
        val actionBarView = ActionBarView(
            findViewById(PhotoMenuIds.action_bar),
            findViewById<TextView>(PhotoMenuIds.action_bar_title),
            findViewById<TextView>(PhotoMenuIds.action_bar_subtitle)
        )
        // The presenter reads the current selection size through SelectedCountSupplier and runs
        // SaveSelectedAction when asked to save.
        val photosWidgetPresenter = PhotosWidgetPresenter(
            actionBarView,
            pickerArgs.maxPhotoCount,
            component.analytics,
            SelectedCountSupplier(selectedImagesState),
            SaveSelectedAction(photoPickerController, selectedImagesState)
        )

        val cropController = CropController(this, imageStore, savedImagesStore, selectedImagesState.selectedImagesProperty, component.tmpFileProvider, component.analytics)

        // The gallery's state callback routes to saveSelectedPhotos and its item action routes to
        // applyCrop. Multi-select is enabled only when maxPhotoCount > 1, so a maxPhotoCount of 1
        // passes false.
        val multiselectGallery: ViewerControl =
            MultiselectGalleryFactory.create(
                this,
                getNamedStore("multiselect_gallery_dialog"),
                dialogRegistry(),
                savedImagesStore,
                imagesSelector,
                StateListener { isOpening: Boolean, currentPosition: Int ->
                    saveSelectedPhotos(
                        component,
                        photoPickerController,
                        selectedImagesState,
                        isOpening,
                        currentPosition
                    )
                },
                GalleryWidgetsFactory.ItemActionListener { maybeCroppedImage: ImageItem ->
                    applyCrop(
                        cropController,
                        maybeCroppedImage
                    )
                },
                pickerArgs.newFlow,
                pickerArgs.maxPhotoCount > 1,
                true,
                savedImageStore,
                component.analytics,
                photosWidgetPresenter,
                pickerArgs.isNeedToShowMenu
            )

        // When gotoSpecificCamera is set, the source is a FlowSourceStrategy. Otherwise it is the
        // counting default. Either way, the same strategy instance goes to both SourceController
        // and the controller below.
        val strategy: SourceStrategy = if (pickerArgs.gotoSpecificCamera) {
            ServiceLocator.get(NullCoordinator::class.java)
                .getStubResult()
            FlowSourceStrategy(this, null, countingActivityRequestFactory())
        } else {
            DefaultSourceStrategy(countingActivityRequestFactory())
        }

        val cameraController = CameraResultController(
            this,
            countingActivityRequestFactory(),
            component.exporter
        )

        // SourceController gets the permission request factory and the temp-file provider, so the
        // chosen strategy can request permissions and write captured files.
        val sourceController = SourceController(
            stateRegistry(),
            permissionRequestFactory(),
            strategy,
            component.tmpFileProvider,
            ForegroundTracker(this, null)
        )

        // The controller is created but not stored. It receives the lifecycle, the activity twice,
        // and every collaborator built above, including a second RecyclerViewInsets on the same
        // RecyclerView.
        RecentPhotoPickerController(
            lifecycle,
            this,
            this,
            component.analytics,
            RecyclerViewInsets(recyclerView, windowConfig()),
            ActivityBinder(this),
            ImageSelector(multiselectGallery, savedImagesStore, toaster()),
            savedImagesStore,
            sourceController,
            getResources(),
            photosWidgetPresenter,
            imagesSelector,
            pickerArgs.newFlow,
            pickerArgs.gotoCamera,
            pickerArgs.gotoSpecificCamera,
            cropController,
            SelectedUrisSupplier(selectedImagesState),
            selectedImagesState,
            imageStore,
            savedImageStore,
            photoRouter,
            photoPickerController,
            cameraController,
            strategy,
            toaster(),
        )
    }

    /**
     * Invoked by the gallery's StateListener. The listener's boolean arrives here as isFromCamera,
     * and the viewer's position is passed as currentPosition.
     */
    private fun saveSelectedPhotos(
        component: MultiselectScope,
        photoController: PhotoPickerController,
        selectedImagesState: SelectedImagesState,
        isFromCamera: Boolean,
        currentPosition: Int,
    ) {
        // The analytics event is sent before saving, so it is recorded even if savePhotos later
        // fails.
        component.analytics.sendEvent(
            ButtonAnalytics.analytics_category,
            ButtonAnalytics.analytics_action,
            ButtonAnalytics.analytics_label
        )
        photoController.savePhotos(selectedImagesState.selectedImages, currentPosition)
    }

    /**
     * Always crops from originalUri, even when the item already carries a cropped result.
     */
    private fun applyCrop(cropController: CropController, maybeCroppedImage: ImageItem) {
        cropController.crop(maybeCroppedImage.originalUri)
    }
}
