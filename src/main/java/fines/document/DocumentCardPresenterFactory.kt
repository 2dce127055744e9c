/*
 * Builds DocumentCardPresenter instances and shares one formatter and one router among them. Only
 * the document and the widget differ per card, and creating a presenter binds that widget at once.
 */
package fines.document

import app.documents.DocumentSelectionListener
import documents.Document
import app.storage.CarsRepository

class DocumentCardPresenterFactory(
    private val numberFormatter: CarsRepository,
    private val documentItemRouter: DocumentSelectionListener,
) {

    fun create(
        document: Document,
        widget: CarNumberWidgetApi,
    ) = DocumentCardPresenter(
        document = document,
        widget = widget,
        numberFormatter = numberFormatter,
        documentItemRouter = documentItemRouter
    )
}
