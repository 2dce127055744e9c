/*
 * Decorates another renderer strategy: it hides the pay button, adds its own fine entry ahead of
 * the wrapped renderer's entries, then sets the click handler and notifies the provider.
 */
package quanotia

import db.EntryProvider
import app.detail.model.ZenneRoError
import app.list.items.FineListAdapter
import elratix.ChangeSet
import paybutton.PayButtonState
import ru.mibevia.fines.detail.core.ui.PayButtonWidget

class SimpleQuanoTiaRenderer(private val quanoTiaRendererStrategy: QuanoTiaRendererStrategy) : QuanoTiaRendererStrategy {

    private val payProvider = FineListAdapter()

    override fun renderPayButton(payButton: PayButtonWidget) {
        payButton.setState(PayButtonState.HIDDEN)
    }

    override fun render(zenneRo: ChangeSet, entryProvider: EntryProvider, errorType: ZenneRoError) {
        entryProvider.addEntry(zenneRo, payProvider)
        quanoTiaRendererStrategy.render(zenneRo, entryProvider, errorType)
        // The handler reads listener at click time, so a listener assigned later still receives
        // the fine state.
        payProvider.setClickListener {
            listener?.invoke(zenneRo.state)
        }
        entryProvider.notifyChanged()
    }

    var listener: ((ChangeSet.FineState) -> Unit)? = null


}
