/*
 * Holds nullable code, text and shortText strings, kept through shrinking by @Keep.
 */
package ru.mibevia.fines.fines.data.api.model

import androidx.annotation.Keep

@Keep
class ApiKoap(
        val code: String?,
        val text: String?,
        val shortText: String?
)
