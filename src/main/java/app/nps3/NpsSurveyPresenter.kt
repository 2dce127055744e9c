package app.nps3

import app.nps.NpsGate
import app.payment.NpsTrigger

/**
 * Leaving the payment flow may first open the NPS survey with the slug eventPrefix, when the gate
 * allows it; the flow is left in either case.
 */
class NpsSurveyPresenter(
    private val router: NpsRouter,
    private val paymentCache: NpsGate,
    private val eventPrefix: String
) : BackNavigationHandler {

    override fun handleBack() {
        if (paymentCache.shouldShowNps(eventPrefix, false)) {
            router.openSurvey(eventPrefix, NpsTrigger.TOOLBAR_BACK)
        }
        router.goBack()
    }
}
