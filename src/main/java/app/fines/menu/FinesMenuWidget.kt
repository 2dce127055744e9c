/*
 * Adapts two menu items to plain callbacks: each setter installs a click listener on its item that
 * runs the given callback, replacing any listener set earlier on that item.
 */
package app.fines.menu

import android.view.MenuItem
import widget.Widget

class FinesMenuWidget(
    private val profileItem: MenuItem,
    private val addDocumentItem: MenuItem,
) : Widget {

    fun setProfileClickListener(listener: () -> Unit) {
        profileItem.setOnMenuItemClickListener { menuItem: MenuItem ->
            handleProfileClick(listener, menuItem)
        }
    }

    fun setAddDocumentClickListener(listener: () -> Unit) {
        addDocumentItem.setOnMenuItemClickListener { menuItem: MenuItem ->
            handleAddDocumentClick(listener, menuItem)
        }
    }

    private fun handleProfileClick(
        listener: () -> Unit,
        menuItem: MenuItem
    ): Boolean {
        listener()
        // Returning true marks the click as handled, so Android does not also dispatch it
        // elsewhere.
        return true
    }

    private fun handleAddDocumentClick(
        listener: () -> Unit,
        menuItem: MenuItem
    ): Boolean {
        listener()
        return true
    }

}
