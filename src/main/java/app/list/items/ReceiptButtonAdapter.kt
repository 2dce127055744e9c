/*
 * Shows a save-receipt button for each receipt URL and reports a tap by passing that URL to the
 * listener set through setReceiptClickListener.
 */
package app.list.items

import adapter.base.BaseAdapter
import android.view.View
import android.view.ViewGroup

class ReceiptButtonAdapter : BaseAdapter<SaveReceiptViewHolder, String>() {
    private var receiptClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup) = SaveReceiptViewHolder(parent)

    private fun onReceiptClicked(receiptUrl: String, view: View) {
        receiptClickListener?.invoke(receiptUrl)
    }

    override fun onBindViewHolder(h: SaveReceiptViewHolder, i: Int, receiptUrl: String) {
        // The listener is set at bind rather than at creation because the URL is per item, so
        // rebinding a recycled holder replaces the old URL.
        h.saveReceiptButton.setOnClickListener { view -> onReceiptClicked(receiptUrl, view) }
    }

    fun setReceiptClickListener(listener: ((String) -> Unit)?) {
        receiptClickListener = listener
    }
}
