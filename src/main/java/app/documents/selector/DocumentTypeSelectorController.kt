/*
 * Drives a two-action document-type sheet that, on its actions, navigates through
 * PaymentFormListener, records an analytics event and closes the dialog. The constructor
 * subscribes to the widget-ready event and binds the dialog's state under the "document_selector"
 * key. Actions are attached only after the widget is ready, and show() opens the dialog.
 */
package app.documents.selector

import app.documents2.DocumentTypeSheet
import app.fines.list.DocumentAnalytics
import dialogs.DialogCallback
import dialogs.WidgetStateBinding
import state.StateRegistry2
import payment.callbacks.PaymentFormListener

class DocumentTypeSelectorController(
    private val documentTypeSelectorWidget: DialogCallback<DocumentTypeSheet>,
    private val documentRouter: PaymentFormListener,
    stateRegistry: StateRegistry2,
    private val analyticsController: DocumentAnalytics
) {

    init {
        documentTypeSelectorWidget.widgetReadyEvent().subscribe { widget -> onWidgetReady(widget) }
        WidgetStateBinding(documentTypeSelectorWidget, stateRegistry, "document_selector")
    }

    private fun onWidgetReady(widget: DocumentTypeSheet) {
        // The primary action goes home and tracks vehicle-document selected. The secondary action
        // opens the fine list and tracks vehicle-document updated. Both then dismiss.
        widget.primaryAction = {
            documentRouter.showHome()
            analyticsController.trackVehicleDocumentSelected()
            documentTypeSelectorWidget.dismiss()
        }
        widget.secondaryAction = {
            documentRouter.showFineList()
            analyticsController.trackVehicleDocumentUpdated()
            documentTypeSelectorWidget.dismiss()
        }
        widget.observeUpdates()
    }

    fun show() {
        documentTypeSelectorWidget.show()
    }
}
