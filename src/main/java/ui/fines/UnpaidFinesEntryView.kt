/*
 * Shows the unpaid fines count on a button.
 */
package ui.fines

import android.widget.Button
import app.divider.FineStrings
import widget.Widget

/**
 * Button leading to the unpaid fines
 */
class UnpaidFinesEntryView(
    private val unpaidFinesEntryButton: Button
) : Widget {

    /**
     * Set unpaid count
     */
    fun setUnpaidCount(count: Int) {
        val resources = unpaidFinesEntryButton.resources
        // Joins the label and the count with a space: a label of Unpaid with count 3 gives Unpaid
        // 3.
        val text = "${resources.getString(FineStrings.unpaid_fines_entry)} $count"
        unpaidFinesEntryButton.setText(text)
    }
}
