/*
 * Contract for tying a payment status to a renderer provider.
 */
package fine.render

import elratix.PaymentStatus

interface FineRenderBinder {

    fun attach(paymentStatus: PaymentStatus, provider: RenderStrategyProvider)
}
