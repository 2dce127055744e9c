package keyboards

import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText
import widget.Widget

/**
 * The app's own document-number keyboard: types into the field it is attached to.
 */
interface KeyboardWidget : Widget {

    /** Shows the keyboard for [field], the field whose number is being typed. */
    fun attach(field: ValidatingEditText)

    fun hide()

    fun setCharListener(listener: (Char) -> Unit)

    fun setBackspaceListener(listener: () -> Unit)
}
