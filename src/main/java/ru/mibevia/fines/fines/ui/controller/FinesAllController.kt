/*
 * Drives the fines list screen. On construction it observes the lifecycle, subscribes to fines
 * state changes and HealthCheckTask results, wires the widget listeners and starts the health
 * check through bgInteractor. Each resume reloads documents, settles whether the add-license card
 * stays, redraws the list and checks the refresh status. Drawing goes through
 * finesAllWidget.setRenderer lambdas that receive a WidgetList updater, and health check results
 * show or hide the coffers status row.
 */
package ru.mibevia.fines.fines.ui.controller

import app.fines.list.DocumentAnalytics
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norlavia.android.alrevio.interact.BgInteractor
import app.callbacks5.ItemsProvider
import app.fines.data.FinesLoader
import app.fines.data.HealthCheckLoader
import app.fines.data.RefreshStatus
import ui.fines.FinesListView
import ui.fines.ListItemUpdater
import fines.state.FinesStateLoader
import fines.state.HealthCheckTask
import fines.license.LicenseCardSettings
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import overlay.OverlayWidget
import payment.callbacks.PaymentFormView
import nordafen.PhotoActions
import resources.R
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import toast.Toaster
import widget.list.WidgetList

class FinesAllController(
        private val finesAllWidget: FinesListView,
        private val addLicenseWidget: PhotoActions,
        private val coffersStatusInformerWidget: ListItemUpdater,
        private val refreshWidget: OverlayWidget,
        private val documentsRepository: ItemsProvider,
        private val documentFinesStateRepository: FinesLoader,
        private val documentFinesStateInteractor: FinesStateLoader,
        private val addLicenseCardShowStorage: LicenseCardSettings,
        private val router: PaymentFormView,
        private val toaster: Toaster,
        private val notificationChangeController: NotificationChangeController,
        private val analyticsController: DocumentAnalytics,
        lifecycle: Lifecycle,
        private val healthCheckRepository: HealthCheckLoader,
        private val bgInteractor: BgInteractor
) : DefaultLifecycleObserver {

    /**
     * Observers are registered before the task is bound, so the result handler is in place when
     * the health check starts.
     */
    init {
        lifecycle.addObserver(this)

        observeDocumentFinesEvents()

        bindListeners()

        runDocumentFinesTask()
    }

    override fun onResume(owner: LifecycleOwner) {
        val documents = documentsRepository.loadItems()

        // The flag only ever goes from true to false here: a DriverLicense among the documents
        // turns it off, otherwise it stays true. The selection event is tracked whenever the flag
        // was true on entry.
        if (addLicenseCardShowStorage.needToShowAddLicenseCard) {
            val hasDrivingLicenseDocument = documents.any { it is DriverLicense }
            addLicenseCardShowStorage.needToShowAddLicenseCard = !hasDrivingLicenseDocument

            analyticsController.trackDriverLicenseSelected()
        }

        renderDocuments(documents)

        checkDocumentFinesState()

        analyticsController.trackScreenView()
    }

    /**
     * Clearing first keeps repeated resumes from stacking rows; the hidePhotos rows go before the
     * documents only while the flag is true.
     */
    private fun renderDocuments(documents: List<FinesIdentifier>) {
        finesAllWidget.setRenderer { updater ->
            updater.clear()

            if (addLicenseCardShowStorage.needToShowAddLicenseCard) {
                addLicenseWidget.hidePhotos(updater)
            }

            finesAllWidget.bindDocuments(documents, updater)
        }
    }

    private fun showHealthError(status: RefreshStatus) {
        if (status.hasError) {
            toaster.show(R.string.health_error)
        }
    }

    private fun hideCoffersStatus(updater: WidgetList) =
            coffersStatusInformerWidget.updateEmpty(updater)

    private fun runDocumentFinesTask() {
        bgInteractor.bind(HealthCheckTask(healthCheckRepository))
    }

    /**
     * Acts only when no refreshes remain: remainingCount 2 does nothing, while 0 toasts if the
     * status has an error and then resets the repository.
     */
    private fun checkDocumentFinesState() {
        val status = documentFinesStateRepository.refreshStatus

        if (status.remainingCount == 0) {
            showHealthError(status)
            documentFinesStateRepository.reset()
        }
    }

    /**
     * Clearing the flag first keeps later renderDocuments calls from adding the card back; this
     * renderer does not clear the updater.
     */
    private fun dismissAddLicenseCard() {
        addLicenseCardShowStorage.needToShowAddLicenseCard = false

        finesAllWidget.setRenderer { updater ->
            addLicenseWidget.showPhotos(updater)
        }
    }

    private fun showCoffersStatus(updater: WidgetList) =
            coffersStatusInformerWidget.updateWithCount(updater)

    private fun bindListeners() {
        // Restarts the health check, refreshes every id that already has a stored result, then
        // stops the indicator once those calls return.
        refreshWidget.setOnRefreshListener {
            runDocumentFinesTask()

            val ids = documentFinesStateRepository.results.keys

            documentFinesStateInteractor.refreshAll(ids)

            refreshWidget.stopRefreshing()
        }

        // Only a change to active is tracked.
        notificationChangeController.addStatusChangedListener { isActive ->
            if (isActive) { analyticsController.trackDocumentAdded() }
        }

        // Add and skip both clear the card; only add calls router.showMain.
        addLicenseWidget.setAddAction {
            dismissAddLicenseCard()
            analyticsController.trackDriverLicenseAdded()
            router.showMain()
        }

        addLicenseWidget.setSkipAction {
            dismissAddLicenseCard()
            analyticsController.trackDriverLicenseRenewed()
        }
    }

    private fun observeDocumentFinesEvents() {
        documentFinesStateInteractor.setStateObserver {
            checkDocumentFinesState()
        }

        observeTaskResults()
    }

    private fun observeTaskResults() {
        // A null result means no outcome yet; otherwise show or hide the coffers status.
        bgInteractor.newBuilder(HealthCheckTask::class.java)
                .onSuccess { _, isSuccessful ->
                    isSuccessful?.let { success ->
                        finesAllWidget.setRenderer { updater ->
                            if (success) {
                                showCoffersStatus(updater)
                            } else {
                                hideCoffersStatus(updater)
                            }
                        }
                    }
                }
                .register()
    }
}
