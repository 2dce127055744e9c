package app.fines.payment

import app.fines.model.FinesIdentifier
import app.payment.document.DriverLicense
import app.nps.PaymentDocument
import app.payment.document.VehicleInfo

/**
 * This when has no else branch, so a new PaymentDocument subtype fails to compile here.
 */
internal fun PaymentDocument.mapDocument(): FinesIdentifier = when (this) {
    is VehicleInfo -> FinesIdentifier.VehicleInfo(number, sorNumber, true)
    is DriverLicense -> FinesIdentifier.DriverLicense(number)
}
