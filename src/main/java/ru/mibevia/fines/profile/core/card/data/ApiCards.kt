/*
 * Wraps the list of cards; @Keep stops the code shrinker from renaming or removing it.
 */
package ru.mibevia.fines.profile.core.card.data

import androidx.annotation.Keep

@Keep
internal data class ApiCards(
    val cards: List<ApiCard>,
)
