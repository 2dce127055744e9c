/*
 * Turns document-screen actions into analytics events sent through AnalyticsContainer.onItem. It
 * sends one ScreenEvent for the screen view. Every other method sends a single CommonEvent built
 * from DocumentTypeStrings resources as category, action and, for some events, a label.
 */
package app.documents.selector

import analytics4.CommonEvent
import analytics4.ScreenEvent
import app.analytics.AnalyticsContainer
import app.documents2.DocumentTypeStrings
import app.fines.list.DocumentAnalytics
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo

class DocumentAnalyticsTracker(private val analytics: AnalyticsContainer) : DocumentAnalytics {
    override fun trackScreenView() {
        analytics.onItem(ScreenEvent(DocumentTypeStrings.screenRes))
    }

    override fun trackDocumentSelected(document: FinesIdentifier) {
        // This when has no else branch, so it compiles only if FinesIdentifier is sealed with
        // exactly these cases. Adding a subtype would require a new branch here.
        val documentResource = when (document) {
            is VehicleInfo -> DocumentTypeStrings.vehicleActionRes
            is DriverLicense -> DocumentTypeStrings.driverLicenseActionRes
        }
        analytics.onItem(CommonEvent(DocumentTypeStrings.documentCategoryRes, documentResource))
    }

    /**
     * A three-part event: category, action and label.
     */
    override fun trackDocumentAdded() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.documentAddedCategoryRes,
                DocumentTypeStrings.documentAddedActionRes,
                DocumentTypeStrings.documentAddedLabelRes
            )
        )
    }

    /**
     * The driver-license events for selected, renewed and added share one category and differ only
     * by action.
     */
    override fun trackDriverLicenseSelected() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.driverLicenseCategoryRes,
                DocumentTypeStrings.driverLicenseSelectedActionRes
            )
        )
    }

    /**
     * Same category as selection; only the renewed action resource tells the two apart.
     */
    override fun trackDriverLicenseRenewed() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.driverLicenseCategoryRes,
                DocumentTypeStrings.driverLicenseRenewedActionRes
            )
        )
    }


    /**
     * The vehicle selected and registered events share vehicleCategoryRes and differ only by
     * action.
     */
    override fun trackVehicleSelected() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.vehicleCategoryRes,
                DocumentTypeStrings.vehicleSelectedActionRes
            )
        )
    }

    override fun trackVehicleRegistered() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.vehicleCategoryRes,
                DocumentTypeStrings.vehicleRegisteredActionRes
            )
        )
    }

    /**
     * Uses its own category, action and label, separate from the vehicleDocument* events below.
     */
    override fun trackVehicleDocumentAdded() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.vehicleDocumentAddedCategoryRes,
                DocumentTypeStrings.vehicleDocumentAddedActionRes,
                DocumentTypeStrings.vehicleDocumentAddedLabelRes
            )
        )
    }

    override fun trackDriverLicenseAdded() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.driverLicenseCategoryRes,
                DocumentTypeStrings.driverLicenseAddedActionRes
            )
        )
    }

    /**
     * The vehicle-document selected, renewed and updated events share one category and one action.
     * The label tells selected and updated apart.
     */
    override fun trackVehicleDocumentSelected() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.vehicleDocumentCategoryRes,
                DocumentTypeStrings.vehicleDocumentActionRes,
                DocumentTypeStrings.vehicleDocumentSelectedLabelRes
            )
        )
    }

    /**
     * This event has no label, so it differs from the selected and updated events only by lacking
     * one.
     */
    override fun trackVehicleDocumentRenewed() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.vehicleDocumentCategoryRes,
                DocumentTypeStrings.vehicleDocumentActionRes
            )
        )
    }

    /**
     * Same category and action as above, with the updated label.
     */
    override fun trackVehicleDocumentUpdated() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.vehicleDocumentCategoryRes,
                DocumentTypeStrings.vehicleDocumentActionRes,
                DocumentTypeStrings.vehicleDocumentUpdatedLabelRes
            )
        )
    }
}
