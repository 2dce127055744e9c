/*
 * Drives one document's fines list widget. On construction it binds the click callbacks, listens
 * for notification status, subscribes to the document's fines state and registers cleanup for when
 * the widget is recycled, then renders a cached result or starts a load. Every state update goes
 * through renderState, which routes loading, error and result states to methods that redraw inside
 * listWidget.render. The initialized flag, set once any result has been shown, stops a
 * non-reloading loading state from wiping content already on screen. Result rendering combines the
 * pending-task check, the invalid-document flag and the state subtype to pick a loading row,
 * error, empty text, unpaid fines, a count or pay-all row, and a paid-fines footer.
 */
package app.fines.list

import android.content.res.Resources
import app.callbacks5.ReadyCheck
import app.callbacks5.ScreenResolver
import fines.R
import ui.fines.FinesView
import vehicle.LookupResult
import widget.list.WidgetList
import fines.state.FinesStateLoader
import fines.state.LoadType
import app.fines.model.ErrorType
import app.fines.model.Fine
import app.fines.model.FinesIdentifier
import app.widget.WidgetObserverRegistry
import app.fines.data.FinesLoader
import payment.callbacks.PaymentFormListener
import payment.callbacks.PaymentFormView
import ru.mibevia.fines.notifications.ui.NotificationChangeController
import app.fines.type.FineType

