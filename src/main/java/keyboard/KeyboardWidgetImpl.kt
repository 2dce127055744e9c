package keyboard

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager

/**
 * The soft keyboard of an activity's window, for the view that has focus.
 */
class KeyboardWidgetImpl(private val activity: Activity) : KeyboardWidget {

    private val inputMethodManager: InputMethodManager
        get() = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    /**
     * Does nothing while no view has focus.
     */
    override fun show() {
        val focused = activity.currentFocus ?: return
        inputMethodManager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun hide() {
        val token = (activity.currentFocus ?: activity.window.decorView).windowToken
        inputMethodManager.hideSoftInputFromWindow(token, 0)
    }
}
