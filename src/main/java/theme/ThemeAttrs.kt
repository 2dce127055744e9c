package theme

import ru.mibevia.fines.R

/**
 * Theme attribute of the edit text default style.
 */
object ThemeAttrs {
    const val editTextStyle = R.attr.editTextStyle
}
