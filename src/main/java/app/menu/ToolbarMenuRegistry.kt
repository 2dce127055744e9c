/*
 * Keeps menu factories for a Toolbar and rebuilds the toolbar's menu from them as soon as a
 * factory is added. Each factory is wrapped with a LazyWidget, which is returned as the action
 * host. invalidateMenu inflates the factories in order into the toolbar menu and lets each one
 * fill the shared click registry, which the toolbar's click listener consults.
 */
package app.menu

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import controllers.ControllerRegistry
import menu.InitializingMenuFactory
import menu.LazyWidget
import menu.MenuWidgetFactory
import widget.Widget
import widget.WidgetActionHost

internal class ToolbarMenuRegistry(private val toolbar: Toolbar) : MenuRegistry {
    private val items = ArrayList<LazyWidget<*>>()
    private val inflaters = ArrayList<InitializingMenuFactory<*>>()
    private val clickRegistry = ControllerRegistry()

    init {
        // The listener is installed in the constructor, so clicks are routed from creation on,
        // even before any factory is added.
        toolbar.setOnMenuItemClickListener { item -> handleItemClick(item) }
    }

    private fun handleItemClick(item: MenuItem): Boolean {
        return clickRegistry.release(item.itemId)
    }

    override fun <MENU : Widget> registerMenu(factory: MenuWidgetFactory<MENU>): WidgetActionHost<MENU> {
        reset()
        return addFactory(factory)
    }

    fun <MENU : Widget> addFactory(factory: MenuWidgetFactory<MENU>): WidgetActionHost<MENU> {
        val navigator = LazyWidget<MENU>()
        items += navigator
        inflaters += InitializingMenuFactory(factory, navigator)
        invalidateMenu()
        return navigator
    }

    @Suppress("MemberVisibilityCanBePrivate")
    fun reset() {
        items.forEach { it.unbind() }
        items.clear()
        inflaters.clear()
        clickRegistry.clear()
        // Unlike invalidateMenu, this does not rebuild the menu; registerMenu follows it with
        // addFactory, which does.
        toolbar.menu?.clear()
    }

    fun invalidateMenu() {
        clickRegistry.clear()
        // Toolbar.inflateMenu adds to the current menu, so clearing it first keeps items from
        // being duplicated on each rebuild.
        toolbar.menu?.clear()
        inflaters.forEach { factory ->
            toolbar.inflateMenu(factory.getCount())
            factory.create(toolbar.menu, clickRegistry)
        }
    }
}
