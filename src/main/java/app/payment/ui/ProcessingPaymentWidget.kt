/*
 * Offers the result screen's two controls as plain callbacks, hiding the toolbar and button
 * listener APIs.
 */
package app.payment.ui

import android.widget.TextView
import toolbar.ToolbarConfig
import widget.Widget

class ProcessingPaymentWidget(
    private val toolbarWidget: ToolbarConfig,
    private val okayButton: TextView
) : Widget {

    fun setOnOkayClickListener(onClick: () -> Unit) {
        // Each call sets a new click listener on the button, which `setOnClickListener` replaces.
        okayButton.setOnClickListener { onClick() }
    }

    fun setOnCloseListener(onClose: () -> Unit) {
        toolbarWidget.setNavigationClickListener { onClose() }
    }
}
