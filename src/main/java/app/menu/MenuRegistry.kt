/*
 * Lets a screen install its menu factory and get back an action host.
 */
package app.menu

import menu.MenuWidgetFactory
import widget.Widget
import widget.WidgetActionHost

internal interface MenuRegistry {
    fun <MENU : Widget> registerMenu(factory: MenuWidgetFactory<MENU>): WidgetActionHost<MENU>
}
