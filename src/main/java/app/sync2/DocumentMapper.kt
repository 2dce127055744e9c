/*
 * Maps domain documents to their sync API form.
 */
package app.sync2

import documents.Document
import documents.DriverLicenseDocument
import documents.VehicleDocument
import ru.mibevia.fines.profile.core.document.edit.sync.data.api.ApiDocument
import ru.mibevia.fines.profile.core.document.edit.sync.data.api.ApiDriverLicense
import ru.mibevia.fines.profile.core.document.edit.sync.data.api.ApiVehicleInfo

fun toApi(document: Document): ApiDocument {
    return mapDocument(document)
}

/**
 * Vehicles carry number and sorNumber, driver licenses only number; any other document type throws
 * IllegalArgumentException, which aborts the whole sendDocs batch.
 */
private fun mapDocument(document: Document): ApiDocument {
    return if (document is VehicleDocument) {
        ApiVehicleInfo(document.number, document.sorNumber)
    } else if (document is DriverLicenseDocument) {
        ApiDriverLicense(document.number)
    } else {
        throw IllegalArgumentException("Document '" + document.javaClass + "' is not supported")
    }
}
