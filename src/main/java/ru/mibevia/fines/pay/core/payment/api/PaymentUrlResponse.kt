/*
 * Payment URL reply: a non-null redirect URL and an optional message.
 */
package ru.mibevia.fines.pay.core.payment.api

import androidx.annotation.Keep

@Keep
data class PaymentUrlResponse(
    val redirectUrl: String,
    val message: String?
)
