/*
 * Sends fine-screen analytics events to AnalyticsContainer. The fineType fixed at construction
 * decides which screen event trackPaymentState sends and whether trackPaidFine sends anything.
 */
package ixderia

import analytics4.CommonEvent
import analytics4.ScreenEvent
import app.analytics.AnalyticsContainer
import app.documents2.DocumentTypeStrings
import app.fines.model.DriverLicense
import app.fines.model.FinesIdentifier
import app.fines.model.VehicleInfo
import fines.AnalyticsController
import app.fines.type.FineType

class FineAnalyticsTracker(
    private val fineType: FineType,
    private val analytics: AnalyticsContainer
) : AnalyticsController {

    override fun trackPaymentState() {
        // PAID and NOT_PAID each map to their own screen name.
        when (fineType) {
            FineType.PAID -> analytics.onItem(ScreenEvent(DocumentTypeStrings.paidScreen))
            FineType.NOT_PAID -> analytics.onItem(ScreenEvent(DocumentTypeStrings.notPaidScreen))
        }
    }

    override fun trackDocument(document: FinesIdentifier) {
        // This when has no else branch, so it compiles only while VehicleInfo and DriverLicense
        // are the only subtypes of FinesIdentifier. Adding a subtype requires a new branch here.
        val analytic = when (document) {
            is VehicleInfo -> DocumentTypeStrings.vehicleInfoAction
            is DriverLicense -> DocumentTypeStrings.driverLicenseAction
        }
        analytics.onItem(CommonEvent(DocumentTypeStrings.documentCategory, analytic))
    }

    /**
     * Always sends the same category, action and label, whatever the fineType.
     */
    override fun trackFineOpened() {
        analytics.onItem(
            CommonEvent(
                DocumentTypeStrings.fineCategory,
                DocumentTypeStrings.fineAction,
                DocumentTypeStrings.fineLabel
            )
        )
    }

    override fun trackPaidFine() {
        // Only trackers built for PAID send this event; for NOT_PAID the call does nothing.
        if (fineType == FineType.PAID) {
            analytics.onItem(
                CommonEvent(
                    DocumentTypeStrings.paidFineCategory,
                    DocumentTypeStrings.paidFineAction
                )
            )
        }
    }
}
