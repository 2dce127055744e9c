/*
 * Pairs the documents to sync with the id of the device sending them.
 */
package ru.mibevia.fines.profile.core.document.edit.sync.data.api

import androidx.annotation.Keep

@Keep data class SyncDocsRequest(
    val documents: List<ApiDocument>,
    val deviceId: String
)
