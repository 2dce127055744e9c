/*
 * String ids that name analytics events of the documents and fines screens. Several fields point
 * at the same resource under different names, so renaming one string changes every event that uses
 * it. Also, two of the ids are not analytics_ strings.
 */
package app.documents2

import ru.mibevia.fines.R

/**
 * String resources naming the documents and fines analytics events.
 */
object DocumentTypeStrings {
    const val documentAddedActionRes = R.string.analytics_document_added
    /**
     * documentAddedCategoryRes, documentCategory and documentCategoryRes all give
     * analytics_documents.
     */
    const val documentAddedCategoryRes = R.string.analytics_documents
    const val documentAddedLabelRes = R.string.analytics_document_added_label
    const val documentCategory = R.string.analytics_documents
    const val documentCategoryRes = R.string.analytics_documents
    /**
     * driverLicenseAction, driverLicenseActionRes and driverLicenseCategoryRes all give
     * analytics_driver_license.
     */
    const val driverLicenseAction = R.string.analytics_driver_license
    const val driverLicenseActionRes = R.string.analytics_driver_license
    const val driverLicenseAddedActionRes = R.string.analytics_driver_license_added
    const val driverLicenseCategoryRes = R.string.analytics_driver_license
    const val driverLicenseRenewedActionRes = R.string.analytics_driver_license_renewed
    const val driverLicenseSelectedActionRes = R.string.analytics_driver_license_selected
    const val fineAction = R.string.analytics_fine_opened
    const val fineCategory = R.string.analytics_fines
    const val fineLabel = R.string.analytics_fine_label
    /**
     * notPaidScreen and paidScreen draw on the not_paid_fines and paid_fines strings, not on
     * analytics_ ones.
     */
    const val notPaidScreen = R.string.not_paid_fines
    const val paidFineAction = R.string.analytics_paid_fine_opened
    const val paidFineCategory = R.string.analytics_paid_fines
    const val paidScreen = R.string.paid_fines
    const val rateApp = R.string.analytics_rate_app
    const val screenRes = R.string.analytics_documents_screen
    /**
     * vehicleActionRes, vehicleCategoryRes and vehicleInfoAction all give analytics_vehicle.
     */
    const val vehicleActionRes = R.string.analytics_vehicle
    const val vehicleCategoryRes = R.string.analytics_vehicle
    /**
     * vehicleDocumentActionRes, vehicleDocumentAddedCategoryRes and vehicleDocumentCategoryRes all
     * give analytics_vehicle_document.
     */
    const val vehicleDocumentActionRes = R.string.analytics_vehicle_document
    const val vehicleDocumentAddedActionRes = R.string.analytics_vehicle_document_added
    const val vehicleDocumentAddedCategoryRes = R.string.analytics_vehicle_document
    const val vehicleDocumentAddedLabelRes = R.string.analytics_vehicle_document_added_label
    const val vehicleDocumentCategoryRes = R.string.analytics_vehicle_document
    const val vehicleDocumentSelectedLabelRes = R.string.analytics_vehicle_document_selected
    const val vehicleDocumentUpdatedLabelRes = R.string.analytics_vehicle_document_updated
    const val vehicleInfoAction = R.string.analytics_vehicle
    const val vehicleRegisteredActionRes = R.string.analytics_vehicle_registered
    const val vehicleSelectedActionRes = R.string.analytics_vehicle_selected
}
