/*
 * Converts notification documents into the two shapes other screens use: a detail model for
 * viewing a fine, and a searchable document for editing.
 */
package app.notifications

import app.detail.model.DetailDocument
import app.detail.model.DetailDriverLicense
import app.detail.model.DetailVehicleInfo
import documents.Document
import documents.DriverLicenseDocument
import documents.VehicleDocument
import ru.mibevia.fines.notifications.data.NotificationsDocument
import ru.mibevia.fines.notifications.data.NotificationsDriverLicense
import ru.mibevia.fines.notifications.data.NotificationsVehicleInfo

/**
 * Vehicle info keeps its number and getSorNumber value, while a driver license keeps only its
 * number; the when has no else branch, so the compiler requires these two subtypes to cover every
 * NotificationsDocument.
 */
internal fun NotificationsDocument.toDocumentInfo(): DetailDocument {
    return when (this) {
        is NotificationsVehicleInfo -> DetailVehicleInfo(getNumber(), getSorNumber())
        is NotificationsDriverLicense -> DetailDriverLicense(getNumber())
    }
}

internal fun NotificationsDocument.toSearchInfo(): Document {
    return when (this) {
        is NotificationsVehicleInfo -> VehicleDocument(getNumber(), getSorNumber(), isValid())
        is NotificationsDriverLicense -> DriverLicenseDocument(getNumber())
    }
}
