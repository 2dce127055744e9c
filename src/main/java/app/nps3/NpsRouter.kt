package app.nps3

import app.nps.PaymentDocument
import app.payment.PaymentFine
import app.payment.model.PaymentInfo

/**
 * Screen changes of the payment flow: the payer form, the payment page, the success and
 * processing screens, the NPS survey and leaving the flow.
 */
interface NpsRouter {

    fun openScreen(paymentInfo: PaymentInfo)

    fun goBack()

    /** The processing screen (a payment the bank has not confirmed yet). */
    fun closeAll()

    /** The success screen. */
    fun openHome()

    fun openSurvey(slug: String, id: Int)

    fun openPersonalForm(fineList: List<PaymentFine>, documentInfo: PaymentDocument?, isSingleFine: Boolean = false)
}
