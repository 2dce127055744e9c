package app.payment4

import ru.mibevia.fines.R

/**
 * String resources naming the payment analytics events.
 */
object PaymentAnalyticsIds {
    const val action = R.string.analytics_payment_action
    const val category = R.string.payment_category
    const val label = R.string.analytics_payment_label
    const val screen = R.string.paymente_category_screen_name_pay
}
