/*
 * Describes a GET request for the fines topline, sent with a device id.
 */
package ru.mibevia.fines.fines.topline.api

import com.norlavia.android.belnelio.annotation.GET
import app.api.request.DeviceIdRequest

@GET("/v1.3/fines/topline")
class GetToplineMethod(deviceId: String) : DeviceIdRequest(deviceId)
