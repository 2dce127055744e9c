package menu

import android.util.SparseArray
import android.view.Menu
import android.view.MenuItem
import androidx.annotation.MenuRes
import widget.Widget

/**
 * One options menu resource and the click listeners of its items. A menu host inflates [menuRes]
 * and calls [onCreateMenu]; taps reach [onItemSelected].
 */
open class MenuProvider(@MenuRes val menuRes: Int) : Widget {

    private val listeners = SparseArray<MenuItem.OnMenuItemClickListener>()

    fun setItemClickListener(itemId: Int, listener: MenuItem.OnMenuItemClickListener) {
        listeners.put(itemId, listener)
    }

    /**
     * Called each time the host's menu is built, after [menuRes] is inflated into it.
     */
    protected open fun onCreateMenu(menu: Menu) {}

    fun createMenu(menu: Menu) {
        onCreateMenu(menu)
    }

    /**
     * True when a listener of this provider handled the tap.
     */
    fun onItemSelected(item: MenuItem): Boolean =
        listeners.get(item.itemId)?.onMenuItemClick(item) ?: false
}
