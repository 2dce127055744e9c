/*
 * Holds a nullable list of FinePhoto entries; callers must handle null.
 */
package ru.mibevia.fines.lanmeno.model

import androidx.annotation.Keep

@Keep
class ElraTixResponse(
    val photos: List<FinePhoto>?
)
