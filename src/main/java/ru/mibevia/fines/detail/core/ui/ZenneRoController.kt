/*
 * Drives the fine detail screen by taking a fine from the uploader's cache, from a default
 * ChangeSet or from a network load, and rendering it through ZenneRoWidget with a renderer chosen
 * by payment status. Loads go through detailInteractor, whose callbacks are registered once in
 * observeZenneRo and render results, stop the spinners and handle errors. The arePhotosLoading
 * flag and the widget's processing row track loads in flight, and isLoadBlocked gates every fetch
 * and refresh. Both lifecycle start and drag start run loadInitial, and destroy detaches the
 * notification listener, the subscribers and the uploads.
 */
package ru.mibevia.fines.detail.core.ui

import androidx.annotation.StringRes
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.callbacks3.Listenable
import app.callbacks3.ViewCallbacks
import app.detail.model.DetailDocument
import app.detail.model.DetailVehicleInfo
import app.detail.model.ZenneRoError
import app.fines.FinePhotoUploader
import app.photos.DragGalleryController
import app.photos.PhotosCallback
import app.util.DisplayUtils
import cache.FinesCacheCleaner
import app.background.BackgroundError
import fine.render.FineRendererSelector
import elratix.ChangeSet
import elratix.ChangeSet.FineState.*
import dispatcher.Dispatcher
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import ru.mibevia.fines.notifications.ui.NotificationChangeWidget
import state.ObservableState
import state.StateRegistry2
import strings.FineStrings
import toast.Toaster
import toolbar.ToolbarConfig
import overlay.OverlayWidget as SwipeRefreshWidget

