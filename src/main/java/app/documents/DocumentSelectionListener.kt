package app.documents

import documents.Document
import app.payment2.DocumentType

/**
 * The profile screens' router: opens the add and edit screens of a document, or goes back.
 */
interface DocumentSelectionListener {
	fun openAddAnotherDocument(documentType: DocumentType, isFromDocumentsList: Boolean)

	fun openEditDocument(document: Document, isFromDocumentsList: Boolean)

	fun openAddFirstDocument(documentType: DocumentType, isSkipOnBoards: Boolean)

	fun goBack()
}
