/*
 * Gives R.id view ids constant names for the picker and album screens, so callers can refer to
 * them without the R class. The album row's caption, container and image ids sit under c, e and k.
 */
package app.imagepicker

import ru.mibevia.fines.R

/**
 * View and menu item ids of the photo picker and album screens.
 */
object PhotoMenuIds {
    const val actionTitleView = R.id.action_title
    const val action_bar = R.id.action_bar
    const val action_bar_subtitle = R.id.action_bar_subtitle
    const val action_bar_title = R.id.action_bar_title
    const val c = R.id.album_caption
    const val camera = R.id.camera
    const val e = R.id.album_container
    const val image = R.id.image
    const val k = R.id.album_image
    const val otherPhotos = R.id.other_photos
    const val recycler_view = R.id.recycler_view
    const val selectedIcon = R.id.selected_icon
    const val toolbar = R.id.toolbar
}
