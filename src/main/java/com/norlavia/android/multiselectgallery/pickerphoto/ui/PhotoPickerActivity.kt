/*
 * Hosts the multi-select photo picker: onCreate builds the stores, controllers and routers and
 * wires them together through callbacks and lambdas. The selected URIs live in a LiveValue
 * registered with stateStore, and the cropped images and descriptions live in stores built on the
 * same stateStore. The album controller, load button, menu and camera binder read these through
 * lambdas at the moment they need them. Results from the album screen and the camera write into
 * the stores, and sending goes through PhotoPickerController.savePhotos, whose photosCallback
 * packs everything into a PickerResult for the router. cancelCallback sends the same result with
 * from = 1, after dropping URIs that start with the google photo prefix.
 */
package com.norlavia.android.multiselectgallery.pickerphoto.ui

import gallery.AlbumAdapter
import albums.AlbumsRepository
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.intent.IntentListener as IntentCallback
import camera.AlbumsView
import camera.CameraCaptureBinder
import camera3.CameraResultController
import app.uri.CleanupTask
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.alrevio.interact.BgInteractor
import app.photo.PhotoCompressor
import cropped.CroppedImageStore
import crop.ImageStore
import imageinfo.ImageDescription
import imageinfo.ImageInfoRepository
import focus.ServiceLocator
import app.dialogs.AlrevioDialogFactory
import app.dialogs.DialogPresenter
import foreground.ErrorReporter
import app.background.BackgroundExecutor
import flow.FlowCoordinator
import app.flow.NullCoordinator
import foreground.ForegroundTracker
import crop.CroppedImage
import gallery2.ActionBarView
import gallery2.PhotosWidgetPresenter
import app.photos.menu.PhotoMenuController
import app.imagepicker.ReportComponent as MultiselectScope
import multiselect.R
import capture.CountingCoordinator
import capture.CameraController
import capture.PhotoCoordinator
import photos.PhotoPickerController
import picker.PickerPhotoRouter
import picker.PickerResult
import state.LiveValue
import toolbar.ToolbarConfigurator

/**
 * Builds its whole object graph inside onCreate, so nothing is wired before setContentView and the
 * toolbar setup have run.
 */
class PhotoPickerActivity : AlrevioActivity() {

    /**
     * Resolved when the activity is constructed; it supplies the uploader, summaryBuilder,
     * analytics, tmpFileProvider and exporter used below.
     */
    private val multiselectScope: MultiselectScope = ServiceLocator.get(MultiselectScope::class.java)
    /**
     * Starts as an empty list under the key "saved_selected_images" and becomes part of stateStore
     * once onCreate registers it.
     */
    private val selectedImages: LiveValue<Uri> = LiveValue("saved_selected_images", arrayListOf())

