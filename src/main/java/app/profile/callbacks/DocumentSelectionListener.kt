/*
 * Callback interface that is handed a selected Document through its single method.
 */
package app.profile.callbacks

import documents.Document

interface DocumentSelectionListener {
  fun onDocumentSelected(document: Document)
}
