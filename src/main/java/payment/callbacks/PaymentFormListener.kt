package payment.callbacks

import app.fines.model.FinesIdentifier

/**
 * Callbacks raised by the payment form; onPayClick carries the identifier of the fines being paid.
 */
interface PaymentFormListener {
    fun onPayClick(identifier: FinesIdentifier)

    fun onBack()

    fun onError()
}
