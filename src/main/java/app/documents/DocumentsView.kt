/*
 * Widget contract for showing documents and receiving add-document taps.
 */
package app.documents

import documents.Document
import widget.Widget

interface DocumentsView : Widget {
	fun showDocuments(documents: List<Document>)

	fun setAddDocumentListener(listener: (() -> Unit)?)
}
