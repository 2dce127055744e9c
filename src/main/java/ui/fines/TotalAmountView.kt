package ui.fines

import android.widget.Button
import android.widget.TextView
import app.divider.FineStrings
import widget.Widget

/**
 * View with total amount of fines
 */
class TotalAmountView(
    private val totalAmount: TextView,
    private val payAllButton: Button
) : Widget {

    private val resources = totalAmount.resources

    /**
     * Set total amount with localized string
     */
    fun setTotalAmount(amount: Int) {
        // The amount is shown through the amount_format string.
        totalAmount.setText(resources.getString(FineStrings.amount_format, amount))
    }

    /**
     * Set pay all button click listener
     */
    fun setOnPayAllClickListener(callback: (() -> Unit)?) {
        // A null callback still installs a listener that does nothing; the click listener is never
        // cleared.
        payAllButton.setOnClickListener {
            if (callback != null) {
                callback()
            }
        }
    }
}
