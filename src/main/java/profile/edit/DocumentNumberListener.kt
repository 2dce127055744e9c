package profile.edit

import app.payment2.DocumentType

/**
 * Callbacks for showing and hiding a document type's number input and for opening and closing the
 * document picker.
 */
interface DocumentNumberListener {
    /**
     *
     * @param document - document to show number view for
     */
    fun showDocument(document: DocumentType)

    /**
     * opens document picker
     */
    fun openPicker()

    /**
     * hides document number input
     */
    fun hideDocument(document: DocumentType)

    /**
     * closes document picker
     */
    fun closePicker()
}
