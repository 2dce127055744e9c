/*
 * Exposes a single payment-form view through which callers navigate.
 */
package fines

import payment.callbacks.PaymentFormView

interface NavigatorProvider {
    val navigator: PaymentFormView
}
