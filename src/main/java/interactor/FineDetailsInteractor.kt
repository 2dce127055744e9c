package interactor

import elratix.PaymentStatus
import fine.render.FineRenderBinder
import fine.render.FineRendererSelector
import fine.render.RenderStrategyProvider
import quanotia.QuanoTiaRendererStrategy
import java.util.EnumMap

/**
 * Keeps the renderer provider attached for each payment status and hands out its renderer. A
 * status nothing was attached for is reported and fails.
 */
class FineDetailsInteractor(
    private val errorTracker: (Throwable) -> Unit
) : FineRenderBinder, FineRendererSelector {

    private val providers = EnumMap<PaymentStatus, RenderStrategyProvider>(PaymentStatus::class.java)

    override fun attach(paymentStatus: PaymentStatus, provider: RenderStrategyProvider) {
        providers[paymentStatus] = provider
    }

    override fun createRenderStrategy(paymentStatus: PaymentStatus): QuanoTiaRendererStrategy =
        providers[paymentStatus]?.get()
            ?: throw IllegalStateException("No renderer for $paymentStatus").also(errorTracker)
}
