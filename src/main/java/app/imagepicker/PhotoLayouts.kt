package app.imagepicker

import ru.mibevia.fines.R

/**
 * Layout of an album row.
 */
object PhotoLayouts {
    const val f = R.layout.album_item
}
