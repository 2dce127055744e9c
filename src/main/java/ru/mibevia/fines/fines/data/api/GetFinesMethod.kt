/*
 * Defines a GET request to the fines endpoint that carries a device id and a fixed version of 3.
 * The init block fills carNumber and sorNumber from a VehicleInfo, or driverLicenseNumber from a
 * DriverLicense.
 */
package ru.mibevia.fines.fines.data.api

import app.api.request.DeviceIdRequest
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import com.norlavia.android.belnelio.annotation.GET
import com.norlavia.android.belnelio.annotation.Query

@GET("/v1.3/fines/")
class GetFinesMethod(
        deviceId: String,
        document: FinesIdentifier
) : DeviceIdRequest(deviceId) {

    @Query
    private val version = 3

    @Query
    private var carNumber: String? = null

    @Query
    private var sorNumber: String? = null

    @Query
    private var driverLicenseNumber: String? = null

    /**
     * Any other FinesIdentifier subtype leaves all three document query fields null.
     */
    init {

        if (document is VehicleInfo) {
            carNumber = document.number
            sorNumber = document.sorNumber
        } else if (document is DriverLicense) {
            driverLicenseNumber = (document as DriverLicense).number
        }
    }
}
