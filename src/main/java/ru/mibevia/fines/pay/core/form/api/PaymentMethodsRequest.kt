/*
 * Request body carrying the fines as strings, the payer's full name and three redirect URLs for
 * each outcome.
 */
package ru.mibevia.fines.pay.core.form.api

import androidx.annotation.Keep

@Keep
data class PaymentMethodsRequest(
    val fines: List<String>,
    val fullName: String,
    val successUrl: String,
    val pendingUrl: String,
    val failUrl: String,
)
