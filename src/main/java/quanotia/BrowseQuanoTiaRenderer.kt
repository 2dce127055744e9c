/*
 * Decorates another renderer strategy. It shows the paid state instead of the pay button, and
 * render adds its own fine entry plus a receipt-link entry when a receipt exists before
 * delegating, then sets the click handler and notifies the provider.
 */
package quanotia

import db.EntryProvider
import app.detail.model.ZenneRoError
import app.list.items.FineEntryDelegate
import app.list.items.ReceiptButtonAdapter
import elratix.ChangeSet
import ru.mibevia.fines.detail.core.ui.PayButtonWidget

class BrowseQuanoTiaRenderer(private val quanoTiaRendererStrategy: QuanoTiaRendererStrategy) : QuanoTiaRendererStrategy {

    private val textProvider = ReceiptButtonAdapter()

    private val widgetProvider = FineEntryDelegate()

    override fun renderPayButton(widget: PayButtonWidget) {
        widget.setPaidVisible(true)
        widget.setPayButtonVisible(false)
    }

    override fun render(zenneRo: ChangeSet, entryProvider: EntryProvider, errorType: ZenneRoError) {
        entryProvider.addEntry(zenneRo, widgetProvider)
        if (zenneRo.hasReceipt()) {
            val receipt = zenneRo.payment
            // The payment may be null here, in which case a null link is passed to the entry.
            entryProvider.addEntry(receipt?.checkUrl, textProvider)
        }
        quanoTiaRendererStrategy.render(zenneRo, entryProvider, errorType)
        // The handler reads listener when clicked, so a listener set after render still applies.
        widgetProvider.clickListener = {
            listener?.invoke(zenneRo.state)
        }
        entryProvider.notifyChanged()

    }

    /**
     * Receipt-link clicks are routed to this listener by the text provider.
     */
    fun setTextListener(listener: (String) -> Unit) {
        textProvider.setReceiptClickListener(listener)
    }

    var listener: ((ChangeSet.FineState) -> Unit)? = null
}
