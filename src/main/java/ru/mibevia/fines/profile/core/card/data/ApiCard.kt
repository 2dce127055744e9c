/*
 * Holds one card as received, with an id and a mask that may be null.
 */
package ru.mibevia.fines.profile.core.card.data

import androidx.annotation.Keep

@Keep
internal data class ApiCard(

    val cardId: String?,

    val cardMask: String?,

    val cardTypeIcon: String,

    val expired: Boolean

)
