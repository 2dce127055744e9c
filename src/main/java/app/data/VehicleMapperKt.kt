/*
 * Maps vehicle documents to the DbVehicleInfo row and back, renaming number to carNumber and
 * copying sor number, validity and insertion time.
 */
package app.data

import documents.VehicleDocument
import documents.VehicleInfoDocument
import app.db.DbVehicleInfo

/**
 * insertionTime defaults to 0 for callers that have no time, such as remove in VehicleRepository.
 */
internal fun VehicleDocument.toVehicleEntity(insertionTime: Long = 0): DbVehicleInfo =
    DbVehicleInfo(
        carNumber = number,
        sorNumber = sorNumber,
        isValid = isValid,
        insertionTime = insertionTime,
    )

internal fun DbVehicleInfo.toVehicleDomain(): VehicleInfoDocument =
    VehicleInfoDocument(
        number = carNumber,
        sorNumber = sorNumber,
        isValid = isValid,
        insertionTime = insertionTime,
    )
