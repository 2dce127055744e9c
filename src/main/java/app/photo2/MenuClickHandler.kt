/*
 * Routes clicks on a gallery menu item and a help menu item to optional callbacks. The menu
 * listeners are installed once, at construction, and read the current callback on each click, so a
 * callback set later still applies.
 */
package app.photo2

import android.view.MenuItem
import widget.Widget

open class MenuClickHandler(galleryItem: MenuItem, helpItem: MenuItem) : Widget {

    private var galleryClickListener: (() -> Unit)? = null
    private var helpClickListener: (() -> Unit)? = null

    init {
        galleryItem.setOnMenuItemClickListener(::handleGalleryClick)
        helpItem.setOnMenuItemClickListener(::handleHelpClick)
    }

    /**
     * Returns true even when no callback is set, so the click always counts as handled.
     */
    private fun handleGalleryClick(menuItem: MenuItem): Boolean {
        galleryClickListener?.invoke()
        return true
    }

    private fun handleHelpClick(menuItem: MenuItem): Boolean {
        helpClickListener?.invoke()
        return true
    }

    fun setGalleryClickListener(listener: (() -> Unit)?) {
        galleryClickListener = listener
    }

    fun setHelpClickListener(helpClickListener: (() -> Unit)?) {
        this.helpClickListener = helpClickListener
    }
}
