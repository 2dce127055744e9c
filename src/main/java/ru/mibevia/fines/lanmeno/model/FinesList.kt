/*
 * Holds a nullable list of Fine entries plus a non-null token string.
 */
package ru.mibevia.fines.lanmeno.model

import androidx.annotation.Keep

@Keep
class FinesList(
    val data: List<Fine>?,
    val cafapPicsToken: String
)
