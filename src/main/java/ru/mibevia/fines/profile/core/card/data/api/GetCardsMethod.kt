/*
 * Declares a GET request to the cards path whose only argument, the device id, is handed to
 * DeviceIdRequest.
 */
package ru.mibevia.fines.profile.core.card.data.api

import app.api.request.DeviceIdRequest
import com.norlavia.android.belnelio.annotation.GET

@GET("/v1.3/fines/cards")
internal class GetCardsMethod(deviceId: String) : DeviceIdRequest(deviceId)
