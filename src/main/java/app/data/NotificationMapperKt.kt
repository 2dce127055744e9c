/*
 * Converts app documents into the two shapes used for notifications: a FinesIdentifier payload,
 * and a NotificationsDocument tagged with a push system id. Both functions branch on the concrete
 * type. Vehicles keep number, sor number and validity, while driver licenses keep only the number.
 */
package app.data

import documents.Document
import documents.DriverLicenseDocument
import documents.VehicleDocument
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import ru.mibevia.fines.notifications.data.NotificationsDocument
import ru.mibevia.fines.notifications.data.NotificationsDriverLicense
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

/**
 * A Document that is neither a VehicleDocument nor a DriverLicenseDocument throws
 * IllegalArgumentException naming its class, so each new document type needs its own branch.
 */
internal fun Document.toPushPayload(): FinesIdentifier =
    when (this) {
        is VehicleDocument ->
            VehicleInfo(
                number = number,
                sor = sorNumber,
                isValid = isValid
            )
        is DriverLicenseDocument ->
            DriverLicense(number = number)
        else -> throw IllegalArgumentException("Передан неизвестный документ. " + this::class.java)
    }

/**
 * Uses the same type checks and the same failure as toPushPayload; pushSystemId is copied into
 * either result.
 */
internal fun Document.toNotificationDocument(pushSystemId: String): NotificationsDocument =
    when (this) {
        is VehicleDocument ->
            NotificationsVehicleInfo(
                pushSystemId = pushSystemId,
                number = number,
                sorNumber = sorNumber,
                isValid = isValid,
            )
        is DriverLicenseDocument ->
            NotificationsDriverLicense(
                pushSystemId = pushSystemId,
                number = number,
            )
        else -> throw IllegalArgumentException("Передан неизвестный документ. " + this::class.java)
    }
