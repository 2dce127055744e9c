package app.imagepicker

import ru.mibevia.fines.R

/**
 * Drawables of the photo picker rows.
 */
object DrawableIds {
    const val placeholder = R.drawable.photo_placeholder
    const val selected = R.drawable.selected_photo_item_background
    const val unselected = R.drawable.unselected_photo_item_background
}
