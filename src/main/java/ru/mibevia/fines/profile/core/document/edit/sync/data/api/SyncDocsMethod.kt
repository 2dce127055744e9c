/*
 * Declares a PUT request to the sync path, handing its JSON body string to JsonBodyRequest.
 */
package ru.mibevia.fines.profile.core.document.edit.sync.data.api

import app.api.request.JsonBodyRequest
import com.norlavia.android.belnelio.annotation.PUT

@PUT("/v1.3/fines/sync") internal class SyncDocsMethod(jsonBody: String) : JsonBodyRequest(jsonBody)
