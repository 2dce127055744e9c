package ru.mibevia.fines.detail.core.data.models

import androidx.annotation.Keep

/**
 * Where a fine was recorded: the server's address text, or coordinates for the mapper to
 * reverse-geocode.
 */
@Keep
class ApiLocation(
    val address: String?,
    val latitude: Double?,
    val longitude: Double?
)
