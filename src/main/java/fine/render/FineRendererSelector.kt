/*
 * Contract mapping a payment status to the renderer strategy drawing it.
 */
package fine.render

import elratix.PaymentStatus
import quanotia.QuanoTiaRendererStrategy

interface FineRendererSelector {

    fun createRenderStrategy(paymentStatus: PaymentStatus): QuanoTiaRendererStrategy
}
