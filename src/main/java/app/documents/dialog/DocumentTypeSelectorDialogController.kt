/*
 * Wires a two-action document-type sheet so that each action opens the add-document flow for one
 * type and closes the dialog. The constructor subscribes to the widget-ready event and binds the
 * dialog's state under the "document_selector" key. Actions are attached only once the widget is
 * ready, and show() opens the dialog.
 */
package app.documents.dialog

import app.documents.DocumentActionsListener
import app.documents.DocumentSelectionListener
import app.documents2.DocumentTypeSheet
import app.payment2.DocumentType
import dialogs.DialogCallback
import dialogs.WidgetStateBinding
import state.StateRegistry2

class DocumentTypeSelectorDialogController(
    private val documentTypeSelectorWidget: DialogCallback<DocumentTypeSheet>,
    private val analyticsController: DocumentActionsListener,
    private val router: DocumentSelectionListener,
    stateRegistry: StateRegistry2
) {

    init {
        documentTypeSelectorWidget.widgetReadyEvent().subscribe { widget -> onWidgetReady(widget) }
        WidgetStateBinding(documentTypeSelectorWidget, stateRegistry, "document_selector")
    }

    private fun onWidgetReady(widget: DocumentTypeSheet) {
        // The primary action picks DRIVER_LICENSE and the secondary picks VEHICLE. Each one calls
        // the listener, then routes, then dismisses.
        widget.primaryAction = {
            analyticsController.onShowLoading()
            router.openAddAnotherDocument(DocumentType.DRIVER_LICENSE, true)
            documentTypeSelectorWidget.dismiss()
        }
        widget.secondaryAction = {
            analyticsController.onHideLoading()
            router.openAddAnotherDocument(DocumentType.VEHICLE, true)
            documentTypeSelectorWidget.dismiss()
        }
        widget.observeUpdates()
    }

    fun show() {
        documentTypeSelectorWidget.show()
    }
}
