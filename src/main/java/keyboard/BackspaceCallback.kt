package keyboard

/**
 * Called when the backspace key of the document-number keyboard is pressed.
 */
fun interface BackspaceCallback {
    fun onBackspacePressed()
}
