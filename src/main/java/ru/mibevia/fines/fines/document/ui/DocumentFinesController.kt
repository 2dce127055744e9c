/*
 * Drives the fines screen for one FinesIdentifier. Construction resolves vehicleNumber, wires the
 * widget listeners, subscribes to the interactor and then registers for lifecycle events.
 * Interactor callbacks, refresh, back and onResume all go through showFinesState, showLoadingState
 * or showError. Each of these writes a LoadState into screenState and replaces the
 * document-selected listener that fills a list view. screenState is registered with stateRegistry,
 * and onResume reads it to choose what to show when the cache holds no fines.
 */
package ru.mibevia.fines.fines.document.ui

import android.content.res.Resources
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.callbacks5.ErrorListener
import app.callbacks5.ScreenResolver
import divider.R
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.fines2.FinesView
import app.loadstate.LoadState
import meltenex.fines.FinesPresenter
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import fines.AnalyticsController
import vehicle.VehicleNumber
import state.StateRegistry2
import state.StateProperty
import payment.callbacks.PaymentFormListener
import payment.callbacks.PaymentFormView
import overlay.OverlayWidget as Overlay

class DocumentFinesController(
        private val document: FinesIdentifier,
        documentNumberFormatter: ScreenResolver,
        private val listWidget: FinesView,
        private val refreshWidget: Overlay,
        private val finesRouter: PaymentFormView,
        private val documentRouter: PaymentFormListener,
        private val documentFinesInteractor: FinesPresenter,
        private val errorTracker: ErrorListener,
        private val analyticsController: AnalyticsController,
        stateRegistry: StateRegistry2,
        lifecycle: Lifecycle,
        private val resources: Resources,
        private val backButtonController: BackButtonRegistry
) : DefaultLifecycleObserver {

    /**
     * Starts as LOADING; onResume reads it when the cache is empty to choose between reloading,
     * showing the error, or doing nothing.
     */
    private val screenState = StateProperty("screen_state", LoadState.LOADING, stateRegistry)
    /**
     * If resolve returns null, setupWidgets reports an error and navigates back, and onResume
     * returns at once.
     */
    private val vehicleNumber = documentNumberFormatter.resolve(document.number)

    /**
     * Widgets are set up before addObserver, because adding an observer to an already resumed
     * lifecycle delivers onResume immediately.
     */
    init {
        setupWidgets()
        lifecycle.addObserver(this)

        analyticsController.trackScreenShown()
    }

    private fun requestFines() {
        documentFinesInteractor.payFine(document)
    }

    /**
     * The first callback shows fines as CONTENT, the second as PROCESSING, and the third shows the
     * error state.
     */
    private fun subscribeToInteractor(documentNumber: VehicleNumber?, documentFinesInteractor: FinesPresenter) {
        documentFinesInteractor.fetchFines(
                { fines -> showFinesState(documentNumber, fines, LoadState.CONTENT) },
                { fines -> showFinesState(documentNumber, fines, LoadState.PROCESSING) },
                { showError(documentNumber) }
        )
    }

    private fun setupWidgets() {
        // Returning here skips every listener and the interactor subscription, so the screen never
        // leaves its initial state.
        if (vehicleNumber == null) {
            errorTracker.onError(IllegalStateException("VehicleNumber is null"))
            finesRouter.goBack()
            return
        }
        listWidget.setFineClickListener { fine ->
            analyticsController.trackFineClick()
            finesRouter.showFine(fine, document)
        }

        // Resets the screen to LOADING before requestFines asks for fresh data.
        listWidget.setOnBackListener {
            showLoadingState(vehicleNumber)
            requestFines()
        }

        listWidget.setOnRetryListener {
            documentRouter.showDocument(document)
            analyticsController.trackDocumentOpen(document)
        }

        refreshWidget.setOnRefreshListener { loadFinesAsync() }

        backButtonController.add {
            documentFinesInteractor.unregister()
            false
        }

        // Subscribes last, after every listener is in place.
        subscribeToInteractor(vehicleNumber, documentFinesInteractor)
    }

    /**
     * Pull-to-refresh shows cached fines as PROCESSING and calls requestFines. It then stops the
     * indicator right away rather than from a result callback.
     */
    private fun loadFinesAsync() {
        // A null cache becomes an empty list, so the view shows the all-paid message while
        // processing.
        val fines: List<Fine> = documentFinesInteractor.getFines(document) ?: emptyList()
        showFinesState(vehicleNumber, fines, LoadState.PROCESSING)

        requestFines()

        refreshWidget.stopRefreshing()
    }

    private fun showError(documentNumber: VehicleNumber?) {
        screenState.set(LoadState.ERROR)
        refreshWidget.stopRefreshing()

        // Besides the payment form, the error view shows a fine, plus any cached fines the
        // interactor still returns.
        listWidget.setOnDocumentSelectedListener { view ->
            listWidget.openPaymentForm(view, documentNumber!!)
            listWidget.showFine(view)
            val fines = documentFinesInteractor.getFines(document)
            if (fines != null) {
                listWidget.showFinesInDocument(view, fines)
            }
        }
    }

    private fun showFinesState(
            documentNumber: VehicleNumber?,
            fines: List<Fine>,
            finesLoadState: LoadState
    ) {
        screenState.set(finesLoadState)
        // The !! holds because every caller passes vehicleNumber only after its null check. For
        // example, PROCESSING with an empty list removes the fine and then shows the all-paid
        // title and text.
        listWidget.setOnDocumentSelectedListener { view ->
            listWidget.openPaymentForm(view, documentNumber!!)
            if (finesLoadState === LoadState.PROCESSING) {
                listWidget.removeFine(view)
            }

            if (fines.isEmpty()) {
                val title = resources.getString(R.string.fines_car_all_paid_title)
                val text = resources.getString(R.string.fines_car_all_paid_text)
                listWidget.showPaymentUrl(view, title, text)
            } else {
                listWidget.showFinesInDocument(view, fines)
            }
        }
    }

    private fun showLoadingState(documentNumber: VehicleNumber?) {
        screenState.set(LoadState.LOADING)
        // While loading, the view gets the payment form with its fine removed.
        listWidget.setOnDocumentSelectedListener { view ->
            listWidget.openPaymentForm(view, documentNumber!!)
            listWidget.removeFine(view)
        }
    }

    /**
     * Non-empty cached fines are shown as CONTENT first, and are refetched only if the cache is not
     * fresh.
     */
    override fun onResume(owner: LifecycleOwner) {
        if (vehicleNumber == null) return
        val fines = documentFinesInteractor.getFines(document)
        if (!fines.isNullOrEmpty()) {
            showFinesState(vehicleNumber, fines, LoadState.CONTENT)
            if (!documentFinesInteractor.isCacheFresh(document)) {
                // With a stale cache, the CONTENT listener just set is replaced at once by the
                // loading listener, and screenState becomes LOADING.
                showLoadingState(vehicleNumber)
                requestFines()
            }
        } else {
            // With no cached fines, the saved state decides. LOADING requests again, ERROR or null
            // shows the error, and CONTENT or PROCESSING keeps the current listener.
            when (screenState.get()) {
                LoadState.LOADING -> {
                    showLoadingState(vehicleNumber)
                    requestFines()
                }
                LoadState.ERROR, null -> showError(vehicleNumber)
                else -> {
                    // Nothing
                }
            }
        }
    }
}
