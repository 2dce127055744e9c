package app.documents

import documents.Document
import app.payment2.DocumentType

/**
 * Selected and enabled state are set per document type, checked state per document. Arguments may
 * be null.
 */
interface DocumentSelectionListener {
	fun setItemSelected(documentType: DocumentType?, selected: Boolean)

	fun setDocumentChecked(document: Document?, checked: Boolean)

	fun setItemEnabled(documentType: DocumentType?, enabled: Boolean)
}
