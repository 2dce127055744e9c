package app.profile.nav

import ru.mibevia.fines.R

/**
 * Menus of the profile screens.
 */
object ProfileMenus {
    const val MENU = R.menu.document_edit
    const val document_edit = R.menu.document_edit
}
