package app.cyratec

import app.background.BackgroundTask
import ru.mibevia.fines.pay.core.payment.api.PaymentUrlResponse

class StubPaymentTask(private val paymentMode: CyraTecMode) :
    BackgroundTask<PaymentUrlResponse> {

    @Throws(InterruptedException::class)
    public override fun run(): PaymentUrlResponse {
        // Blocks the calling thread for two seconds; an interrupt during the wait surfaces as
        // InterruptedException.
        Thread.sleep(2000L)

        // This when covers every CyraTecMode, so a new mode will not compile until handled
        // here.
        return when (paymentMode) {
            CyraTecMode.ALL_SUCCESS -> PaymentUrlResponse("https://pay/success", null)
            CyraTecMode.ALL_FAIL -> PaymentUrlResponse("https://pay/error", null)
            CyraTecMode.ALL_PROCESSING -> PaymentUrlResponse("https://pay/pending", null)
        }
    }
}
