/*
 * Keeps menu factories for an activity's options menu and builds their widgets when the activity
 * inflates that menu. registerMenu and addFactory wrap each factory with a LazyWidget, return that
 * widget as the action host, and ask the invalidator for a rebuild. inflateMenu is called with the
 * activity's Menu and inflates the factories in order, letting each one register click handlers.
 * onMenuItemSelected then routes clicks through that same click registry. The stored menu, the
 * factories and the click registry are shared state, and reset wipes them together.
 */
package app.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import controllers.ControllerRegistry
import menu.InitializingMenuFactory
import menu.LazyWidget
import menu.MenuWidgetFactory
import widget.Widget
import widget.WidgetActionHost

internal class ActivityMenuRegistry(private val menuInvalidator: Invalidatable) : MenuRegistry {
    private var menu: Menu? = null
    private val items = ArrayList<LazyWidget<*>>()
    private val inflaters = ArrayList<InitializingMenuFactory<*>>()
    private val clickListeners = ArrayList<MenuItemClickListener>()
    private val clickRegistry = ControllerRegistry()

    override fun <MENU : Widget> registerMenu(factory: MenuWidgetFactory<MENU>): WidgetActionHost<MENU> {
        // This replaces rather than appends: any earlier factories are unbound and dropped before
        // this one is added.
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
        // Hosts handed out earlier are unbound before they are forgotten.
        items.forEach { it.unbind() }
        items.clear()
        inflaters.clear()
        clickRegistry.clear()
        clickListeners.clear()
        menu?.clear()
        menu = null
        invalidateMenu()
    }

    fun invalidateMenu() {
        menuInvalidator.invalidate()
    }

    fun inflateMenu(menu: Menu, inflater: MenuInflater): Boolean {
        // Handlers from the previous inflation are dropped, so each item id maps only to the
        // widgets built in this pass.
        clickRegistry.clear()
        this.menu = menu
        inflaters.forEach { factory ->
            inflater.inflate(factory.getCount(), menu)
            factory.create(menu, clickRegistry)
        }
        // Returns false when no factory is registered, for example after reset.
        return inflaters.isNotEmpty()
    }

    fun onMenuItemSelected(item: MenuItem): Boolean {
        // Every extra listener sees the item first; only the click registry's answer decides the
        // return value.
        clickListeners.forEach { listener -> listener.onMenuItemClick(item) }
        return clickRegistry.release(item.itemId)
    }
}
