/*
 * Wraps one Button. The click handler is installed once in init and forwards to a replaceable
 * listener, so setClickListener can swap or clear it with null without touching the Button.
 * Enabled state and text are set directly on the Button.
 */
package app.license.edit

import android.widget.Button
import widget.Widget

class CheckFinesButtonController(
    private val checkFinesButton: Button,
) : Widget {

    private var clickListener: (() -> Unit)? = null

    fun setClickListener(listener: (() -> Unit)?) {
        clickListener = listener
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        checkFinesButton.isEnabled = isEnabled
    }

    fun setButtonText(textId: Int) {
        checkFinesButton.setText(textId)
    }

    init {
        checkFinesButton.setOnClickListener {
            clickListener?.invoke()
        }
    }

}
