/*
 * Converts a FinesIdentifier into the model the detail, payment or edit screen takes, picking the
 * vehicle or driver-licence variant by its runtime type.
 */
package app.documents3

import app.detail.model.DetailDocument
import app.detail.model.DetailDriverLicense
import app.detail.model.DetailVehicleInfo
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import app.nps.PaymentDocument
import app.nps.PaymentDriverLicense
import app.nps.PaymentVehicleInfo
import documents.Document
import documents.DriverLicenseDocument
import documents.VehicleDocument

fun FinesIdentifier.toDetailsModel(): DetailDocument {
    // This when has no else branch, so a new FinesIdentifier subtype needs a branch here and in
    // the two functions below before the code compiles.
    return when (this) {
        is VehicleInfo -> DetailVehicleInfo(
            number,
            sorNumber,
            isValid,
        )
        is DriverLicense -> DetailDriverLicense(
            number,
        )
    }

}

/**
 * Unlike toDetailsModel, the vehicle variant here leaves out isValid and keeps only number and
 * sorNumber.
 */
fun FinesIdentifier.toPaymentModel(): PaymentDocument {
    return when (this) {
        is VehicleInfo -> PaymentVehicleInfo(number, sorNumber)
        is DriverLicense -> PaymentDriverLicense(number)
    }

}

fun FinesIdentifier.toEditModel(): Document {
    return when(this) {
        is VehicleInfo -> VehicleDocument(number, sorNumber)
        is DriverLicense -> DriverLicenseDocument(number)
    }
}
