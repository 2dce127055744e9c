package app.fines.list

import app.fines.model.FinesIdentifier

/**
 * Analytics of the fines list and the document type chooser; DocumentAnalyticsTracker sends each
 * event.
 */
interface DocumentAnalytics {
    fun trackScreenView()
    fun trackDocumentSelected(document: FinesIdentifier)
    fun trackDocumentAdded()
    fun trackDriverLicenseSelected()
    fun trackDriverLicenseRenewed()
    fun trackVehicleSelected()
    fun trackVehicleRegistered()
    fun trackVehicleDocumentAdded()
    fun trackDriverLicenseAdded()
    fun trackVehicleDocumentSelected()
    fun trackVehicleDocumentRenewed()
    fun trackVehicleDocumentUpdated()
}
