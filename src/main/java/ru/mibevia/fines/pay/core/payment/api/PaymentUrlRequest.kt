/*
 * Body for the pay call: the method-list request's fields plus the chosen payment type and method.
 */
package ru.mibevia.fines.pay.core.payment.api

import androidx.annotation.Keep

@Keep
internal data class PaymentUrlRequest(
    val fines: List<String>,
    val fullName: String,
    val successUrl: String,
    val pendingUrl: String,
    val failUrl: String,
    val paymentType: String,
    val paymentMethod: String
)
