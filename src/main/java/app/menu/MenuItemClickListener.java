package app.menu;

import android.view.MenuItem;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface MenuItemClickListener {

    /**
     * @param item - item that was selected
     *
     * @return whether the click was handled
     */
    boolean onMenuItemClick(MenuItem item);
}
