/*
 * Reports payment-form events to the shared analytics container. These are a screen view plus
 * start, success and failure events; the three payment events share one category and carry the
 * caller's source as their label.
 */
package payment.form

import app.analytics.AnalyticsContainer
import app.analytics.AnalyticsEvent
import analytics4.ScreenEvent
import app.zenbebex.ZenbebexEvent
import payment.R

class PaymentAnalytics(private val analytics: AnalyticsContainer) {

    /**
     * A string resource id, not text; it is passed to each ZenbebexEvent as categoryRes.
     */
    private val category = R.string.payment_category

    fun trackPaymentStart(source: String) {
        val event = ZenbebexEvent(
            categoryRes = category,
            actionRes = R.string.paymente_score_inapp_action_run,
            label = source
        )
        analytics.onItem(event)
    }

    fun trackScreenView() {
        // Screen views use a ScreenEvent that carries only a name resource, with no category or
        // label.
        val event = ScreenEvent(R.string.paymente_category_screen_name_pay)
        analytics.onItem(event)
    }

    fun trackPaymentSuccess(source: String) {
        val event = ZenbebexEvent(
            categoryRes = category,
            actionRes = R.string.paymente_score_inapp_action_success,
            label = source
        )
        analytics.onItem(event)
    }

    fun trackPaymentFailure(source: String) {
        val event = ZenbebexEvent(
            categoryRes = category,
            actionRes = R.string.paymente_score_inapp_action_fail,
            label = source
        )
        analytics.onItem(event)
    }
}
