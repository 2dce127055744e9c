package profile.edit

import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText
import widget.Widget

/**
 * interface for abstraction of input of a document, which number can be inputted directly
 */
interface DocumentNumberView<NUMBER_INFO> : Widget {
    fun isValid(): Boolean
    /**
     * showNumberInfo fills the input from a NUMBER_INFO value; getNumberInfo reads the input back
     * as the same type.
     */
    fun showNumberInfo(numberInfo: NUMBER_INFO)
    fun getNumberInfo(): NUMBER_INFO?
    fun appendChar(symbol: Char)
    fun clearInput()
    fun setTextListener(listener: (String) -> Unit)
    fun setValidatingListener(listener: (view: ValidatingEditText) -> Unit)
    fun setOnDone(listener: () -> Unit)
    fun getNumberView(): ValidatingEditText
    fun hasError(): Boolean
}
