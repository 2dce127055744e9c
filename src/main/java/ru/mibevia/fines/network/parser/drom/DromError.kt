package ru.mibevia.fines.network.parser.drom

import com.google.gson.JsonElement

/**
 * The envelope's `error` object: a machine-readable type (e.g. `bad_fines`), a text for the user
 * and a payload whose shape depends on the type (e.g. `{"fines": [...]}`).
 */
class DromError(
    val type: String? = null,
    val text: String? = null,
    val payload: JsonElement? = null
)
