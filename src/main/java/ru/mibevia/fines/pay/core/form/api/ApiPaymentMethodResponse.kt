/*
 * One payment method entry; every field is nullable, so callers must handle missing values.
 */
package ru.mibevia.fines.pay.core.form.api

import androidx.annotation.Keep

@Keep
data class ApiPaymentMethodResponse(
    val type: String?,
    val method: String?,
    val text: String?,
    val icon: String?,
    val expired: Boolean?,
    val selected: Boolean?,
)
