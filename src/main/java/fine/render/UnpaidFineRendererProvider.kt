/*
 * Builds one SimpleQuanoTiaRenderer around the given strategy on the first get(), then returns
 * that same instance on later calls. Unlike the paid variant, it wires only the status block click
 * callback.
 */
package fine.render

import elratix.ChangeSet
import quanotia.QuanoTiaRendererStrategy
import quanotia.SimpleQuanoTiaRenderer

class UnpaidFineRendererProvider(
    private val quanoTiaRendererStrategy: QuanoTiaRendererStrategy,
    private val onStatusBlockClickListener: (status: ChangeSet.FineState) -> Unit
) : RenderStrategyProvider {

    private var unpaidFineRenderStrategy: SimpleQuanoTiaRenderer? = null

    override fun get(): QuanoTiaRendererStrategy {
        if (unpaidFineRenderStrategy == null) unpaidFineRenderStrategy =
            SimpleQuanoTiaRenderer(quanoTiaRendererStrategy).apply {
                listener = { status ->
                    onStatusBlockClickListener(status)
                }
            }
        return unpaidFineRenderStrategy!!
    }
}
