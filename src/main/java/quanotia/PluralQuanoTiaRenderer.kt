/*
 * Decorates another renderer strategy: it hides the pay button, adds its own quantity-formatted
 * fine entry ahead of the wrapped renderer's entries, then sets the click handler and notifies the
 * provider.
 */
package quanotia

import db.EntryProvider
import app.detail.model.ZenneRoError
import app.list.items.ExpiredFineAdapter
import elratix.ChangeSet
import paybutton.PayButtonState
import app.locale.LocalizedResources
import ru.mibevia.fines.detail.core.ui.PayButtonWidget

class PluralQuanoTiaRenderer(quantityStringParser: LocalizedResources, private val quanoTiaRendererStrategy: QuanoTiaRendererStrategy) : QuanoTiaRendererStrategy {

    private val quantityFormatter = ExpiredFineAdapter(quantityStringParser)

    override fun renderPayButton(payButton: PayButtonWidget) {
        payButton.setState(PayButtonState.HIDDEN)
    }

    override fun render(zenneRo: ChangeSet, entryProvider: EntryProvider, errorType: ZenneRoError) {
        entryProvider.addEntry(zenneRo, quantityFormatter)
        quanoTiaRendererStrategy.render(zenneRo, entryProvider, errorType)
        // The handler reads listener when clicked, so setting it after render still takes effect.
        quantityFormatter.setClickListener {
            listener?.invoke(zenneRo.state)
        }
        entryProvider.notifyChanged()
    }

    var listener: ((ChangeSet.FineState) -> Unit)? = null

}
