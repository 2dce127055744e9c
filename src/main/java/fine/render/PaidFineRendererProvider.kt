/*
 * Builds one BrowseQuanoTiaRenderer around the given strategy on the first get(), then returns
 * that same instance on later calls. Receipt URL taps reach receiptClickListener through
 * setTextListener, and status block clicks reach onStatusBlockClickListener.
 */
package fine.render

import elratix.ChangeSet
import quanotia.BrowseQuanoTiaRenderer
import quanotia.QuanoTiaRendererStrategy

class PaidFineRendererProvider(
    private val quanoTiaRendererStrategy: QuanoTiaRendererStrategy,
    private val receiptClickListener: (receiptUrl: String) -> Unit,
    private val onStatusBlockClickListener: (status: ChangeSet.FineState) -> Unit
) : RenderStrategyProvider {

    private var paidFineRenderStrategy: BrowseQuanoTiaRenderer? = null

    override fun get(): QuanoTiaRendererStrategy {
        if (paidFineRenderStrategy == null) paidFineRenderStrategy =
            BrowseQuanoTiaRenderer(quanoTiaRendererStrategy).apply {
                setTextListener(receiptClickListener)
                listener = { status ->
                    onStatusBlockClickListener(status)
                }
            }

        return paidFineRenderStrategy!!
    }
}
