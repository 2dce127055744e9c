package payment.callbacks

import app.fines.model.FinesIdentifier

/**
 * Document routes of the fines screens: edit a document, add a licence, add a vehicle.
 */
interface PaymentFormListener {
    fun showDocument(document: FinesIdentifier)

    fun showHome()

    fun showFineList()
}
