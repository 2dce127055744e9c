package attrs

import ru.mibevia.fines.R

/**
 * Theme attributes read for the contrast colours.
 */
object ThemeAttrs {
    const val backgroundColor = R.attr.contrastBackgroundColor
    const val contrastEnabled = R.attr.contrastEnabled
    const val overlayColor = R.attr.contrastOverlayColor
    const val textColor = R.attr.contrastTextColor
}
