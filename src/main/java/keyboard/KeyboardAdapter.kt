/*
 * Toggles the keyboard view's visibility and forwards its symbol and backspace presses to the
 * listeners the edit screen sets.
 */
package keyboard

import android.view.View
import com.norlavia.android.keyboard.KeyboardView
import keyboards.KeyboardWidget
import ru.mibevia.fines.profile.core.document.edit.ui.view.ValidatingEditText

/**
 * Puts the on-screen [KeyboardView] behind the [KeyboardWidget] of the document edit screens.
 */
class KeyboardAdapter(private val keyboardView: KeyboardView) : KeyboardWidget {

    /**
     * Only shows the view; the field itself is not handed to the keyboard view.
     */
    override fun attach(field: ValidatingEditText) {
        keyboardView.visibility = View.VISIBLE
    }

    override fun hide() {
        // GONE rather than INVISIBLE, so the hidden keyboard takes no layout space.
        keyboardView.visibility = View.GONE
    }

    override fun setCharListener(listener: (Char) -> Unit) {
        keyboardView.setOnSymbolPressedListener { listener(it) }
    }

    override fun setBackspaceListener(listener: () -> Unit) {
        keyboardView.setOnBackspacePressedListener { listener() }
    }
}
