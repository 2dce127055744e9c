/*
 * Re-exports the ThemedCheckBox styleable array and its attribute indices from R under CheckBox
 * names.
 */
package res

import ru.mibevia.fines.R

/**
 * Styleable of ThemedCheckBox.
 */
object StyleableIds {
    @JvmField
    val CheckBox: IntArray = R.styleable.ThemedCheckBox
    /**
     * Indices into the CheckBox array above.
     */
    const val CheckBox_buttonTint = R.styleable.ThemedCheckBox_buttonTint
    const val CheckBox_useMaterialThemeColors = R.styleable.ThemedCheckBox_useMaterialThemeColors
}
