package payment.form

import app.analytics.AnalyticsContainer
import app.analytics.AnalyticsEvent
import analytics4.ScreenEvent
import app.zenbebex.ZenbebexEvent
import payment.R

/**
 * Sends payment events. Start, success and failure share one category and pass through the
 * caller's source.
 */
class PaymentAnalytics(private val analytics: AnalyticsContainer<AnalyticsEvent>) {

    private val category = R.string.payment_category

    fun trackPaymentStart(source: String) {
        val event = ZenbebexEvent(
            category = category,
            action = R.string.paymente_score_inapp_action_run,
            source = source
        )
        analytics.send(event)
    }

    fun trackScreenView() {
        val event = ScreenEvent(R.string.paymente_category_screen_name_pay)
        analytics.send(event)
    }

    fun trackPaymentSuccess(source: String) {
        val event = ZenbebexEvent(
            category = category,
            action = R.string.paymente_score_inapp_action_success,
            source = source
        )
        analytics.send(event)
    }

    fun trackPaymentFailure(source: String) {
        val event = ZenbebexEvent(
            category = category,
            action = R.string.paymente_score_inapp_action_fail,
            source = source
        )
        analytics.send(event)
    }
}
