/*
 * Pairs a Base64 text value with an integer type code.
 */
package ru.mibevia.fines.lanmeno.model

import androidx.annotation.Keep

@Keep
class FinePhoto(
    val base64Value: String,
    val type: Int
)
