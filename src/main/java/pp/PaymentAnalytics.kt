/*
 * Maps the three payment tracker callbacks onto analytics events. Opening the screen sends a
 * screen event. Success and unpaid both send the same category and action, and unpaid adds a label
 * to tell the two apart.
 */
package pp

import analytics4.CommonEvent
import analytics4.ScreenEvent
import fines.payment2.PaymentAnalytics as PaymentAnalyticsTracker
import app.analytics.AnalyticsContainer
import app.payment4.PaymentAnalyticsIds

class PaymentAnalytics(
    private val analytics: AnalyticsContainer
) : PaymentAnalyticsTracker {

    override fun trackScreenOpened() {
        analytics.onItem(ScreenEvent(PaymentAnalyticsIds.screen))
    }

    override fun trackPaidSuccess() {
        analytics.onItem(CommonEvent(PaymentAnalyticsIds.category, PaymentAnalyticsIds.action))
    }

    override fun trackUnpaid() {
        analytics.onItem(CommonEvent(PaymentAnalyticsIds.category, PaymentAnalyticsIds.action, PaymentAnalyticsIds.label))
    }
}
