package quanotia

import app.detail.model.ZenneRoError
import db.EntryProvider
import elratix.ChangeSet
import ru.mibevia.fines.detail.core.ui.PayButtonWidget

/**
 * Fills the fine details list for one payment status and sets the pay button for it; renderers
 * wrap one another, each adding its own rows around the wrapped one's.
 */
interface QuanoTiaRendererStrategy {
    fun renderPayButton(payButton: PayButtonWidget)
    fun render(zenneRo: ChangeSet, entryProvider: EntryProvider, errorType: ZenneRoError)
}
