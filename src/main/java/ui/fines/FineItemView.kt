package ui.fines

import app.fines.model.Fine
import widget.Widget

/**
 * Interface for fine item views
 */
interface FineItemView : Widget {

    /**
     * Bind fine to view
     */
    fun bindFine(fine: Fine)

    /**
     * Set click listener
     */
    fun setOnClickListener(listener: () -> Unit)
}
