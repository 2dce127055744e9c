package ui.fines

import app.fines.model.FinesIdentifier
import widget.Widget
import widget.list.WidgetList

/**
 * Interface for fines list
 */
interface FinesListView : Widget {
    
    /**
     * Add fines
     */
    fun bindDocuments(documents: List<FinesIdentifier>, updater: WidgetList)
    
    /**
     * Set list renderer
     */
    fun setRenderer(renderer: (WidgetList) -> Unit)
}
