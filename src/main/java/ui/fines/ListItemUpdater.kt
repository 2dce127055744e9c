package ui.fines

import widget.list.WidgetList

/**
 * Interface for list item presenters
 */
interface ListItemUpdater {
    
    /**
     * Remove the item from the list
     */
    fun updateWithCount(updater: WidgetList)
    
    /**
     * Add the item to the list if it is missing
     */
    fun updateEmpty(updater: WidgetList)
}
