/*
 * Converts a DetailDocument into its fines model and its payment model. Both when expressions
 * cover the DetailVehicleInfo and DetailDriverLicense cases. A vehicle carries its number and
 * sorNumber, and a license carries only its number.
 */
package app.route

import app.detail.model.DetailDocument
import app.detail.model.DetailDriverLicense
import app.detail.model.DetailVehicleInfo
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import app.nps.PaymentDocument
import app.nps.PaymentDriverLicense
import app.nps.PaymentVehicleInfo

fun DetailDocument.toDocumentModel(): FinesIdentifier =
    when (this) {
      is DetailVehicleInfo -> VehicleInfo(number, sorNumber, true)
      is DetailDriverLicense -> DriverLicense(number)
    }

fun DetailDocument.toDocumentState(): PaymentDocument =
    when (this) {
      is DetailVehicleInfo -> PaymentVehicleInfo(number, sorNumber)
      is DetailDriverLicense -> PaymentDriverLicense(number)
    }
