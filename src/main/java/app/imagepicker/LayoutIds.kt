package app.imagepicker

import ru.mibevia.fines.R

/**
 * Layouts of the photo picker list rows.
 */
object LayoutIds {
    const val actionItem = R.layout.picker_action_item
    const val photoItem = R.layout.picker_photo_item
}
