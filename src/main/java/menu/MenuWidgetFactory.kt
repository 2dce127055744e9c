/*
 * Builds a typed widget from an Android Menu and a click-listener registry, and reports a count.
 */
package menu

import android.view.Menu
import controllers.ClickListenerRegistry
import widget.Widget

interface MenuWidgetFactory<MENU : Widget> {
    fun create(menu: Menu, clickListenerRegistry: ClickListenerRegistry): MENU
    fun getCount(): Int
}
