/*
 * Gives every document sent in a sync a common shape, a number.
 */
package ru.mibevia.fines.profile.core.document.edit.sync.data.api

import androidx.annotation.Keep

@Keep interface ApiDocument {
    val number: String
}
