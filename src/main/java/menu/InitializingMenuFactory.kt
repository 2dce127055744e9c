/*
 * Decorates another menu widget factory so that each widget it creates is handed to a LazyWidget
 * before it is returned; the item count comes straight from the wrapped factory.
 */
package menu

import android.view.Menu
import controllers.ClickListenerRegistry
import widget.Widget

class InitializingMenuFactory<MENU : Widget>(
    private val factory: MenuWidgetFactory<MENU>,
    private val lazyWidget: LazyWidget<MENU>
) : MenuWidgetFactory<MENU> {

    override fun create(menu: Menu, clickListenerRegistry: ClickListenerRegistry): MENU {
        val menuWidget = factory.create(menu, clickListenerRegistry)
        // Binding here runs the init action and flushes any updates queued before the menu
        // existed.
        lazyWidget.apply(menuWidget)
        return menuWidget
    }

    override fun getCount() = factory.getCount()
}
