/*
 * Holds one payment record: its date, an optional check URL, the amount and whether it was
 * credited.
 */
package ru.mibevia.fines.detail.core.data.models

import androidx.annotation.Keep

@Keep
internal class ApiPaymentInfo(
    val date: Long,
    val checkUrl: String?,
    val amount: Int,
    val paymentCredited: Boolean
)
