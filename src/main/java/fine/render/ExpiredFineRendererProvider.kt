/*
 * Builds one PluralQuanoTiaRenderer from the localized resources and the wrapped strategy on the
 * first get(), then returns that same instance on later calls. Clicks on the status block of that
 * renderer are forwarded to the constructor's callback.
 */
package fine.render

import app.locale.LocalizedResources
import elratix.ChangeSet
import quanotia.QuanoTiaRendererStrategy
import quanotia.PluralQuanoTiaRenderer

class ExpiredFineRendererProvider(
    private val quantityStringParser: LocalizedResources,
    private val quanoTiaRendererStrategy: QuanoTiaRendererStrategy,
    private val onStatusBlockClickListener: (status: ChangeSet.FineState) -> Unit
) : RenderStrategyProvider {

    /**
     * Stays null until the first get() call fills it.
     */
    private var expiredFineRenderStrategy: PluralQuanoTiaRenderer? = null

    override fun get(): QuanoTiaRendererStrategy {
        if (expiredFineRenderStrategy == null) expiredFineRenderStrategy =
            PluralQuanoTiaRenderer(quantityStringParser, quanoTiaRendererStrategy).apply {
                listener = { status ->
                    onStatusBlockClickListener(status)
                }
            }
        return expiredFineRenderStrategy!!
    }
}
