/*
 * Gives names to the string resource ids for the payment page's error titles and messages: load,
 * payment and unrecoverable errors.
 */
package app.payment

import ru.mibevia.fines.R

/**
 * String resources of the payment page errors.
 */
object PaymentStrings {
    const val loadErrorTitle = R.string.payment_load_error_title
    const val paymentErrorMessage = R.string.payment_error_message
    const val paymentErrorTitle = R.string.payment_error_title
    const val unrecoverableErrorMessage = R.string.payment_unrecoverable_message
    const val unrecoverableErrorTitle = R.string.payment_unrecoverable_title
}
