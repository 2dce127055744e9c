package app.imagepicker

import ru.mibevia.fines.R

/**
 * Placeholder drawable of an album cover.
 */
object ScaleTypeIds {
    const val g = R.drawable.album_placeholder
}
