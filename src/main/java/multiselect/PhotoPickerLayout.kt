package multiselect

import ru.mibevia.fines.R

/**
 * Layout of the recent-photo picker screen.
 */
object PhotoPickerLayout {
    const val activity_recent_photo_picker = R.layout.activity_recent_photo_picker
}