internal class ZenneRoController(
    var fineId: String?,
    private val defaultZenneRo: ChangeSet?,
    private val pendingPayment: DetailDocument?,
    private val renderStrategyFactory: FineRendererSelector,
    private val zenneRoWidget: ZenneRoWidget,
    private val swipeToRefreshWidget: SwipeRefreshWidget,
    private val toolbarWidget: ToolbarConfig,
    photoRenderer: PhotosCallback,
    private val detailInteractor: FinePhotoUploader,
    private val notificationChangeController: NotificationChangeController,
    private val finesCacheCleaner: FinesCacheCleaner,
    photosController: DragGalleryController,
    private val router: Dispatcher,
    private val toaster: Toaster,
    stateRegistry: StateRegistry2,
    lifecycle: Lifecycle,
    private val analyticsController: ViewCallbacks
) : DefaultLifecycleObserver, Listenable {

    /**
     * Makes only the first progress update after a refresh render; refreshZenneRo resets it.
     */
    private var refreshing = false
    /**
     * Subscribers added by subscribe are each called with every fine that renderZenneRo fully
     * renders, and all of them are dropped in onDestroy.
     */
    private val listeners = ArrayList<(ChangeSet) -> Unit>()
    /**
     * Size arguments for uploads: 120dp converted by dpToPxCeil and written as a string, followed
     * by "original".
     */
    private val photoSizeParams = arrayOf(DisplayUtils.dpToPxCeil(120f).toString(), "original")
    /**
     * Registry-backed flag that photoRenderer's enabled check reads; it is set before loads start
     * and cleared in finishLoading.
     */
    private val arePhotosLoading = ObservableState("are_photos_loading", false, stateRegistry)

    // region listeners
    private val notificationListener: NotificationChangeWidget.StatusChangedListener =
        NotificationChangeWidget.StatusChangedListener { trackNotification(it) }

    // endregion

    init {
        // Tapping the error row retries a plain fetch, which still goes through the isLoadBlocked
        // check.
        zenneRoWidget.setRetryListener { fetchZenneRo() }
        swipeToRefreshWidget.setOnRefreshListener { onRefresh() }
        // Drag start marks loading, picks the fine again and then asks for a reupload, which
        // refreshZenneRo skips if hasActiveUpload reports an upload that loadInitial started.
        photosController.dragStart = {
            arePhotosLoading.set(true)
            loadInitial()
            refreshZenneRo()
        }
        photosController.dragEnd = { pendingPayment?.let { router.showMessage(it) } }
        // A lambda is passed, so the enabled state is read from the flag at each check rather than
        // fixed now.
        photoRenderer.setEnabled { arePhotosLoading.get() }
        notificationChangeController.addStatusChangedListener(notificationListener)
        // Upload callbacks are wired before addObserver because adding an observer to a lifecycle
        // that has already started dispatches onStart at once, and loadInitial may begin a fetch
        // there.
        observeZenneRo()
        lifecycle.addObserver(this)
        analyticsController.start()
    }

    private fun showZenneRo() {
        // Without an id nothing can be looked up, so the error row is shown.
        val fineId = fineId ?: run { zenneRoWidget.showError(); return }
        val currentFine = detailInteractor.getFine(fineId)

        // The fallback order is the cached fine for the id, then the default ChangeSet, then the
        // error row.
        when {
            currentFine != null -> renderZenneRo(currentFine)
            defaultZenneRo != null -> renderZenneRo(defaultZenneRo)
            else -> zenneRoWidget.showError()
        }
    }

    /**
     * If the cache has nothing for this id, the default fine is rendered at once while a fetch
     * runs; a cached copy wins over the default.
     */
    private fun showDefaultZenneRo(fine: ChangeSet) {
        val currentFine = detailInteractor.getFine(fine.id)

        if (currentFine == null) {
            arePhotosLoading.set(true)
            renderZenneRo(fine)
            fetchZenneRo()
        } else {
            renderZenneRo(currentFine)
        }
    }

    /**
     * Unlike showDefaultZenneRo, a cache miss here renders nothing until the fetch callbacks fire.
     */
    private fun loadFineById(fineId: String) {
        val currentFine = detailInteractor.getFine(fineId)

        if (currentFine == null) {
            arePhotosLoading.set(true)
            fetchZenneRo()
        } else {
            renderZenneRo(currentFine)
        }
    }

    /**
     * Clears all three loading indicators: the swipe spinner, the photo-loading flag and the
     * processing row.
     */
    private fun finishLoading() {
        swipeToRefreshWidget.stopRefreshing()
        arePhotosLoading.set(false)
        zenneRoWidget.hideProcessing()
    }

    /**
     * Every fetch and refresh is skipped when no id is set or an upload is already running.
     */
    private fun isLoadBlocked(): Boolean {
        return fineId == null || detailInteractor.hasActiveUpload()
    }

    private fun observeZenneRo() {
        // The id supplier is read on each call, so it follows fineId after loadInitial reassigns
        // it.
        detailInteractor.observeUpload(
            { fineId.orEmpty() },
            {
                // The flag starts false, so the first value of the initial fetch also renders
                // here; fetchZenneRo never resets it, so after that, fetched fines render only
                // through the completion callback.
                if (!refreshing) {
                    refreshing = true
                    renderZenneRo(it)
                }
            },
            {
                // Completion clears the loading state before the final render.
                finishLoading()
                renderZenneRo(it)
            },
            { _, error ->
                handleServerError(error)
                // After a failed load the indicators stop, a toast appears, and showZenneRo falls
                // back to the cached or default fine.
                finishLoading()
                toaster.show(FineStrings.zenneRoLoadError)
                showZenneRo()
            }
        )
    }

    private fun refreshZenneRo() {
        // refreshing is reset only after the block check passes, so a skipped refresh leaves the
        // earlier value in place.
        if (isLoadBlocked()) return
        refreshing = false
        zenneRoWidget.showProcessing()
        // The non-null assertion relies on isLoadBlocked having just checked fineId.
        detailInteractor.reuploadPhotos(fineId!!, photoSizeParams)
    }

    private fun loadInitial() {
        val defaultFine = defaultZenneRo
        // A default ChangeSet overrides any given fineId: a default with id "a" and a fineId of
        // "b" leaves fineId as "a".
        if (defaultFine != null) {
            fineId = defaultFine.id
            showDefaultZenneRo(defaultFine)
        } else {
            val fineId = fineId
            if (fineId != null) {
                loadFineById(fineId)
            } else {
                zenneRoWidget.showError()
            }
        }
    }

    private fun fetchZenneRo() {
        if (isLoadBlocked()) return
        zenneRoWidget.showProcessing()
        detailInteractor.uploadPhotos(fineId!!, photoSizeParams)
    }

    /**
     * Every path first stops the swipe spinner, even when the result is the error row.
     */
    private fun renderZenneRo(fine: ChangeSet?, selectedError: ZenneRoError = ZenneRoError.EMPTY_PHOTOS) {
        swipeToRefreshWidget.stopRefreshing()

        if (fine == null) {
            zenneRoWidget.showError()
            return
        }

        // A missing fine and a payment status with no renderer both end in the error row, and in
        // both cases subscribers are not notified.
        val zenneRoRenderStrategy = renderStrategyFactory.createRenderStrategy(fine.paymentStatus)

        if (zenneRoRenderStrategy == null) {
            zenneRoWidget.showError()
            return
        }

        // The pay listener is bound again on each render so that it opens payment for the latest
        // fine.
        zenneRoWidget.setPayListener { openPayment(fine) }
        toolbarWidget.setTitle(getStatusTitleRes(fine))

        // The caller's error is used only when pendingPayment is a valid DetailVehicleInfo; a null
        // or any other document type gives INVALID_DOC.
        val hasValidPendingPayment = (pendingPayment as? DetailVehicleInfo)?.isValid ?: false
        val errorToRender = if (hasValidPendingPayment) selectedError else ZenneRoError.INVALID_DOC
        zenneRoWidget.renderZenneRo(fine, zenneRoRenderStrategy, errorToRender)
        listeners.forEach { it(fine) }
    }

    /**
     * Resets analytics, then opens the payment dialog only when a pending document exists.
     */
    private fun openPayment(fine: ChangeSet) {
        analyticsController.reset()
        pendingPayment?.let { router.showDialog(fine, it) }
    }

    /**
     * Swipe refresh asks for a reupload and stops the swipe spinner at once, so any progress shows
     * in the widget's processing row instead.
     */
    private fun onRefresh() {
        refreshZenneRo()
        swipeToRefreshWidget.stopRefreshing()
    }

    private fun trackNotification(isChanged: Boolean) {
        analyticsController.stop()
    }

    private fun handleServerError(error: BackgroundError?) {
        // Only error code 10 clears cached data, and only when a pending document exists to clear
        // it for.
        if (error != null && error.code == 10) {
            pendingPayment?.let { finesCacheCleaner.clearCache(it) }
        }
    }

    @StringRes
    private fun getStatusTitleRes(fine: ChangeSet): Int {
        // Processing states share the paid title, and any state not listed gets the generic fine
        // title.
        return when (fine.state) {
            PAID, REPAID, PAID_DISCOUNT -> FineStrings.titlePaid
            PUNISHMENT_UNPAID, PUNISHMENT_OVER -> FineStrings.titlePunishmentUnpaid
            PUNISHMENT_PAID, PUNISHMENT_REPAID -> FineStrings.titlePunishmentPaid
            PROCESSING_PAYMENT, PROCESSING_PAYMENT_DISCOUNT -> FineStrings.titlePaid
            else -> FineStrings.titleFine
        }
    }

    /**
     * Removes the notification listener and all subscribers, then cancels pending uploads.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        notificationChangeController.removeStatusChangedListener(notificationListener)
        listeners.clear()
        detailInteractor.cancelUploads()
    }

    override fun subscribe(listener: (ChangeSet) -> Unit) {
        listeners.add(listener)
    }

    /**
     * Each start reloads from scratch: loadInitial picks the fine again and may begin a fetch.
     */
    override fun onStart(owner: LifecycleOwner) {
        swipeToRefreshWidget.stopRefreshing()
        loadInitial()
    }

}
