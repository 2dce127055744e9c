/*
 * On construction, it registers an add-document handler, shows every document from the store in
 * the view and then calls onHideEmpty.
 */
package app.documents.dialog

import app.documents.DocumentActionsListener
import app.documents.DocumentsView
import documents.Document
import search.DocumentStore

class DocumentTypeSelectorPresenter(
    documentTypeSelectorDialogController: DocumentTypeSelectorDialogController,
    documentWidget: DocumentsView,
    documentRepository: DocumentStore<Document>,
    analyticsController: DocumentActionsListener
) {

    init {
        // This runs on each add tap, not at construction, and opens the type selector dialog.
        documentWidget.setAddDocumentListener {
            analyticsController.onShowEmpty()
            documentTypeSelectorDialogController.show()
        }
        documentWidget.showDocuments(documentRepository.getAll())
        analyticsController.onHideEmpty()
    }
}
