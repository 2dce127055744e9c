package fines

import app.fines.model.FinesIdentifier

/**
 * Analytics of one fines list (paid or unpaid) of a document.
 */
interface AnalyticsController {
    fun trackPaymentState()
    fun trackDocument(document: FinesIdentifier)
    fun trackFineOpened()
    fun trackPaidFine()

    fun trackScreenShown() = trackPaymentState()
    fun trackDocumentOpen(document: FinesIdentifier) = trackDocument(document)
    fun trackFineClick() = trackFineOpened()
    fun trackPayClick() = trackPaidFine()
}
