package app.menu

import menu.MenuProvider

/**
 * Shows the menus of the added providers in the screen's options menu.
 */
fun interface MenuHost {
    fun addMenuProvider(provider: MenuProvider)
}
