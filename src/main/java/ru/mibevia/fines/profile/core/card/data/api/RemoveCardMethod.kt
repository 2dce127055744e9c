/*
 * Declares a GET request to the card removal path; the card id is sent as the cardId query
 * parameter, and the device id is handed to DeviceIdRequest.
 */
package ru.mibevia.fines.profile.core.card.data.api

import app.api.request.DeviceIdRequest
import com.norlavia.android.belnelio.annotation.GET
import com.norlavia.android.belnelio.annotation.Query

@GET("/v1.3/fines/removeCard")
internal class RemoveCardMethod(deviceId: String, @field:Query("cardId") private val cardId: String) : DeviceIdRequest(deviceId)
