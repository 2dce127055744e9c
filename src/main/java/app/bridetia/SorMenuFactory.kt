/*
 * Supplies the sor_detector menu for a menu registry, then wraps the inflated gallery and help
 * items in a MenuClickHandler.
 */
package app.bridetia

import android.view.Menu
import fines.bridetia.R
import controllers.ClickListenerRegistry
import menu.MenuWidgetFactory
import app.photo2.MenuClickHandler

internal class SorMenuFactory(
) : MenuWidgetFactory<MenuClickHandler> {

    /**
     * The value returned is a menu resource id, not a count of items.
     */
    override fun getCount(): Int = R.menu.sor_detector

    override fun create(menu: Menu, clickListenerRegistry: ClickListenerRegistry): MenuClickHandler {
        val gallery = menu.findItem(R.id.action_gallery)
        val info = menu.findItem(R.id.action_help)
        return MenuClickHandler(gallery, info)
    }
}
