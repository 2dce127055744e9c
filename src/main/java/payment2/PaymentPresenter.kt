/*
 * Declares loading a payment URL with start, success and error callbacks, and starting payment.
 */
package payment2

import app.background.BackgroundError
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse

interface PaymentPresenter {
    fun loadPaymentUrl(
        onLoading: () -> Unit,
        onSuccess: (PaymentUrlResponse) -> Unit,
        onError: (BackgroundError) -> Unit
    )

    fun pay()
}
