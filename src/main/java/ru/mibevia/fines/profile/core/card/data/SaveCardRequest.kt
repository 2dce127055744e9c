/*
 * Carries a device id and a fine id together as one request payload.
 */
package ru.mibevia.fines.profile.core.card.data

import androidx.annotation.Keep

@Keep
internal data class SaveCardRequest(
    val deviceId: String,
    val fineId: String
)
