/*
 * Holds one response's payment method list, kept intact under code shrinking.
 */
package ru.mibevia.fines.pay.core.form.api

import androidx.annotation.Keep

@Keep
data class ApiPaymentMethodListResponse(
    val paymentTypes: List<ApiPaymentMethodResponse>,
)
