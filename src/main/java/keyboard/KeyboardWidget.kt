package keyboard

import widget.Widget

/**
 * The soft keyboard of one input or screen.
 */
interface KeyboardWidget : Widget {

    fun show()

    fun hide()
}
