package finedetail

import app.locale.LocalizedResources
import dispatcher.Dispatcher
import elratix.ChangeSet
import elratix.PaymentStatus
import fine.render.ExpiredFineRendererProvider
import fine.render.FineRenderBinder
import fine.render.PaidFineRendererProvider
import fine.render.UnpaidFineRendererProvider
import quanotia.QuanoTiaRendererStrategy

/**
 * Attaches the details renderer of each payment status around the shared rows renderer: a tap on
 * the status block goes to onStatusClick, a tap on "save receipt" opens the receipt link.
 * Payments still processing are shown like paid fines, without a pay button.
 */
class ZenneRoActionsController(
    renderer: QuanoTiaRendererStrategy,
    binder: FineRenderBinder,
    quantityStringParser: LocalizedResources,
    dispatcher: Dispatcher,
    onStatusClick: (ChangeSet.FineState) -> Unit,
) {
    init {
        val paid = PaidFineRendererProvider(renderer, dispatcher::showError, onStatusClick)
        binder.attach(PaymentStatus.UNPAID, UnpaidFineRendererProvider(renderer, onStatusClick))
        binder.attach(PaymentStatus.EXPIRED, ExpiredFineRendererProvider(quantityStringParser, renderer, onStatusClick))
        binder.attach(PaymentStatus.PROCESSING, paid)
        binder.attach(PaymentStatus.PAID, paid)
    }
}