    /**
     * Used only by cancelCallback, so a cancelled pick never returns URIs that carry the google
     * photo prefix.
     */
    private fun removeGooglePhotos() {
        // Removes from the list that get() returns, in place, so no set call is needed; a URI is
        // dropped when its string starts with the resource prefix.
        selectedImages.get().removeAll { uri ->
            uri.toString().startsWith(getString(R.string.google_photo_prefix))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_picker)

        findViewById<Toolbar>(R.id.toolbar).run {
            ToolbarConfigurator(this, this@PhotoPickerActivity).run {
                setHomeButtonEnabled(true)
            }
        }

        run {
            // Registration comes before the null-intent check, so selectedImages is tied to
            // stateStore even on the early-return path.
            stateStore.register(selectedImages)
            // With a null intent the screen keeps its layout and toolbar, but no controller,
            // router or callback is wired.
            if (intent == null) {
                ErrorReporter.report(IllegalArgumentException("Интент пришёл null. Возможно это автотесты гугла."))
                return
            }

            // inputData drives the limits used below: maxSize for the cache, maxPhotoCount for the
            // button and menu, and the camera flags.
            val inputData = multiselectScope.uploader.create(intent)

            // The stores below share stateStore, and croppedImagesRepository wraps croppedImages,
            // so albumsRepository works from the same crop data that the album callback replaces.
            val croppedImages = ImageStore(stateStore)
            val imageDescriptionStorage = ImageInfoRepository(stateStore)
            val croppedImagesRepository = CroppedImageStore(croppedImages)
            val albumsRepository = AlbumsRepository(baseContext, croppedImagesRepository)
            val photoCompressor = PhotoCompressor(this)
            // The background work is bound to the activity lifecycle; the cache cleanup further
            // down runs through it.
            val bgInteractor = BgInteractor(BackgroundExecutor.create(), lifecycle)
            // Photos are cached up to inputData.maxSize, and the loading dialog is shown through
            // the activity's dialog registry.
            val photoPickerController = PhotoPickerController(
                bgInteractor = bgInteractor,
                cacheManager = photoCompressor,
                maxPhotoSizeInCache = inputData.maxSize,
                loadingDialog = DialogPresenter(
                    dialogRegistry(),
                    AlrevioDialogFactory(this, R.string.dialog_message)
                )
            )

            val pickerPhotoCoordinator = PickerPhotoRouter(
                activity = this,
                setupHandler = activityRouter(),
                optionsResultHandler = countingActivityRequestFactory(),
                imagesIntentSerializer = multiselectScope.summaryBuilder
            )

            with(pickerPhotoCoordinator) {

                // Applies the album screen's result. Each extra is applied only when present, so a
                // missing one leaves that store unchanged, and photos are sent only when
                // result_is_need_to_send is true.
                setOnSelectedCallback(object : IntentCallback {

                    override fun handleIntent(intent: Intent?) {
                        if (intent == null) {
                            ErrorReporter.report(NullPointerException("Из альбома не пришёл интент!"))
                            return
                        }
                        // The selection is replaced as a whole, not merged with the previous one.
                        intent.getParcelableArrayListExtra<Uri>("result_selected_images")?.let {
                            selectedImages.set(it)
                        }
                        intent.getParcelableArrayListExtra<CroppedImage>("result_cropped_images")?.let {
                            croppedImages.setAll(it)
                            // Invalidated after new crops are stored, so the albums are rebuilt
                            // from the updated cropped data.
                            albumsRepository.invalidate()
                        }
                        intent.getParcelableArrayListExtra<ImageDescription>("result_image_descriptions")
                            ?.let { imageDescriptionStorage.setAll(it) }
                        if (intent.getBooleanExtra("result_is_need_to_send", false)) {
                            // With no result_from extra, the flag falls back to 1, the same value
                            // the load button and cancel path use.
                            val from = intent.getIntExtra(
                                "result_from",
                                1
                            )
                            photoPickerController.savePhotos(
                                photosUri = selectedImages.get(),
                                pickFlag = from
                            )
                        }
                    }
                })

                // A camera result appends its URI only when intent.data is non-null, but
                // savePhotos runs with flag 3 either way, for example resending the existing
                // selection when no URI arrives.
                setOnCameraCallback(object : IntentCallback {

                    override fun handleIntent(intent: Intent?) {
                        if (intent == null) {
                            ErrorReporter.report(NullPointerException("Из других фото не пришёл интент!"))
                            return
                        }
                        intent.data?.let {
                            selectedImages.get().add(it)
                        }
                        photoPickerController.savePhotos(
                            photosUri = selectedImages.get(),
                            pickFlag = 3
                        )
                    }
                })
            }

            photoPickerController.run {

                // The selection is first replaced with the URIs the controller reports, so the
                // PickerResult carries the list as saved together with the current crops and
                // descriptions.
                photosCallback = { photosUri, from ->
                    selectedImages.set(photosUri)
                    pickerPhotoCoordinator.sendResult(
                        pickerResult = PickerResult(
                            selectedImages = selectedImages.get(),
                            croppedImages = croppedImages.toArrayList(),
                            imageDescriptions = imageDescriptionStorage.toArrayList(),
                            from = from
                        )
                    )
                }

                // Cancel still returns a result: the filtered selection, the crops and the
                // descriptions, with from fixed to 1.
                cancelCallback = {
                    removeGooglePhotos()
                    pickerPhotoCoordinator.sendResult(
                        pickerResult = PickerResult(
                            selectedImages = selectedImages.get(),
                            croppedImages = croppedImages.toArrayList(),
                            imageDescriptions = imageDescriptionStorage.toArrayList(),
                            from = 1
                        )
                    )
                }

                // Cleanup runs only on a fresh start once the cache is older than its lifetime. A
                // recreated activity skips it.
                if (savedInstanceState == null && photoCompressor.isCacheStale) {
                    // The cleanup task runs on the lifecycle-bound background interactor, not on
                    // the main thread path of onCreate.
                    bgInteractor.bind(CleanupTask(photoCompressor))
                }
            }

            // Кнопка загрузить фото
            val loadButtonController = PhotosWidgetPresenter(
                widget = ActionBarView(
                    findViewById(R.id.container),
                    findViewById(R.id.title),
                    findViewById(R.id.counter)
                ),
                requiredCount = inputData.maxPhotoCount,
                analytics = multiselectScope.analytics,
                photosSelectedProvider = { selectedImages.get().size },
                finisher = {
                    photoPickerController.savePhotos(
                        photosUri = selectedImages.get(),
                        pickFlag = 1
                    )
                }
            )

            // Виджет альбомов
            val pickerPhotoWidget = AlbumsView(
                context = this,
                windowConfig = windowConfig(),
                albums = findViewById<RecyclerView>(R.id.recycler_view),
                albumRenderer = AlbumAdapter()
            )

            // Not kept in a field, because the controller adds itself to the lifecycle as an
            // observer in its init.
            PickerPhotoController(
                resources = resources,
                lifecycle = lifecycle,
                alrevioCallbacks = this,
                inputData = inputData,
                pickerPhotoRouter = pickerPhotoCoordinator,
                pickerPhotoWidget = pickerPhotoWidget,
                loadButtonController = loadButtonController,
                albumsRepository = albumsRepository,
                selectedPhotos = { selectedImages.get() },
                croppedPhotos = { croppedImages.toArrayList() },
                descriptions = { imageDescriptionStorage.toArrayList() }
            )

            // Declared without a value; each branch of the when below assigns it exactly once,
            // which Kotlin requires before its use in CameraCaptureBinder.
            val navigationCallback: PhotoCoordinator

            // Вызов камеры
            val cameraResultController: CameraResultController?
            val flowPresenter = run {

                // gotoSpecificCamera picks the coordinator, and the same flag is later passed as
                // previewMode, so both stay consistent.
                when (inputData.gotoSpecificCamera) {
                    true -> {
                        // Uses a stub result taken from the NullCoordinator in ServiceLocator.
                        navigationCallback = FlowCoordinator(
                            context = this,
                            stubResult = ServiceLocator.get(NullCoordinator::class.java).getStubResult(),
                            requestFactory = countingActivityRequestFactory()
                        )
                    }

                    false -> {
                        // Used in place of FlowCoordinator when gotoSpecificCamera is false.
                        navigationCallback = CountingCoordinator(
                            requestFactory = countingActivityRequestFactory()
                        )
                    }
                }

                // Assigned on every path through run, so the !! in CameraCaptureBinder always
                // finds a value.
                cameraResultController = CameraResultController(
                    context = this,
                    requestFactory = countingActivityRequestFactory(),
                    cameraResultPreviewInRoute = multiselectScope.exporter
                )

                // The last expression of run, so flowPresenter is this CameraController, which the
                // menu's camera action calls.
                CameraController(
                    stateStore = stateStore,
                    permissionRequestFactory = permissionRequestFactory(),
                    photoCoordinator = navigationCallback,
                    tmpFileProvider = multiselectScope.tmpFileProvider,
                    foregroundObserver = ForegroundTracker(this, null)
                )
            }

            // Receives the camera flow, selectedImages, the description store and the save
            // controller together, so camera captures write into the same state as album picks.
            CameraCaptureBinder(
                cameraRouter = navigationCallback,
                cameraResultPreviewRouter = cameraResultController!!,
                cameraImageSelectController = flowPresenter,
                selectedImages = selectedImages,
                photoSaveController = photoPickerController,
                imageDescriptionsStorage = imageDescriptionStorage,
                toaster = toaster(),
                previewMode = inputData.gotoSpecificCamera
            )

            // The menu reads the live selection size and checks it against maxPhotoCount;
            // showCamera follows inputData.gotoCamera and not gotoSpecificCamera.
            PhotoMenuController(
                menuHost = optionsMenuHost(),
                otherPhotosRouter = { pickerPhotoCoordinator.reset() },
                cameraRouter = {
                    try {
                        // Any exception from openCamera is reported and not rethrown, so the camera
                        // click handler never throws.
                        flowPresenter.openCamera()
                    } catch (e: Exception) {
                        // Only reports the exception, so the menu action returns normally.
                        ErrorReporter.report(e)
                    }
                },
                selectedCountPhotosProvider = { selectedImages.get().size },
                maxPhotos = inputData.maxPhotoCount,
                showCamera = inputData.gotoCamera,
                toaster = toaster()
            )
        }
    }

    /**
     * Handles the toolbar home button enabled in onCreate by treating it as a back press; every
     * other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
