/*
 * Converts a payment document into the fines identifier that PaymentModule passes to the documents
 * gateway for eviction.
 */
package app.fines.payment

import app.fines.model.FinesIdentifier
import app.nps.PaymentDriverLicense
import app.fines.model.DriverLicense
import app.nps.PaymentDocument
import app.nps.PaymentVehicleInfo
import app.fines.model.VehicleInfo

/**
 * Vehicle info keeps number and sorNumber, with third argument true, and a license keeps only its
 * number.
 */
internal fun PaymentDocument.mapDocument(): FinesIdentifier = when (this) {
    is PaymentVehicleInfo -> VehicleInfo(number, sorNumber, true)
    is PaymentDriverLicense -> DriverLicense(number)
}
