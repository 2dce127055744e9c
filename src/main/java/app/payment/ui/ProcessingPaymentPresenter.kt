/*
 * Does all its work in `init`: both the toolbar close and the okay button navigate back, and one
 * screen event is sent to analytics.
 */
package app.payment.ui

import analytics4.ScreenEvent
import app.analytics.AnalyticsContainer
import app.payment4.R
import app.nps3.NpsRouter

class ProcessingPaymentPresenter(
    processingPaymentWidget: ProcessingPaymentWidget,
    router: NpsRouter,
    analytics: AnalyticsContainer
) {

    init {
        processingPaymentWidget.setOnCloseListener {
            router.goBack()
        }

        processingPaymentWidget.setOnOkayClickListener {
            router.goBack()
        }

        // Sent once per presenter instance, which is once per `createView` of the result fragment.
        analytics.onItem(ScreenEvent(R.string.payment_result_screen))
    }
}
