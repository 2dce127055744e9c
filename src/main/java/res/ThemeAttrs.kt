/*
 * Re-exports four theme attribute ids from the app's R class so they can be resolved against a
 * theme.
 */
package res

import ru.mibevia.fines.R

/**
 * Theme attributes read by ThemedCheckBox.
 */
object ThemeAttrs {
    const val checkboxStyle = R.attr.checkboxStyle
    const val colorControlActivated = R.attr.colorControlActivated
    const val colorOnSurface = R.attr.colorOnSurface
    const val colorSurface = R.attr.colorSurface
}