class FinesListPresenter(
        private val document: FinesIdentifier,
        private val isInvalidDocumentProvider: () -> Boolean,
        private val listWidget: FinesView,
        private val finesRouter: PaymentFormView,
        private val documentRouter: PaymentFormListener,
        private val documentFinesStateRepository: FinesLoader,
        private val documentFinesStateInteractor: FinesStateLoader,
        private val notificationChangeController: NotificationChangeController,
        private val multiPaymentEnableProvider: ReadyCheck,
        documentNumberFormatter: ScreenResolver,
        recycleObserver: WidgetObserverRegistry,
        private val analyticsController: DocumentAnalytics,
        private val resources: Resources) {

    /**
     * Becomes true on the first result-bearing state and is never reset; onLoadingState reads it.
     */
    private var initialized: Boolean = false

    /**
     * Resolved once at construction; when null, resetListContents draws no car number row.
     */
    private val formattedNumber = documentNumberFormatter.resolve(document.number)

    /**
     * Held in a field so that the same instance that is added to the controller can later be
     * removed.
     */
    private val notificationListener = DocumentNotificationListener(document, { enabled ->
        onNotificationChanged(enabled)
    })

    init {
        bindListActions()
        // Callbacks are bound and the subscription is in place before loadState runs, so states
        // from the load reach renderState.
        notificationChangeController.addStatusChangedListener(notificationListener)
        documentFinesStateInteractor.subscribe(document) {
            renderState(it)
        }
        // On recycle, detaches the notification listener and cancels the document's work in the
        // interactor.
        recycleObserver.register(listWidget) {
            notificationChangeController.removeStatusChangedListener(notificationListener)
            documentFinesStateInteractor.cancel(document)
        }
        loadState()
    }

    /**
     * Used for ErrorState, which carries no result: clears the list, keeping the car number row,
     * and draws the error for the given type.
     */
    private fun showLoadingState(errorType: ErrorType) {
        listWidget.render { widgetList ->
            resetListContents(widgetList)
            listWidget.renderError(widgetList, errorType)
        }
    }

    private fun renderState(state: LookupResult) {
        // Only TypeState and ErrorState avoid markLoadedAndRender; every other branch marks the
        // presenter initialized and renders content.
        when (state) {
            is LookupResult.TypeState -> onLoadingState(state)
            is LookupResult.ResultHolder -> {
                markLoadedAndRender(state)
            }
            is LookupResult.ErrorState -> showLoadingState(state.errorType)
            is LookupResult.ErrorWithResult -> markLoadedAndRender(state)
            is LookupResult.ResultState -> markLoadedAndRender(state)
            is LookupResult.WrappedResultState -> markLoadedAndRender(state)
        }
    }

    private fun markLoadedAndRender(state: LookupResult.ResultHolder) {
        initialized = true
        renderContent(state)
    }

    private fun loadState() {
        // A cached result from the repository is rendered synchronously; the interactor starts a
        // load only when there is none.
        documentFinesStateRepository.getResult(document)?.let {
            renderState(it)
        } ?: loadFinesFromDocument()
    }

    private fun onLoadingState(state: LookupResult.TypeState) {
        // A reload keeps the current rows, removes messages and may show a full loading state
        // (clear is true).
        if (state.type.isReloading) {
            listWidget.render { widgetList ->
                widgetList.setEnabled()
                listWidget.removeMessages(widgetList)
                applyFinesUpdate(widgetList, state.type, true)
            }
        } else if (!initialized) {
            listWidget.render { widgetList ->
                widgetList.setEnabled()
                resetListContents(widgetList)
                applyFinesUpdate(widgetList, LoadType.DEFAULT, false)
            }
        }
    }

    private fun applyFinesUpdate(widgetList: WidgetList, loadType: LoadType, clear: Boolean) {
        val pendingTask = documentFinesStateInteractor.hasPendingTask(document)
        // Loading is shown only when work is pending or the type is REFRESH; for example, DEFAULT
        // with nothing pending draws no loading row.
        if (pendingTask || loadType == LoadType.REFRESH) {
            if (clear) {
                listWidget.showLoading(widgetList)
            } else
                listWidget.addLoading(widgetList)
        }
    }

    private fun setSelectAllVisible(widgetList: WidgetList, visible: Boolean) {
        // Only adds the header, never removes it; renderContent clears the list just before
        // calling this.
        if (visible)
            listWidget.addHeader(widgetList)
    }

    private fun showEmptyText(widgetList: WidgetList) {
        listWidget.renderNoFines(widgetList,
                resources.getString(R.string.fines_no_fines_label),
                getNoFinesText(notificationChangeController.isSubscribed))
    }

    private fun showMultiPayment(widgetList: WidgetList, fines: List<Fine>) {
        if (!multiPaymentEnableProvider.isReady()) return
        // Pay-all needs multi-payment to be ready and at least two fines.
        if (fines.size <= 1) return
        // Sums the discounted amount where present; for example, 500 discounted to 250 plus 300
        // with no discount gives 550.
        val summaryPrice = fines.fold(0) { acc, fine ->
            acc + (fine.discount?.amount ?: fine.amount)
        }
        // The callback captures this exact fines list and the document.
        listWidget.setPayAllCallback {
            analyticsController.trackVehicleDocumentAdded()
            finesRouter.showFines(fines, document)
        }
        listWidget.renderPayAll(widgetList, summaryPrice)
    }


    private fun resetListContents(widgetList: WidgetList) {
        // Every redraw starts from an empty list plus the car number row when one exists.
        widgetList.clear()
        formattedNumber?.let {
            listWidget.renderCarNumber(widgetList, it)
        }
    }

    private fun getNoFinesText(subscribed: Boolean) = if (subscribed)
        resources.getString(R.string.no_fines_text_subscribed)
    else resources.getString(R.string.no_fines_text_unsubscribed)

    private fun loadFinesFromDocument() {
        documentFinesStateInteractor.load(document)
    }

    private fun onNotificationChanged(subscribed: Boolean) {
        // Redraws only the no-fines text for the new subscription status.
        listWidget.render {
            it.setEnabled()
            listWidget.renderNoFinesText(it, getNoFinesText(subscribed))
        }

    }

    private fun bindListActions() {
        listWidget.setUnpaidEntryCallback {
            finesRouter.showFineType(document, FineType.NOT_PAID)
            analyticsController.trackVehicleSelected()
        }
        listWidget.setDetailsCallback {
            finesRouter.showFineType(document, FineType.PAID)
            analyticsController.trackVehicleRegistered()
        }
        // A number click and the header button both open the document; only the header button also
        // tracks analytics.
        listWidget.setNumberClickCallback {
            documentRouter.showDocument(document)
        }
        listWidget.setRetryCallback {
            documentFinesStateInteractor.reload(document)
        }
        listWidget.setFineClickCallback { fine ->
            finesRouter.showFine(fine, document)
        }
        listWidget.setHeaderButtonCallback {
            documentRouter.showDocument(document)
            analyticsController.trackDocumentSelected(document)
        }
    }

    private fun renderContent(state: LookupResult.ResultHolder) {
        // Read once, before the render block, and reused for every decision below.
        val pendingTask = documentFinesStateInteractor.hasPendingTask(document)
        listWidget.render { widgetList ->
            widgetList.setEnabled()
            resetListContents(widgetList)
            // Pending work adds a loading row; otherwise, any result state other than
            // WrappedResultState draws an UNKNOWN error above the results.
            when {
                pendingTask ->
                    applyFinesUpdate(widgetList, LoadType.DEFAULT, false)
                state !is LookupResult.WrappedResultState ->
                    listWidget.renderError(widgetList, ErrorType.UNKNOWN)
            }
            val isInvalidDocument = isInvalidDocumentProvider()
            // The header appears only for an invalid document.
            setSelectAllVisible(widgetList, isInvalidDocument)
            val result = state.result
            if (result.isEmpty()) {
                // An empty result shows the empty text only for a valid document with no pending
                // work.
                if (!isInvalidDocument && !pendingTask)
                    showEmptyText(widgetList)
            } else {
                when {
                    !isInvalidDocument && result.unpaidFines.isEmpty() -> {
                        // A valid document with no unpaid fines shows the empty text only for a
                        // WrappedResultState with nothing pending.
                        if (state is LookupResult.WrappedResultState && !pendingTask) {
                            showEmptyText(widgetList)
                        }
                    }
                    else -> {
                        // At most four unpaid rows: 6 unpaid draws 4 rows plus a count of 6, while
                        // 3 unpaid draws 3 rows and may add pay-all.
                        listWidget.renderUnpaidFines(widgetList, result.unpaidFines.take(4))
                        if (result.unpaidFines.size > 4) {
                            listWidget.renderUnpaidEntryCount(widgetList, result.unpaidFines.size)
                        } else {
                            showMultiPayment(widgetList, result.unpaidFines)
                        }
                    }
                }
                // The footer depends only on paid fines, whichever unpaid branch ran.
                if (result.paidFines.isNotEmpty()) {
                    listWidget.addFooter(widgetList)
                }
            }
        }
    }


}
