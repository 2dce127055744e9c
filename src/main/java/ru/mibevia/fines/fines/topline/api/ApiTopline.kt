/*
 * Carries one topline message's id, texts and link, kept through shrinking.
 */
package ru.mibevia.fines.fines.topline.api

import androidx.annotation.Keep

@Keep
data class ApiTopline(
        val id: String,
        val title: String,
        val text: String,
        val link: String
)
