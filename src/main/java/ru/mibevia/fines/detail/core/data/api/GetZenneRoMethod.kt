/*
 * GET request for /v1.3/fines/{fineId}. fineId fills the path, photoFormats and a fixed version of
 * 2 are query parameters, and deviceId goes to DeviceIdRequest.
 */
package ru.mibevia.fines.detail.core.data.api

import app.api.request.DeviceIdRequest
import com.norlavia.android.belnelio.annotation.GET
import com.norlavia.android.belnelio.annotation.Path
import com.norlavia.android.belnelio.annotation.Query

@GET("/v1.3/fines/{fineId}")
class GetZenneRoMethod(
    deviceId: String,
    @Path("fineId")
    private val fineId: String,
    @Query
    private val photoFormats: Array<String>
) : DeviceIdRequest(deviceId) {
    @Query
    private val version = 2
}
