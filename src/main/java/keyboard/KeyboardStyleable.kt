/*
 * Exposes the KeyboardView styleable attributes and the key selector's index within them.
 */
package keyboard

import ru.mibevia.fines.R

/**
 * Styleable of KeyboardView.
 */
object KeyboardStyleable {
    @JvmField
    val ATTRS: IntArray = R.styleable.KeyboardView
    const val KEY_SELECTOR = R.styleable.KeyboardView_keySelector
}
