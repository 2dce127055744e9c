/*
 * Wires a document card once, in init: a click opens the document for editing with true as the
 * second argument. The card shows the number formatted through CarsRepository.
 */
package fines.document

import app.documents.DocumentSelectionListener
import documents.Document
import app.storage.CarsRepository

class DocumentCardPresenter(
    document: Document,
    widget: CarNumberWidgetApi,
    numberFormatter: CarsRepository,
    documentItemRouter: DocumentSelectionListener,
) {

    init {
        widget.setClickListener { documentItemRouter.openEditDocument(document, true) }
        widget.setCarNumber(numberFormatter.format(document.number))
    }
}
